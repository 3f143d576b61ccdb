/*
 * Parses one JSON response into a flat object in its constructor. Scalar fields are read with opt*
 * calls, so a missing key leaves 0 or an empty string instead of throwing. Three arrays become
 * lists: GetDonateOptionsObj becomes DSOption entries, DonateInfoMsg becomes VoteLogItem messages,
 * and GearList becomes DSGradeItem gears, the first of which marked Selected becomes the default.
 * An optional Thanks object is copied into the Thanks* fields by resolveThanks.
 */
package com.jaltelio.QDReader.component.entity;

import com.jaltelio.QDReader.repository.entity.VoteLogItem;
import com.android.internal.util.Predicate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DaShangItem
{
	/**
	 * The list fields and dsDefaultSelected are declared below this constructor, but their
	 * initializers run before its body, so the lists already exist and dsDefaultSelected is -1
	 * when the loops run.
	 */
	public DaShangItem(JSONObject json)
	{
		Enable = json.optInt("Enable");
		EnableMsg = json.optString("EnableMsg");
		balance = json.optInt("Balance");
		DQBalance = json.optInt("DQBalance");
		weekCount = json.optInt("WeekCount");
		todayCount = json.optInt("TodayCount");
		voteLogFansLevel = json.optString("VoteLogFansLevel");
		msg = json.optString("Msg");
		countNum = json.optInt("CountNum");
		bookName = json.optString("BookName");
		bookAuthor = json.optString("Author");
		time = json.optString("Time");
		userType = json.optInt("UserType");
		UserName = json.optString("UserName");
		isGetDashangOptions = json.optInt("IsGetDonateOptions");

		JSONArray optionsJsonArr = json.optJSONArray("GetDonateOptionsObj");
		// A missing or empty array leaves options empty rather than null, so callers can iterate
		// it without a check.
		if (optionsJsonArr != null && optionsJsonArr.length() > 0)
		{
			for (int i = 0; i < optionsJsonArr.length(); ++i)
			{
				// Each option records its position i in the source array. An element that is not a
				// JSON object gives a null to the DSOption constructor, whose first opt call then
				// throws NullPointerException.
				DSOption dsOption = new DSOption(i, optionsJsonArr.optJSONObject(i));
				options.add(dsOption);
			}
		}
		giveMonthTicket = json.optInt("GiveMonthTicket");

		JSONArray dsVoteLogArr = json.optJSONArray("DonateInfoMsg");
		if (dsVoteLogArr != null && dsVoteLogArr.length() > 0)
		{
			for (int i = 0; i < dsVoteLogArr.length(); ++i)
			{
				// Only Msg is filled from DonateMsg; every other VoteLogItem field stays at its
				// default.
				VoteLogItem item = new VoteLogItem();
				item.Msg = dsVoteLogArr.optJSONObject(i).optString("DonateMsg");
				donateInfoMsgList.add(item);
			}
		}

		helpUrl = json.optString("HelpUrl");
		// Runs after the scalar fields are set; without a Thanks object the Thanks* fields stay
		// null or 0.
		resolveThanks(json);


		//档位信息展示处理
		JSONArray gears = json.optJSONArray("GearList");
		if (gears != null && gears.length() > 0)
		{

			for (int i = 0; i < gears.length(); ++i)
			{
				DSGradeItem dsGradeItem = new DSGradeItem();
				dsGradeItem.gradePrice = gears.optJSONObject(i).optInt("Price");
				dsGradeItem.gradeUnit = gears.optJSONObject(i).optString("Unit");
				dsGradeItem.gradeText = gears.optJSONObject(i).optString("Text");
				dsGradeItem.toastText = gears.optJSONObject(i).optString("Toast");
				dsGradeItem.actionText = gears.optJSONObject(i).optString("ActionText");
				dsGradeItem.actionUrl = gears.optJSONObject(i).optString("ActionUrl");

				// Once a default is found, later gears are not checked. For Selected values "0",
				// "1", "1", dsDefaultSelected becomes 1, and only gear 1 is flagged.
				if (dsDefaultSelected == -1)
				{
					String defaultSelect = gears.optJSONObject(i).optString("Selected");
					// An empty Selected value is skipped, but a non-numeric one makes
					// Integer.parseInt throw NumberFormatException, and that exception leaves the
					// constructor.
					if (defaultSelect != null && !"".equals(defaultSelect) && Integer.parseInt(defaultSelect) == 1)
					{
						dsDefaultSelected = i;
						dsGradeItem.isDefaultSelect = true;
					}
				}
				gearList.add(dsGradeItem);
			}
		}

		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	public int Enable;
	public String EnableMsg;
	public int balance; // 起点幣
	public int giveMonthTicket; // 是否送出月票
	public int DQBalance;
	public int weekCount; // 近4周次数
	public int todayCount; // 今日次数
	public int userType; // 用户类型
	public int isGetDashangOptions; // 是否请求回 打赏
	/**
	 * Stays -1 when no gear is marked Selected = 1, so callers must handle the case where no gear
	 * is preselected.
	 */
	public int dsDefaultSelected = -1; //打赏金额默认选中的档位

	public ArrayList<DSOption> options = new ArrayList<DSOption>(); // 可选的赞赏方案
	public ArrayList<VoteLogItem> donateInfoMsgList = new ArrayList<VoteLogItem>(); // 打赏动态，已将定义为VoteLogItem
	public ArrayList<DSGradeItem> gearList = new ArrayList<DSGradeItem>(); // 打赏档位

	public String helpUrl; // 帮助和说明的链接

	/**
	 * Copies the Tips, AuthorId, AuthorName and AuthorImg values only when a Thanks object is
	 * present; otherwise it leaves the fields untouched.
	 */
	private void resolveThanks(JSONObject json) {
		if (json == null) {
			return;
		}
		JSONObject thanks = json.optJSONObject("Thanks");
		if (thanks != null) {
			ThanksTips = thanks.optString("Tips");
			ThanksAuthorId = thanks.optLong("AuthorId");
			ThanksAuthorName = thanks.optString("AuthorName");
			ThanksAuthorImg = thanks.optString("AuthorImg");
		}
	}

	public String ThanksTips;
	public long ThanksAuthorId; //打赏作者Id
	public String ThanksAuthorName; //打赏作者Name
	public String ThanksAuthorImg; //打赏作者头像

	public String UserName;

	public String fansLevel; // 书籍粉丝等级
	public String voteLogFansLevel; // 被赞赏者粉丝等级
	public String msg; // 被赞赏者的最新动态

	public int countNum; // 累计人数
	public String bookName; // 书籍名称
	public String bookAuthor; // 书籍作者
	public String time; // 打赏的时间

	/**
	 * A non-static inner class, so each DSOption is created through a DaShangItem instance, as the
	 * constructor does.
	 */
	public class DSOption
	{
		public DSOption(int index, JSONObject json)
		{
			this.index = index;
			id = json.optInt("Id");
			name = json.optString("Name");
			price = json.optInt("Price");
			description = json.optString("Description");
			startDate = json.optLong("StartDate");
			endDate = json.optLong("EndDate");
			imageUrl = json.optString("ImgUrl");
			if (Boolean.FALSE) {
				System.out.println(Predicate.class);
			}
		}

		/**
		 * The position in GetDonateOptionsObj, which matches the option's position in the options
		 * list.
		 */
		public int index; // 在打赏列表的index
		public int id; // 方案id
		public String name; // 方案名称
		public int price; // 价格
		public String description; // 描述
		public String imageUrl; // 图片链接

		public long startDate; // 起始时间
		public long endDate; // 终止时间
	}
}
