/*
 * Turns the donation page's JSON response into public fields, all read in one pass by the
 * constructor. Nested arrays (donation options, donation messages, gears, gift gears, roles,
 * large-amount hints and the two carousels) become lists that start empty and are never null, and
 * each is filled in array order. The "Thanks" object is handed to resolveThanks, and the nested
 * DSOption and CrowdFundingItem types each parse their own JSON object. A missing key falls back
 * to the org.json default of 0 or empty string. crowdFundingItem stays null unless a
 * "CrowdFunding" object is present.
 */
package com.jaltelio.QDReader.repository.entity;

import java.util.ArrayList;

import com.jaltelio.QDReader.repository.entity.role.RoleTagItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class DaShangItem {
	public int Enable;// 是否能打赏
	public String EnableMsg;
	public int balance;// 帐户余额
	public int DQBalance;// 代券余额
	public int weekCount;
	public int todayCount;
	public String voteLogFansLevel;
	public String msg;
	public int countNum;
	public String bookName;// 书名
	public String bookAuthor;// 作者名
	public String time;
	public int userType;// 用户类型
	public String UserName;
	public int giveMonthTicket;
	public int isGetDashangOptions;// 是否需要更新打赏选项
	/**
	 * Filled from "GetDonateOptionsObj". Each DSOption keeps its position in that array as its
	 * index.
	 */
	public ArrayList<DSOption> options = new ArrayList<DSOption>();
	public String helpUrl;// 打赏说明链接
	public String ThanksTips;
	public long ThanksAuthorId;
	public String ThanksAuthorName;
	public String ThanksAuthorImg;

	public ArrayList<VoteLogItem> donateInfoMsgList = new ArrayList<VoteLogItem>();
	public String fansLevel;
	public ArrayList<DSGradeItem> gearList = new ArrayList<DSGradeItem>();
	/**
	 * Holds -1 while no gear is flagged. Otherwise it is the gearList index of the first gear
	 * whose Selected value is 1.
	 */
	public int dsDefaultSelected = -1;// 大神打赏阶梯默认选中
	public String ActivityRuleUrl;
	public String actionUrl;
	public int enableMonthTicket;// 1: the donation also gives month tickets
	public int amountPerMonth;// 每张月票对应的打赏金额
	public ArrayList<DSGradeItem> giftGearList = new ArrayList<DSGradeItem>();// 礼物档位, shown instead of gearList
	public ArrayList<Role> roleList = new ArrayList<Role>();// 可打赏的角色
	public String cantReason;
	public String actionText;
	public String donateTips;
	public String currentLevelName;
	public int nextLevelAmount;
	public String nextLevelName;
	public int isCrowd;// 1: 众筹进行中
	public CrowdFundingItem crowdFundingItem;
	public ArrayList<GiftItem> giftList = new ArrayList<GiftItem>();// 大额打赏弹幕
	public ArrayList<RoleTagItem> roleTagList = new ArrayList<RoleTagItem>();// 普通打赏弹幕
	public ArrayList<BigGear> bigGears = new ArrayList<BigGear>();// 大额档位提示, by ascending condition

	public DaShangItem(JSONObject jsonObject) {
		Enable = jsonObject.optInt("Enable");
		EnableMsg = jsonObject.optString("EnableMsg");
		balance = jsonObject.optInt("Balance");
		DQBalance = jsonObject.optInt("DQBalance");
		weekCount = jsonObject.optInt("WeekCount");
		todayCount = jsonObject.optInt("TodayCount");
		voteLogFansLevel = jsonObject.optString("VoteLogFansLevel");
		msg = jsonObject.optString("Msg");
		countNum = jsonObject.optInt("CountNum");
		bookName = jsonObject.optString("BookName");
		bookAuthor = jsonObject.optString("Author");
		time = jsonObject.optString("Time");
		userType = jsonObject.optInt("UserType");
		UserName = jsonObject.optString("UserName");

		isGetDashangOptions = jsonObject.optInt("IsGetDonateOptions");// 需更新打赏选项
		JSONArray donateOptionsObj = jsonObject.optJSONArray("GetDonateOptionsObj");
		if (donateOptionsObj != null && donateOptionsObj.length() > 0) {
			for (int i = 0; i < donateOptionsObj.length(); i++) {
				// Passes the array position i, which the option stores as DSOption.index.
				DSOption option = new DSOption(i, donateOptionsObj.optJSONObject(i));
				options.add(option);
			}
		}
		giveMonthTicket = jsonObject.optInt("GiveMonthTicket");// 给作者的月票数量

		JSONArray dsInfoArray = jsonObject.optJSONArray("DonateInfoMsg");// 大神打赏记录
		if (dsInfoArray != null && dsInfoArray.length() > 0) {
			for (int i = 0; i < dsInfoArray.length(); i++) {
				// Only the DonateMsg text of each record is kept. The VoteLogItem's other fields
				// stay at their defaults.
				VoteLogItem item = new VoteLogItem();
				item.Msg = dsInfoArray.optJSONObject(i).optString("DonateMsg");
				donateInfoMsgList.add(item);
			}
		}
		helpUrl = jsonObject.optString("HelpUrl");
		// Sets ThanksTips, ThanksAuthorId, ThanksAuthorName and ThanksAuthorImg only when a
		// "Thanks" object exists. Otherwise they stay null or 0.
		resolveThanks(jsonObject);// 大神感谢
		JSONArray gearListArray = jsonObject.optJSONArray("GearList");// 大神打赏
		if (gearListArray != null && gearListArray.length() > 0) {
			for (int j = 0; j < gearListArray.length(); j++) {
				DSGradeItem gradeItem = new DSGradeItem();
				gradeItem.gradePrice = gearListArray.optJSONObject(j).optInt("Price");
				gradeItem.gradeUnit = gearListArray.optJSONObject(j).optString("Unit");
				gradeItem.gradeText = gearListArray.optJSONObject(j).optString("Text");
				gradeItem.toastText = gearListArray.optJSONObject(j).optString("Toast");
				gradeItem.actionText = gearListArray.optJSONObject(j).optString("ActionText");
				gradeItem.actionUrl = gearListArray.optJSONObject(j).optString("ActionUrl");
				gradeItem.urgeAmount = gearListArray.optJSONObject(j).optInt("UrgeAmount");
				// Once a default is found, later gears skip this check, so at most one gear gets
				// isDefaultSelect. For example, Selected values "0", "1", "1" give
				// dsDefaultSelected = 1, and only gearList[1] is marked.
				if (dsDefaultSelected == -1) {
					String Selected = gearListArray.optJSONObject(j).optString("Selected");
					// Selected is read as a string. A missing key gives an empty string, which is
					// skipped before parsing, so that gear is not selected.
					if (Selected != null && !"".equals(Selected) && Integer.parseInt(Selected) == 1) {
						dsDefaultSelected = j;
						gradeItem.isDefaultSelect = true;
					}
				}
				gearList.add(gradeItem);
			}
		}
		ActivityRuleUrl = jsonObject.optString("ActivityRuleUrl");
		actionUrl = jsonObject.optString("ActionUrl");
		enableMonthTicket = jsonObject.optInt("EnableMonthTicket");
		amountPerMonth = jsonObject.optInt("AmountPerMonth");
		JSONArray giftGearArray = jsonObject.optJSONArray("GiftGearList");
		// Only null is checked here. An empty array just runs the loop zero times, which matches
		// the length check used on the earlier arrays.
		if (giftGearArray != null) {
			for (int i = 0; i < giftGearArray.length(); i++) {
				JSONObject obj = giftGearArray.optJSONObject(i);
				// Gift gears reuse DSGradeItem with a different mapping: "Name" goes into
				// gradeUnit and "IconText" into gradeText. They also set giftId, levelId and
				// title, which regular gears leave unset.
				DSGradeItem gradeItem = new DSGradeItem();
				gradeItem.giftId = obj.optLong("GiftId");
				gradeItem.levelId = obj.optInt("LevelId");
				gradeItem.gradePrice = obj.optInt("Price");
				gradeItem.gradeText = obj.optString("IconText");
				gradeItem.toastText = obj.optString("Toast");
				gradeItem.gradeUnit = obj.optString("Name");
				gradeItem.title = obj.optString("Title");
				giftGearList.add(gradeItem);
			}
		}
		JSONArray rolesArray = jsonObject.optJSONArray("Roles");
		if (rolesArray != null) {
			for (int i = 0; i < rolesArray.length(); i++) {
				JSONObject obj = rolesArray.optJSONObject(i);
				Role role = new Role();
				role.setRoleId(obj.optLong("RoleId"));
				role.setRoleName(obj.optString("RoleName"));
				role.setPosition(obj.optString("Position"));
				roleList.add(role);
			}
		}
		cantReason = jsonObject.optString("CantReason");
		actionText = jsonObject.optString("ActionText");
		donateTips = jsonObject.optString("BalanceTips");
		currentLevelName = jsonObject.optString("CurrentLevelName");
		nextLevelAmount = jsonObject.optInt("NextLevelAmount");
		nextLevelName = jsonObject.optString("NextLevelName");
		isCrowd = jsonObject.optInt("IsCrowd");
		// crowdFundingItem is null when the object is absent, whatever isCrowd says, so readers
		// must null-check it before use.
		JSONObject crowdObj = jsonObject.optJSONObject("CrowdFunding");
		if (crowdObj != null) {
			crowdFundingItem = new CrowdFundingItem(crowdObj);
		}
		JSONArray bigGearArray = jsonObject.optJSONArray("BigGears");
		if (bigGearArray != null) {
			for (int i = 0; i < bigGearArray.length(); i++) {
				// Each hint keeps its Condition number and Tips text, in server order.
				BigGear bigGear = new BigGear();
				bigGear.condition = bigGearArray.optJSONObject(i).optInt("Condition");
				bigGear.tips = bigGearArray.optJSONObject(i).optString("Tips");
				bigGears.add(bigGear);
			}
		}
		JSONArray largeArray = jsonObject.optJSONArray("LargeRecordCarousels");
		if (largeArray != null) {
			for (int i = 0; i < largeArray.length(); i++) {
				JSONObject obj = largeArray.optJSONObject(i);
				// Each large carousel record becomes a GiftItem with a fixed GiftId and IsBig set
				// to 1. The same ImgUrl serves as both the shown and the selected image, and
				// "Text" becomes the gift name.
				GiftItem giftItem = new GiftItem();
				giftItem.GiftId = 1L;
				giftItem.UserId = obj.optLong("UserId");
				giftItem.NickName = obj.optString("NickName");
				giftItem.UserIcon = obj.optString("UserHeadIcon");
				giftItem.ImageShown = obj.optString("ImgUrl");
				giftItem.ImageSelected = obj.optString("ImgUrl");
				giftItem.GiftName = obj.optString("Text");
				giftItem.IsBig = 1;
				giftList.add(giftItem);
			}
		}
		JSONArray normalArray = jsonObject.optJSONArray("NonLargeRecordCarousels");
		if (normalArray != null) {
			for (int i = 0; i < normalArray.length(); i++) {
				JSONObject obj = normalArray.optJSONObject(i);
				RoleTagItem roleTagItem = new RoleTagItem();
				// NickName and Text are joined with no separator. For example, "Reader" and
				// "donated 100" become "Readerdonated 100".
				roleTagItem.setTagName(obj.optString("NickName") + obj.optString("Text"));
				roleTagList.add(roleTagItem);
			}
		}
	}

	/**
	 * The crowdfunding progress shown on top of the dashang page while isCrowd is 1. Times are
	 * server timestamps in milliseconds.
	 */
	public static class CrowdFundingItem {
		public int alreadyCrowd;
		public int currProcess;
		public int totalProcess;
		public int distance;
		public long startAt;
		public long endAt;
		public String titleImage;

		/**
		 * A missing key leaves 0 in the numeric fields and an empty string in titleImage.
		 */
		public CrowdFundingItem(JSONObject jsonObject) {
			alreadyCrowd = jsonObject.optInt("AlreadyCrowd");
			currProcess = jsonObject.optInt("CurrProcess");
			totalProcess = jsonObject.optInt("TotalProcess");
			distance = jsonObject.optInt("Distance");
			startAt = jsonObject.optLong("StartAt");
			endAt = jsonObject.optLong("EndAt");
			titleImage = jsonObject.optString("TitleImage");
		}
	}

	/**
	 * Checks the outer and the nested object for null. When either is missing, the four Thanks
	 * fields keep their initial null or 0.
	 */
	private void resolveThanks(JSONObject jsonObject) {
		if (jsonObject != null) {
			JSONObject thanksObj = jsonObject.optJSONObject("Thanks");
			if (thanksObj != null) {
				ThanksTips = thanksObj.optString("Tips");
				ThanksAuthorId = thanksObj.optLong("AuthorId");
				ThanksAuthorName = thanksObj.optString("AuthorName");
				ThanksAuthorImg = thanksObj.optString("AuthorImg");
			}
		}
	}

	/**
	 * An inner, non-static class, so each option holds a reference to its DaShangItem and must be
	 * created through an instance.
	 */
	public class DSOption {
		public int index;
		public int id;// 礼品ID
		public String name;// 礼品名
		public int price;// 礼品价格
		public String description;// 礼品描述
		public long startDate;// 生效开始时间
		public long endDate;// 生效结束时间
		public String imageUrl;// 礼品图URL

		/**
		 * jsonObj must not be null, since every field is read from it directly. index is the
		 * caller's loop position.
		 */
		public DSOption(int index, JSONObject jsonObj) {
			this.index = index;
			id = jsonObj.optInt("Id");
			name = jsonObj.optString("Name");
			price = jsonObj.optInt("Price");
			description = jsonObj.optString("Description");
			startDate = jsonObj.optLong("StartDate");
			endDate = jsonObj.optLong("EndDate");
			imageUrl = jsonObj.optString("ImgUrl");
		}
	}
}
