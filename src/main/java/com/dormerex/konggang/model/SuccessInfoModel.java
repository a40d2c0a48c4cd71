/*
 * Serializable bean with plain getters and setters for an order result: order id, name, PNR,
 * sub-order number, passenger count, balance, and the ticket limit date and time, which are kept
 * as strings.
 */
package com.dormerex.konggang.model;

import java.io.Serializable;

public class SuccessInfoModel implements Serializable
{
	/**
	 * A fixed serial version keeps serialized instances readable as long as the field set does not
	 * change.
	 */
	private static final long	serialVersionUID	= -2278315726399197616L;
	private int orderid;
	private String name;
	private String Pnr;
	private String SubsOrderNo;
	private int PassengerCount;
	private double BalanceMoney;
	private String TicketLimitDt;
	private String TicketLimitTime;
	
	public int getOrderid()
	{
		return orderid;
	}
	public void setOrderid(int orderid)
	{
		this.orderid = orderid;
	}
	
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getPnr()
	{
		return Pnr;
	}
	public void setPnr(String pnr)
	{
		// The parameter differs from the field only in letter case, so this bare assignment writes
		// the field without needing this.
		Pnr = pnr;
	}
	public String getSubsOrderNo()
	{
		return SubsOrderNo;
	}
	public void setSubsOrderNo(String subsOrderNo)
	{
		SubsOrderNo = subsOrderNo;
	}
	public int getPassengerCount()
	{
		return PassengerCount;
	}
	public void setPassengerCount(int passengerCount)
	{
		PassengerCount = passengerCount;
	}
	public double getBalanceMoney()
	{
		return BalanceMoney;
	}
	public void setBalanceMoney(double balanceMoney)
	{
		BalanceMoney = balanceMoney;
	}
	public String getTicketLimitDt()
	{
		return TicketLimitDt;
	}
	public void setTicketLimitDt(String ticketLimitDt)
	{
		TicketLimitDt = ticketLimitDt;
	}
	public String getTicketLimitTime()
	{
		return TicketLimitTime;
	}
	public void setTicketLimitTime(String ticketLimitTime)
	{
		TicketLimitTime = ticketLimitTime;
	}
	
}
