/*
 * Wraps the record type of a flight status search; the outer class holds only its version id. Each
 * field of the record accepts its key with a lower or an upper first letter.
 */
package com.dormerex.konggang.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class FlightSerachModel implements Serializable
{
	/**
	 * Needed because the inner class, when serialized, also serializes its enclosing instance.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A non-static inner class: it keeps a reference to a FlightSerachModel instance, and a plain
	 * constructor call needs one.
	 */
	public class FlightSerachListModel implements Serializable
	{
		private static final long serialVersionUID = 1L;
		/**
		 * Either casing of the key fills the field; Gson writes the lowercase form.
		 */
		@SerializedName(value = "flightNo", alternate = {"FlightNo"})
		private String flightNo;
		@SerializedName(value = "flightState", alternate = {"FlightState"})
		private String flightState;
		@SerializedName(value = "flightDep", alternate = {"FlightDep"})
		private String flightDep;
		@SerializedName(value = "flightArr", alternate = {"FlightArr"})
		private String flightArr;
		@SerializedName(value = "flightDepAirport", alternate = {"FlightDepAirport"})
		private String flightDepAirport;
		@SerializedName(value = "flightArrAirport", alternate = {"FlightArrAirport"})
		private String flightArrAirport;
		/**
		 * flightHTerminal and flightTerminal are separate keys with separate values.
		 */
		@SerializedName(value = "flightHTerminal", alternate = {"FlightHTerminal"})
		private String flightHTerminal;
		@SerializedName(value = "flightTerminal", alternate = {"FlightTerminal"})
		private String flightTerminal;
		/**
		 * Departure has three time values, each read from its own key: PlanDate, ReadyDate and
		 * Date.
		 */
		@SerializedName(value = "flightDeptimePlanDate", alternate = {"FlightDeptimePlanDate"})
		private String flightDeptimePlanDate;
		@SerializedName(value = "flightDeptimeReadyDate", alternate = {"FlightDeptimeReadyDate"})
		private String flightDeptimeReadyDate;
		@SerializedName(value = "flightDeptimeDate", alternate = {"FlightDeptimeDate"})
		private String flightDeptimeDate;
		/**
		 * Arrival repeats the same three variants under its own keys.
		 */
		@SerializedName(value = "flightArrtimePlanDate", alternate = {"FlightArrtimePlanDate"})
		private String flightArrtimePlanDate;
		@SerializedName(value = "flightArrtimeReadyDate", alternate = {"FlightArrtimeReadyDate"})
		private String flightArrtimeReadyDate;
		@SerializedName(value = "flightArrtimeDate", alternate = {"FlightArrtimeDate"})
		private String flightArrtimeDate;

		public String getFlightNo()
		{
			return flightNo;
		}

		public String getFlightState()
		{
			return flightState;
		}

		public String getFlightDep()
		{
			return flightDep;
		}

		public String getFlightArr()
		{
			return flightArr;
		}

		public String getFlightDepAirport()
		{
			return flightDepAirport;
		}

		public String getFlightArrAirport()
		{
			return flightArrAirport;
		}

		public String getFlightHTerminal()
		{
			return flightHTerminal;
		}

		public String getFlightTerminal()
		{
			return flightTerminal;
		}

		public String getFlightDeptimePlanDate()
		{
			return flightDeptimePlanDate;
		}

		public String getFlightDeptimeReadyDate()
		{
			return flightDeptimeReadyDate;
		}

		public String getFlightDeptimeDate()
		{
			return flightDeptimeDate;
		}

		public String getFlightArrtimePlanDate()
		{
			return flightArrtimePlanDate;
		}

		public String getFlightArrtimeReadyDate()
		{
			return flightArrtimeReadyDate;
		}

		public String getFlightArrtimeDate()
		{
			return flightArrtimeDate;
		}
	}
}
