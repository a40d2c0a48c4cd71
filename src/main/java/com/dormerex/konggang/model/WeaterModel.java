/*
 * Weather for a city: temperature, wind, date, weekday and icon. It nests a list of the same type
 * for further entries.
 */
package com.dormerex.konggang.model;

import java.util.List;

public class WeaterModel
{
	private String temperature;
	private String fa;
	private String city_name;
	private String winds;
	private String wind;
	private String date;
	private String week;
	private String fd;
	private String fc;
	private String icon;
	/**
	 * Self-typed, so each entry can itself hold a list; entries in the list usually leave it null.
	 */
	private List<WeaterModel> weather_list;

	public String getTemperature()
	{
		return temperature;
	}

	public String getFa()
	{
		return fa;
	}

	public String getCity_name()
	{
		return city_name;
	}

	public String getWinds()
	{
		return winds;
	}

	public String getWind()
	{
		return wind;
	}

	public String getDate()
	{
		return date;
	}

	public String getWeek()
	{
		return week;
	}

	public String getFd()
	{
		return fd;
	}

	public String getFc()
	{
		return fc;
	}

	public String getIcon()
	{
		return icon;
	}

	public List<WeaterModel> getWeather_list()
	{
		return weather_list;
	}
}
