package com.jaltelio.QDReader.repository.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Built from one JSON response. Missing scalar keys fall back to 0 or "" through opt*, and the
 * three lists are never null: they stay empty when their arrays are absent.
 */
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
	public ArrayList<DSOption> options = new ArrayList<DSOption>();
	public String helpUrl;// 打赏说明链接
	public String ThanksTips;
	public long ThanksAuthorId;
	public String ThanksAuthorName;
	public String ThanksAuthorImg;

	public ArrayList<VoteLogItem> donateInfoMsgList = new ArrayList<VoteLogItem>();
	public String fansLevel;
	public ArrayList<DSGradeItem> gearList = new ArrayList<DSGradeItem>();
	public int dsDefaultSelected = -1;// 大神打赏阶梯默认选中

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

		// Only this flag is read here. The option list below is filled from GetDonateOptionsObj
		// whatever its value.
		isGetDashangOptions = jsonObject.optInt("IsGetDonateOptions");// 需更新打赏选项
		JSONArray donateOptionsObj = jsonObject.optJSONArray("GetDonateOptionsObj");
		if (donateOptionsObj != null && donateOptionsObj.length() > 0) {
			for (int i = 0; i < donateOptionsObj.length(); i++) {
				// The index passed in is the option's position in GetDonateOptionsObj, not its Id.
				DSOption option = new DSOption(i, donateOptionsObj.optJSONObject(i));
				options.add(option);
			}
		}
		giveMonthTicket = jsonObject.optInt("GiveMonthTicket");// 给作者的月票数量

		JSONArray dsInfoArray = jsonObject.optJSONArray("DonateInfoMsg");// 大神打赏记录
		if (dsInfoArray != null && dsInfoArray.length() > 0) {
			for (int i = 0; i < dsInfoArray.length(); i++) {
				VoteLogItem item = new VoteLogItem();
				// Only DonateMsg is copied into each VoteLogItem. Its other fields keep their
				// defaults.
				item.Msg = dsInfoArray.optJSONObject(i).optString("DonateMsg");
				donateInfoMsgList.add(item);
			}
		}
		helpUrl = jsonObject.optString("HelpUrl");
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
				// Only the first gear whose Selected is "1" becomes the default. Later ones are
				// not marked. If no gear is marked, dsDefaultSelected stays -1.
				if (dsDefaultSelected == -1) {
					String Selected = gearListArray.optJSONObject(j).optString("Selected");
					if (Selected != null && !"".equals(Selected) && Integer.parseInt(Selected) == 1) {
						dsDefaultSelected = j;
						gradeItem.isDefaultSelect = true;
					}
				}
				gearList.add(gradeItem);
			}
		}
	}

	/**
	 * If there is no "Thanks" object, the Thanks* fields keep their defaults: null strings and an
	 * id of 0.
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
	 * An inner (non-static) class, so every DSOption needs an enclosing DaShangItem instance.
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
