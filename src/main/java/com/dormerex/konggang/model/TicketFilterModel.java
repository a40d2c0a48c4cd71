/*
 * Holds the choices for filtering flight tickets: airlines, departure and arrival cities, seat
 * classes and aircraft types. Four nested classes give their shapes.
 */
package com.dormerex.konggang.model;

import java.util.List;

public class TicketFilterModel
{
	private List<AirlineModel> airlines_list;
	private List<CityListModel> fromcity_list;
	/**
	 * Arrival cities reuse the departure city shape.
	 */
	private List<CityListModel> arrivecity_list;
	/**
	 * Seat classes, each a name with the value it stands for.
	 */
	private List<CoachModel> coach_arr;
	private List<PlaneTypeModel> plane_type;

	public List<AirlineModel> getAirlines_list()
	{
		return airlines_list;
	}

	public List<CityListModel> getFromcity_list()
	{
		return fromcity_list;
	}

	public List<CityListModel> getArrivecity_list()
	{
		return arrivecity_list;
	}

	public List<CoachModel> getCoach_arr()
	{
		return coach_arr;
	}

	public List<PlaneTypeModel> getPlane_type()
	{
		return plane_type;
	}

	/**
	 * Non-static like CityListModel and PlaneTypeModel, so creating one in code needs a
	 * TicketFilterModel; only CoachModel is static.
	 */
	public class AirlineModel
	{
		private String airways_name;
		private String code;

		public String getAirways_name()
		{
			return airways_name;
		}

		public void setAirways_name(String airways_name)
		{
			this.airways_name = airways_name;
		}

		public String getCode()
		{
			return code;
		}

		public void setCode(String code)
		{
			this.code = code;
		}
	}

	public class CityListModel
	{
		private String airport;
		private String code;

		public String getAirport()
		{
			return airport;
		}

		public void setAirport(String airport)
		{
			this.airport = airport;
		}

		public String getCode()
		{
			return code;
		}

		public void setCode(String code)
		{
			this.code = code;
		}
	}

	/**
	 * Static and read-only, unlike the other three nested classes, which have setters.
	 */
	public static class CoachModel
	{
		private String name;
		private String val;

		public String getName()
		{
			return name;
		}

		public String getVal()
		{
			return val;
		}
	}

	/**
	 * The id is an int while the value is text.
	 */
	public class PlaneTypeModel
	{
		private int id;
		private String val;

		public int getId()
		{
			return id;
		}

		public void setId(int id)
		{
			this.id = id;
		}

		public String getVal()
		{
			return val;
		}

		public void setVal(String val)
		{
			this.val = val;
		}
	}
}
