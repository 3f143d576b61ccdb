/*
 * Holds an order's number, money and subject as plain strings. Each is null until its setter is
 * called, and no values are checked.
 */
package com.jaltelio.QDReader.alipaysmart;

import java.io.Serializable;

public final class AlipayOrder implements Serializable
{
	private String orderNo;
	private String money;
	private String subject;

	public final String getOrderNo()
	{
		return orderNo;
	}

	public final void setOrderNo(String as)
	{
		orderNo = as;
	}

	public final String getSubject()
	{
		return subject;
	}

	public final void setSubject(String as)
	{
		subject = as;
	}

	public final String getMoney()
	{
		return money;
	}

	public final void setMoney(String as)
	{
		money = as;
	}
}
