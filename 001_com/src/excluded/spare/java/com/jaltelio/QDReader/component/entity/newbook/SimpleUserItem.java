/*
 * Holds the minimal user data shown in an investor row: id, avatar URL, name and coin count.
 */
package com.jaltelio.QDReader.component.entity.newbook;

import com.android.internal.util.Predicate;

public class SimpleUserItem
{
	public int UserId;
	public String HeadIcon;
	public String UserName; 
	// UserName 当再追投的时候用这个标识,一个layout但绑定了两个数据
	public int CoinNum;
	
	public SimpleUserItem()
	{
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
}
