/*
 * Holds one ticket order as parsed from the order-list reply, with getters and setters for route,
 * times, flight, amount and payment fields. getStatus also turns status codes 1, 2 and 3 into
 * display text. The class is Serializable, so an instance can be put in an Intent or Bundle.
 */
package com.dormerex.konggang.personal.planeticketorder;

import java.io.Serializable;

public class PlanOrderItem implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Status codes that getStatus replaces with their display text.
	 */
	private static final int YI_CHU_PIAO = 3;
	private static final int CHU_PIAO_ZHONG = 2;
	private static final int WEI_CHU_PIAO = 1;
	private String order_id;

	private String f_time;

	private String fromairport;

	private String arriveairport;

	private String flights;

	private String status;

	private String balance_money;

	private int pay_status;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	
	public String getFromcity() {
		return fromcity;
	}

	public void setFromcity(String fromcity) {
		this.fromcity = fromcity;
	}

	public String getArrivecity() {
		return arrivecity;
	}

	public void setArrivecity(String arrivecity) {
		this.arrivecity = arrivecity;
	}

	public String getF_time() {
		return f_time;
	}

	public void setF_time(String f_time) {
		this.f_time = f_time;
	}

	public String getFromairport() {
		return fromairport;
	}

	public void setFromairport(String fromairport) {
		this.fromairport = fromairport;
	}

	public String getArriveairport() {
		return arriveairport;
	}

	public void setArriveairport(String arriveairport) {
		this.arriveairport = arriveairport;
	}

	public String getFlights() {
		return flights;
	}

	public void setFlights(String flights) {
		this.flights = flights;
	}

	public int getPay_status() {
		return pay_status;
	}

	public void setPay_status(int pay_status) {
		this.pay_status = pay_status;
	}

	/**
	 * Converts in place: status "2" becomes "出票中" and that text is stored back. A later call then
	 * fails to parse it, the exception is swallowed and the same text is returned. A null or
	 * non-numeric status, or a number outside 1 to 3, comes back unchanged.
	 */
	public String getStatus() {
		int i;
		try {
			i = Integer.valueOf(status);
			switch (i) {
			case WEI_CHU_PIAO:
				status = "未出票";
				break;
			case CHU_PIAO_ZHONG:
				status = "出票中";
				break;
			case YI_CHU_PIAO:
				status = "已出票";
				break;
			}
		} catch (Exception e) {
		}
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBalance_money() {
		return balance_money;
	}

	public void setBalance_money(String balance_money) {
		this.balance_money = balance_money;
	}


	/**
	 * Declared after the methods but ordinary instance fields; Gson fills them by name like the
	 * others.
	 */
	private String fromcity;

	private String arrivecity;

}
