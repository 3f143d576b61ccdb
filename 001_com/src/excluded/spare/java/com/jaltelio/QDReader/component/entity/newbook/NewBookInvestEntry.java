/*
 * Holds a user's investment overview: signing flags, remaining slots, an amount, a help link and
 * the list of books invested in.
 */
package com.jaltelio.QDReader.component.entity.newbook;

import com.android.internal.util.Predicate;

import java.util.List;

public class NewBookInvestEntry
{
	public int IsSignBooks;
	//是否签约作家说明链接
	public String IsSignDesc;
	//已追投用户/初始预投资=2，N(0,3,4)的统计
	public int TotalRestCount;
	//再追投投还可以多少名用户可以投资
	public int RestCount;
	public int Amount;
	public String HelpUrl;
	public List<InvestBookItem> InvestBookList;
	
	public NewBookInvestEntry()
	{
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
	
	public int getInvestListCount()
	{
		// Guards against a null list, so a response without InvestBookList counts as 0 books
		// instead of throwing.
		return InvestBookList == null ? 0 : InvestBookList.size();
	}
}
