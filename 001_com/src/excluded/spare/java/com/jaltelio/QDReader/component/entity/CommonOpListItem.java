/*
 * A plain holder for one entry in an operation list: display text with an optional icon and color,
 * plus an action code and two ids that callers set directly through the public fields.
 */
package com.jaltelio.QDReader.component.entity;

import com.android.internal.util.Predicate;

/**
 * 公共的操作条目
 */

public class CommonOpListItem
{
	public CommonOpListItem(String text)
	{
		this.text = text;
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	public CommonOpListItem(String text, int color)
	{
		this.text = text;
		this.color = color;
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	public CommonOpListItem(String text, int icon, int color)
	{
		this.text = text;
		this.icon = icon;
		this.color = color;
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	public String text;
	/**
	 * The field initializers run before any constructor body, so color stays -1 and icon stays 0
	 * unless the chosen constructor assigns them.
	 */
	public int color = -1;
	public int icon;
	/**
	 * 设置行为类型，用来处理一些特殊的附加行为
	 */
	public int action = -1;

	public long pdid;
	public long spdid;

}
