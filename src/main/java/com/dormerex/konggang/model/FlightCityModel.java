/*
 * Wraps the airport, code and city record of a flight city; the outer class itself has no fields.
 */
package com.dormerex.konggang.model;

public class FlightCityModel
{

	/**
	 * A non-static inner class, so building one directly needs an enclosing FlightCityModel
	 * instance.
	 */
	public class FlightCityListModel
	{
		private String airport;
		private String code;
		private String city;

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

		public String getCity()
		{
			return city;
		}

		public void setCity(String city)
		{
			this.city = city;
		}
	}
}
