/*
 * The reply to placing a trip order: status, message, order number, amount to pay, and the WeChat
 * payment settings.
 */
package com.dormerex.konggang.model;

import com.dormerex.konggang.personal_tailor.WxModel;

public class TripOrderModel
{
	private int status;
	private String message;
	private String order_sn;
	private String pay_amount;
	/**
	 * The WeChat payment settings, in WxModel form.
	 */
	private WxModel weixin_config;

	public int getStatus()
	{
		return status;
	}

	public String getMessage()
	{
		return message;
	}

	public String getOrder_sn()
	{
		return order_sn;
	}

	public String getPay_amount()
	{
		return pay_amount;
	}

	public WxModel getWeixin_config()
	{
		return weixin_config;
	}
}
