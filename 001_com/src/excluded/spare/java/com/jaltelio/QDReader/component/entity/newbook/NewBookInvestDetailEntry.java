/*
 * Gathers everything an investment detail view reads about one new book, as plain public fields:
 * identity, level, counts, and three tiers that each have a status, an amount, a label and a
 * title. It also carries investor lists of SimpleUserItem, share options, milestone statuses with
 * their BookMileStone list, and help, clause and action URLs. None of the fields is checked or
 * derived here, so any consistency between counts and lists depends on the data source.
 */
package com.jaltelio.QDReader.component.entity.newbook;

import com.android.internal.util.Predicate;

import java.util.List;

public class NewBookInvestDetailEntry
{
	public long BookId;
	public String BookName;
	public int BookLevel;
	public long CircleId;
	public int BetEntranceFlag;
	/**
	 * Boxed Long, so it can be null when no reading time was supplied, unlike the primitive
	 * fields, which default to 0.
	 */
	public Long TodayReadTime;
	public String LevelTitle;
	
	public int BookInvestStatus;
	
	public String WareDesc;
	
	public int NeedCount;
	//还能多少名用户可以投资
	public int RestCount;
	/**
	 * Level1 to Level3 form three parallel tiers; each tier's Status, Amount, AmountLabel and
	 * AmountTitle belong together.
	 */
	public int Level1Status;
	//共投资多少本书
	public int InvestCount;
	//投资次数
	public int InvestAgainCount;
	public int Level1Amount;
	public String Level1AmountLabel;
	public String Level1AmountTitle;
	public int Level2Status;
	public int Level2Amount;
	public String Level2AmountLabel;
	public String Level2AmountTitle;
	public int Level3Status;
	public int Level3Amount;
	public String Level3AmountLabel;
	public String Level3AmountTitle;
	
	
	public int UserInvestStatus;//用户预投状态，0.初始值；1.预投资失败；2.预投资成功；3.审核退款；4.审核通过
	public int BookType;//子产品类型，1.精品（帮帮赢体验资格）；2.B站 ；3.广告；4.微信；5.专题
	
	public int Amount;
	public int InvestAgainAmount;
	/**
	 * These lists have no initializer and stay null until assigned.
	 */
	public List<SimpleUserItem> InvestUserList;
	public List<SimpleUserItem> UserInvestAgainList;
	public List<ShareInfo> NewBookShareList;
	public int MileStone1Status;
	public int MileStone2Status;
	public int MileStone3Status;
	public List<BookMileStone> MileStoneList;
	public String HelpUrl;
	public String ClauseUrl;
	public String NewBookActionUrl;
	
	public NewBookInvestDetailEntry()
	{
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
	
	/**
	 * One share option: an int option code plus the title, text and action URL used to share the
	 * book.
	 */
	public static class ShareInfo
	{
		public int ShareOption;
		public String Title;
		public String Text;
		public String ShareActionUrl;
		
		public ShareInfo()
		{
			if (Boolean.FALSE) {
				System.out.println(Predicate.class);
			}
		}
	}
}
