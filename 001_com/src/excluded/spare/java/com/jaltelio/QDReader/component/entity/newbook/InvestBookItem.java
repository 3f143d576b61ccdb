/*
 * Describes one book a user has invested in, with status codes that the field comments spell out.
 */
package com.jaltelio.QDReader.component.entity.newbook;

import com.android.internal.util.Predicate;

public class InvestBookItem
{
	public long BookId;
	public String BookName;
	public String AuthorName;
	//可追投状态,0：未知；1：可追投；2：不可追投
	public int InvestAgainStatus;
	//状态码:0.初始值；1.预投资失败；2.预投资成功；3.审核退款；4.审核通过
	public int InvestStatus;
	//投资时间
	public long InverstTime;
	
	public InvestBookItem()
	{
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
	
	/**
	 * True only for status 1; both unknown (0) and not allowed (2) give false.
	 */
	public boolean hasInvestAgain()
	{
		return InvestAgainStatus == 1;
	}
}
