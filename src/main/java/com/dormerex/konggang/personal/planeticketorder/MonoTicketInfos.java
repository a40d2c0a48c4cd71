/*
 * Holds one flight leg's departure and arrival details as eight plain strings, each with a getter
 * and setter. There is no parsing or validation, so any field stays null until it is set.
 */
package com.dormerex.konggang.personal.planeticketorder;

public class MonoTicketInfos {
	private String fromcity;

	private String date;

	/**
	 * f_time and t_time are raw strings, so no time format is enforced here.
	 */
	private String f_time;

	private String arriveairport;

	private String arrivecity;

	private String t_time;

	private String flight_no;

	private String fromairport;

	public String getFromcity() {
		return fromcity;
	}

	public void setFromcity(String fromcity) {
		this.fromcity = fromcity;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getF_time() {
		return f_time;
	}

	public void setF_time(String f_time) {
		this.f_time = f_time;
	}

	public String getArriveairport() {
		return arriveairport;
	}

	public void setArriveairport(String arriveairport) {
		this.arriveairport = arriveairport;
	}

	public String getArrivecity() {
		return arrivecity;
	}

	public void setArrivecity(String arrivecity) {
		this.arrivecity = arrivecity;
	}

	public String getT_time() {
		return t_time;
	}

	public void setT_time(String t_time) {
		this.t_time = t_time;
	}

	public String getFlight_no() {
		return flight_no;
	}

	public void setFlight_no(String flight_no) {
		this.flight_no = flight_no;
	}

	public String getFromairport() {
		return fromairport;
	}

	public void setFromairport(String fromairport) {
		this.fromairport = fromairport;
	}

	
}
