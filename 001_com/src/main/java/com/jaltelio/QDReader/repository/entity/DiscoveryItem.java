/*
 * Parses one discovery entry as either a card or a comment, chosen in the constructor. A non-zero
 * ShowType reads the card fields and, when HasChild is 1, the child list. A zero ShowType together
 * with type ST_DIS_CONTENT reads the comment fields and replaces ShowType with that type. A zero
 * ShowType with any other type sets nothing beyond ShowType. For example, ShowType 0 and type 99
 * yield a comment item with ShowType 99.
 */
package com.jaltelio.QDReader.repository.entity;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscoveryItem{

	/*--------------------------- type ---------------------------*/
	public static final int ST_TOP = 1;//头部大图
	public static final int ST_BOOK_LIST = 2;//书单
	public static final int ST_EVENT = 3;//活动
	public static final int ST_GAME = 4;//游戏
	public static final int ST_LIVE = 5;//直播
	public static final int ST_DIS = 6;//话题
	public static final int ST_CIRCLE = 8;//圈子
	public static final int ST_DIS_CONTENT = 99;//评论列表的对象
	/*--------------------------- type ---------------------------*/

	public int Pos;
	public String StatId;
	/**
	 * Non-zero values select the card branch in the constructor.
	 */
	public int ShowType;//为0且type为ST_DIS_CONTENT时取type的值
	public String CardId;//卡片id
	public String KeyName;//唯一名称
	public String ShowName;//名称
	public int GroupId;//业务分组ID
	public String IconUrl;//图标
	public String SubTitle;//副标题
	public String SubIconUrl;//副标题右侧图标
	public String ActionUrl;//跳转地址
	public String SubActionUrl;
	public String ActionName;
	public String Content;//内容
	public String Description;//描述
	public long PointVersion;//红点版本
	public int HasChild;//是否有子项
	public int LikeStatus;//点赞状态
	public ArrayList<DiscoveryChildItem> ChildItems;//子项
	public ArrayList<String> ImgList;

	public long BookId;
	public long ChapterId;
	public long CircleId;
    public String ChapterName;
    public long CommentTime;
    public int DataSource;
	public long ReplyCount;
	public long LikeCount;
	public String RefferContent;

	public long UserId;
	public String UserName;
	public String ImgUrl;
	public String BookName;
	public String BookReview;
	public String Title;//评论标题
    public String TypeName;
    public String MidWords;
    public int BookType;
	public long CommentId;
	public int CommentType;
	public long WordsCount;
	public String Logo;
	public String CategoryName;
	public int CategoryId;
	public String BookStatus;
	public long AuthorId;
	public String AuthorName;

	public long ItemId;
	public String ItemName;

	public DiscoveryItem(@NonNull JSONObject jsItem, int type) {
		ShowType = jsItem.optInt("ShowType");
		if (ShowType != 0) {
			CardId = jsItem.optString("CardId");
			KeyName = jsItem.optString("KeyName");
			ShowName = jsItem.optString("ShowName");
			GroupId = jsItem.optInt("GroupId");
			IconUrl = jsItem.optString("IconUrl");
			SubTitle = jsItem.optString("SubTitle");
			SubIconUrl = jsItem.optString("SubIconUrl");
			ActionUrl = jsItem.optString("ActionUrl");
			ActionName = jsItem.optString("ActionName");
			Content = jsItem.optString("Content");
			Description = jsItem.optString("Description");
			PointVersion = jsItem.optLong("PointVersion");
			HasChild = jsItem.optInt("HasChild");
			// ChildItems stays null unless HasChild is 1. When it is 1, the list is always
			// created, though it may be empty.
			if (HasChild == 1) {
				JSONArray childItems = jsItem.optJSONArray("ChildItems");
				parseChild(childItems);
			}
		} else if (type == ST_DIS_CONTENT) {//评论
			// Overwriting ShowType lets later code branch on ShowType alone.
			ShowType = type;
			UserId = jsItem.optLong("UserId");
			UserName = jsItem.optString("UserName");
			ImgUrl = jsItem.optString("ImgUrl");
			BookId = jsItem.optLong("BookId");
			CircleId = jsItem.optLong("CircleId");
			BookName = jsItem.optString("BookName");
			BookReview = jsItem.optString("BookReview");
			Title = jsItem.optString("Title");
			MidWords = jsItem.optString("MidWords");
			BookType = jsItem.optInt("BookType");
			CommentId = jsItem.optLong("CommentId");
			CommentType = jsItem.optInt("CommentType");
			ChapterId = jsItem.optLong("ChapterId");
			CommentTime = jsItem.optLong("CommentTime");
			ChapterName = jsItem.optString("ChapterName");
			AuthorName = jsItem.optString("AuthorName");
			AuthorId = jsItem.optLong("AuthorId");
			ReplyCount = jsItem.optInt("ReplyCount");
			LikeCount = jsItem.optInt("LikeCount", 0);
		}
	}

	/**
	 * Null array entries are skipped, but Pos keeps the original index, so positions can have
	 * gaps. For example, [obj, null, obj] gives children with Pos 0 and 2.
	 */
	private void parseChild(JSONArray childItems) {
		ChildItems = new ArrayList<>();
		if (childItems != null && childItems.length() > 0) {
			for (int i = 0; i < childItems.length(); i++) {
				JSONObject jsonObjectItem = childItems.optJSONObject(i);
				if (jsonObjectItem != null) {
					DiscoveryChildItem childItem = new DiscoveryChildItem(jsonObjectItem);
					childItem.Pos = i;
					ChildItems.add(childItem);
				}
			}
		}
	}

	/**
	 * LikeStatus is never read from JSON, so it is 0 until this is called.
	 */
	public void setLikeStatus(int likeStatus){
		this.LikeStatus = likeStatus;
	}
}
