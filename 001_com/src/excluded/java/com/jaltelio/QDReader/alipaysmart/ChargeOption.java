/*
 * Plain holder for one charge choice: label, description, product id, amount, points and money
 * type, tied to its owning payment activity.
 */
package com.jaltelio.QDReader.alipaysmart;

final class ChargeOption
{
	public String label;
	public String description;
	public String productId;
	public int amount;
	public int points;
	public int moneyType;
	final SmartAlipayActivity activity;
	
	private ChargeOption(SmartAlipayActivity activity)
	{
		this.activity = activity;
	}
	
	ChargeOption(SmartAlipayActivity activity, byte b)
	{
		this(activity);
	}
}
