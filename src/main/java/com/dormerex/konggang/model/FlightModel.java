/*
 * Holds one flight search result: route codes and names, the search date with its neighbouring
 * days, a price, and a list of flights. Each flight carries times, airports, carrier, aircraft,
 * fares and taxes, plus a list of seat classes. All three classes are Serializable, so a whole
 * result can travel through Intent extras or a Bundle. Most flight fields accept a key with a
 * lower or an upper first letter.
 */
package com.dormerex.konggang.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlightModel implements Serializable
{
	/**
	 * Fixed version id; serialized copies stay readable only while field changes keep the class
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String from;
	private String arrive;
	private String fromName;
	private String arriveName;
	private String date;
	private String week;
	/**
	 * The neighbouring dates of this search are kept as plain text.
	 */
	private String yesterday;
	private String tomorrow;
	private String price;
	/**
	 * Declared as ArrayList, a concrete Serializable type, so the list serializes with the model.
	 */
	private ArrayList<FlightItemModel> list;

	public String getFrom()
	{
		return from;
	}

	public String getArrive()
	{
		return arrive;
	}

	public String getFromName()
	{
		return fromName;
	}

	public String getArriveName()
	{
		return arriveName;
	}

	public String getDate()
	{
		return date;
	}

	public String getWeek()
	{
		return week;
	}

	public String getYesterday()
	{
		return yesterday;
	}

	public String getTomorrow()
	{
		return tomorrow;
	}

	public String getPrice()
	{
		return price;
	}

	public ArrayList<FlightItemModel> getList()
	{
		return list;
	}

	/**
	 * One flight with its schedule, airports, carrier, aircraft, fares and taxes.
	 */
	public static class FlightItemModel implements Serializable
	{
		private static final long serialVersionUID = 1L;
		/**
		 * With Gson either key fills this field, and on output the lowercase name is written; if
		 * both keys appear, the one read last wins.
		 */
		@SerializedName(value = "departureDate", alternate = {"DepartureDate"})
		private String departureDate;
		@SerializedName(value = "departureTime", alternate = {"DepartureTime"})
		private String departureTime;
		@SerializedName(value = "arrivalDate", alternate = {"ArrivalDate"})
		private String arrivalDate;
		@SerializedName(value = "arrivalTime", alternate = {"ArrivalTime"})
		private String arrivalTime;
		@SerializedName(value = "boardPoint", alternate = {"BoardPoint"})
		private String boardPoint;
		@SerializedName(value = "boardPointName", alternate = {"BoardPointName"})
		private String boardPointName;
		@SerializedName(value = "offPoint", alternate = {"OffPoint"})
		private String offPoint;
		@SerializedName(value = "offPointName", alternate = {"OffPointName"})
		private String offPointName;
		@SerializedName(value = "carrier", alternate = {"Carrier"})
		private String carrier;
		@SerializedName(value = "carrierName", alternate = {"CarrierName"})
		private String carrierName;
		@SerializedName(value = "carrierPic", alternate = {"CarrierPic"})
		private String carrierPic;
		@SerializedName(value = "flightNo", alternate = {"FlightNo"})
		private String flightNo;
		@SerializedName(value = "aircraft", alternate = {"Aircraft"})
		private String aircraft;
		@SerializedName(value = "aircraftName", alternate = {"AircraftName"})
		private String aircraftName;
		@SerializedName(value = "mileage", alternate = {"Mileage"})
		private String mileage;
		/**
		 * The field and getter are named yPrice and getYPrice; JSON may use "yPrice" or "YPrice".
		 */
		@SerializedName(value = "yPrice", alternate = {"YPrice"})
		private String yPrice;
		@SerializedName(value = "f_YPrice", alternate = {"F_YPrice"})
		private String f_YPrice;
		@SerializedName(value = "fuelSurTax", alternate = {"FuelSurTax"})
		private String fuelSurTax;
		@SerializedName(value = "airportTax", alternate = {"AirportTax"})
		private String airportTax;
		/**
		 * No annotation, so only the exact key coach_list fills this list.
		 */
		private List<FlightPositionModel> coach_list;

		public String getDepartureDate()
		{
			return departureDate;
		}

		public String getDepartureTime()
		{
			return departureTime;
		}

		public String getArrivalDate()
		{
			return arrivalDate;
		}

		public String getArrivalTime()
		{
			return arrivalTime;
		}

		public String getBoardPoint()
		{
			return boardPoint;
		}

		public String getBoardPointName()
		{
			return boardPointName;
		}

		public String getOffPoint()
		{
			return offPoint;
		}

		public String getOffPointName()
		{
			return offPointName;
		}

		public String getCarrier()
		{
			return carrier;
		}

		public String getCarrierName()
		{
			return carrierName;
		}

		public String getCarrierPic()
		{
			return carrierPic;
		}

		public String getFlightNo()
		{
			return flightNo;
		}

		public String getAircraft()
		{
			return aircraft;
		}

		public String getAircraftName()
		{
			return aircraftName;
		}

		public String getMileage()
		{
			return mileage;
		}

		public String getYPrice()
		{
			return yPrice;
		}

		public String getF_YPrice()
		{
			return f_YPrice;
		}

		public String getFuelSurTax()
		{
			return fuelSurTax;
		}

		public String getAirportTax()
		{
			return airportTax;
		}

		public List<FlightPositionModel> getCoach_list()
		{
			return coach_list;
		}

		/**
		 * One seat class of a flight, with its code, its name, fares and rule texts.
		 */
		public static class FlightPositionModel implements Serializable
		{
			private static final long serialVersionUID = 1L;
			private String code;
			private String code_name;
			/**
			 * Single-letter keys are accepted in either case, for example "f" or "F".
			 */
			@SerializedName(value = "f", alternate = {"F"})
			private String f;
			@SerializedName(value = "x", alternate = {"X"})
			private String x;
			@SerializedName(value = "r", alternate = {"R"})
			private String r;
			/**
			 * refund, endorsement and is_return take only their exact lowercase keys.
			 */
			private String refund;
			private String endorsement;
			private String is_return;

			public String getCode()
			{
				return code;
			}

			public String getCode_name()
			{
				return code_name;
			}

			public String getF()
			{
				return f;
			}

			public String getX()
			{
				return x;
			}

			public String getR()
			{
				return r;
			}

			public String getRefund()
			{
				return refund;
			}

			public String getEndorsement()
			{
				return endorsement;
			}

			public String getIs_return()
			{
				return is_return;
			}
		}
	}
}
