/*
 * Represents one comment or reply, filled in one of three ways: by Gson using the SerializedName
 * keys, by the constructor that reads a JSONObject by type, or from an Android Parcel. The
 * alternate keys let comment-shaped and reply-shaped JSON land in the same fields. Several values
 * are derived rather than returned raw: getBody cleans the text once, getNineImageList builds
 * display entries from ImageList on demand, and circle type passes through
 * CircleStaticValue.checkCircleType. writeToParcel and the Parcel constructor must keep one field
 * order, and only the fields they list survive a round trip.
 */
package com.jaltelio.QDReader.component.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.internal.util.Predicate;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.annotations.SerializedName;
import com.qd.ui.component.util.CosImageUrlHelper;
import com.jaltelio.QDReader.component.entity.richtext.AtBean;
import com.jaltelio.QDReader.component.entity.richtext.EmojiBean;
import com.jaltelio.QDReader.component.entity.richtext.circle.CirclePostReply;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.core.util.StringUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageInfo;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.jaltelio.QDReader.repository.entity.QDCommonItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;

public class CommentItem extends QDCommonItem implements Parcelable
{
	private long CircleId;
	private int CircleType;
	private int IsEssence;
	@SerializedName("Subject")
	private String Title;
	@SerializedName("BookType")
	public int bookType;
	@SerializedName("Body")
	public String body;
	@SerializedName(value="BookId",alternate={"qdBookId","QDBookId"})
	public long qdBookId;
	@SerializedName("AuthorId")
	public long corAuthorId;
	@SerializedName(value = "UserName", alternate = "NickName")
	public String userName;
	@SerializedName(value = "Id", alternate = "ReplyId")
	public long id;
	@SerializedName("ReviewType")
	public int reviewType;
	@SerializedName("RankName")
	public String rankName;
	@SerializedName("RankType")
	public int rankType;
	
	@SerializedName("ParentNickName")
	private String parentNickName;
	@SerializedName("ParentUserId")
	private long parentUserId;
	@SerializedName("UserHeadIcon")
	public String userHeadIcon;
	@SerializedName("UserId")
	public long userId;
	@SerializedName(value = "PostDate", alternate = "CreateTime")
	public long postDate;
	@SerializedName("ReportUrl")
	public String reportUrl;
	@SerializedName("FrameUrl")
	public String frameUrl;
	@SerializedName("FrameId")
	public long frameId;
	private Map<String, AtBean> At;
	//表情
	private Map<String, EmojiBean> Emoti;
	//回复引用
	protected CirclePostReply Replys;
	
	//图片
	protected ArrayList<NineGridImageInfo> NineImageList;

	@SerializedName(value = "LikeCount", alternate = "StarCount")
	public long likeCount;

	@SerializedName("PostCount")
	public int postCount;


	@SerializedName("SubType")
	public int postType;
	
	@SerializedName("IsLike")
	public int isLike;
	
	@SerializedName("ImgList")
	private ArrayList<String> ImageList;
	
	public long postId;
	private int postListLength;

	public String getParentNickName(){
		return StringUtil.isEmpty(parentNickName) ? "" : parentNickName;
	}

	public long getParentUserId() {
		return parentUserId;
	}

	/**
	 * Has no SerializedName key; callers set it, and it crosses a Parcel as a single byte.
	 */
	private boolean isTop;
	public void setIsTop(boolean isTop){
		this.isTop = isTop;
	}

	public boolean getIsTop(){
		return isTop;
	}

	public CommentItem() {
		unFiltered = true;
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	/**
	 * Stays true until getBody has run its cleanup once. Every constructor sets it, so the first
	 * getBody call cleans the body, but setBody does not reset it, so a body set later is returned
	 * as given.
	 */
	private boolean unFiltered;

	/**
	 * Fills fields by hand for type "comment" or "reply", compared without regard to case. Any
	 * other type leaves every field at its default.
	 */
	public CommentItem(String type, JSONObject json){
		unFiltered = true;
		if("comment".equalsIgnoreCase(type)) {
			// Missing keys fall back to -1 for ids, "" for text, the current time for postDate and
			// DATA_TYPE_REVIEW for the inherited dataType.
			id = json.optLong("Id", -1);
			userName = json.optString("UserName", "");
			userId = json.optLong("UserId", -1);
			corAuthorId = json.optLong("AuthorId", -1);
			body = json.optString("Body", "");
			bookType = json.optInt("BookType", QDBookType.TEXT.getValue());

			postCount = json.optInt("PostCount", 0);
			postDate = json.optLong("PostDate", System.currentTimeMillis());
			reviewType = json.optInt("ReviewType", 0);
			dataType = json.optInt("DataType", DATA_TYPE_REVIEW);
			if (json.has("UserHeadIcon")) {
				String selfCommendHeadIcon = json.optString("UserHeadIcon");
				// When this comment's userId equals the signed-in user's id and the user manager
				// holds a non-empty head icon, that local icon wins over the JSON value. The field
				// is touched only when the key exists.
				userHeadIcon = userId == QDUserManager.getInstance().getUserId() && !TextUtils.isEmpty(QDUserManager.getInstance().getUserHeadIcon()) ? QDUserManager.getInstance().getUserHeadIcon() : selfCommendHeadIcon;
			}
			rankName = json.optString("RankName", "");
			rankType = json.optInt("RankType", 1);
		}else if("reply".equalsIgnoreCase(type)) {
			// Replies use different keys (ReplyId, NickName, CreateTime), have no author id or
			// post count (both set to -1), and also read the parent user's name and id.
			id = json.optLong("ReplyId", -1);
			userName = json.optString("NickName", "");
			userId = json.optLong("UserId", -1);
			corAuthorId = -1;
			body = json.optString("Body", "");
			bookType = json.optInt("BookType", QDBookType.TEXT.getValue());

			postCount = -1;
			postDate = json.optLong("CreateTime", System.currentTimeMillis());
			reviewType = json.optInt("ReviewType", 0);
			dataType = json.optInt("DataType", DATA_TYPE_REPLY);
			if (json.has("UserHeadIcon")) {
				String selfReplyHeadIcon = json.optString("UserHeadIcon");
				userHeadIcon = userId == QDUserManager.getInstance().getUserId() && !TextUtils.isEmpty(QDUserManager.getInstance().getUserHeadIcon()) ? QDUserManager.getInstance().getUserHeadIcon() : selfReplyHeadIcon;
			}
			rankName = json.optString("RankName", "");
			rankType = json.optInt("RankType", 1);
			parentNickName = json.optString("ParentNickName","");
			parentUserId = json.optLong("ParentUserId",0);
		}
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	/**
	 * The defaults that each constructor branch gives dataType when the JSON has no DataType.
	 */
	public static final int DATA_TYPE_REVIEW = 1;
	public static final int DATA_TYPE_REPLY = 2;


	/**
	 * Reads the fields in exactly the order writeToParcel writes them; any change to one side must
	 * be mirrored on the other, or every later value is read from the wrong position.
	 */
	protected CommentItem(Parcel in) {
		unFiltered = true;
		userName = in.readString();
		body = in.readString();
		reviewType = in.readInt();
		bookType = in.readInt();
		userId = in.readLong();
		userHeadIcon = in.readString();
		postDate = in.readLong();
		postCount = in.readInt();
		postListLength = in.readInt();
		id = in.readLong();
		rankName = in.readString();
		rankType = in.readInt();
		corAuthorId = in.readLong();
		qdBookId = in.readLong();
		isTop = in.readByte() != 0;
		parentNickName = in.readString();
		parentUserId = in.readLong();
		isLike = in.readInt();
		likeCount = in.readLong();
		CircleId = in.readLong();
		CircleType = in.readInt();
		// Normalizes the type as it is read, so the stored field already holds the checked value.
		CircleType = CircleStaticValue.checkCircleType(CircleType);
		Title = in.readString();
		IsEssence = in.readInt();
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userName);
		dest.writeString(body);
		dest.writeInt(reviewType);
		dest.writeInt(bookType);
		dest.writeLong(userId);
		dest.writeString(userHeadIcon);
		dest.writeLong(postDate);
		dest.writeInt(postCount);
		dest.writeInt(postListLength);
		dest.writeLong(id);
		dest.writeString(rankName);
		dest.writeInt(rankType);
		dest.writeLong(corAuthorId);
		dest.writeLong(qdBookId);
		dest.writeByte(isTop ? (byte) 1 : (byte) 0);
		dest.writeString(parentNickName);
		dest.writeLong(parentUserId);
		dest.writeInt(isLike);
		dest.writeLong(likeCount);
		dest.writeLong(CircleId);
		dest.writeInt(CircleType);
		dest.writeString(Title);
		dest.writeInt(IsEssence);
	}

	/**
	 * Android uses CREATOR to rebuild instances and arrays from a Parcel; createFromParcel hands
	 * off to the Parcel constructor.
	 */
	@SuppressWarnings("unused")
	public static final Creator<CommentItem> CREATOR = new Creator<CommentItem>()
	{
		{
			if (Boolean.FALSE) {
				System.out.println(Predicate.class);
			}
		}

		@Override
		public CommentItem createFromParcel(Parcel in)
		{
			return new CommentItem(in);
		}

		@Override
		public CommentItem[] newArray(int size)
		{
			return new CommentItem[size];
		}
	};

	public void setBody(String body){
		this.body = body;
	}
	/**
	 * A null or empty body returns "" without clearing unFiltered, so a body set later is still
	 * cleaned on its first read.
	 */
	public String getBody() {
		if (StringUtil.isEmpty(body)) {
			return "";
		}
		if (unFiltered) {
			try {
				// The flag is cleared before the replacement, so a cleanup that throws is logged
				// and is not retried on later calls.
				unFiltered = false;
				// Removes <u> and </u> tags. The regex "\\\\r" matches a literal backslash
				// followed by r, so the text a\rb becomes "a", a newline, "b". The U+2028 line
				// separator also becomes a newline.
				body = body.replaceAll("<u>","").replaceAll("</u>","")
						.replaceAll("\\\\r", "\n")
						.replaceAll(String.valueOf('\u2028'), "\n");
			} catch (Exception e) {
				Logger.exception(e);
			}
		}
		return body;
	}

	public long getCircleId()
	{
		return CircleId;
	}

	public int getCircleType()
	{
		return CircleStaticValue.checkCircleType(CircleType);
	}
	
	public String getTitle(){
		// Formatted on every call, using the core StringUtil rather than the imported framework
		// one.
		return com.jaltelio.QDReader.core.util.StringUtil.formatText(Title);
	}
	
	public void setIsEssence(boolean isEssence)
	{
		IsEssence = isEssence ? 1 : 0;
	}
	
	public boolean getIsEssence(){
		// Only the value 1 counts as essence; any other stored number reads as false.
		return IsEssence == 1;
		
	}
	
	public ArrayList<String> getImageList()
	{
		return ImageList;
	}

	public ArrayList<NineGridImageInfo> getNineImageList()
	{
		// The list is rebuilt whenever its size differs from ImageList's. Empty URLs are skipped,
		// so with three URLs of which one is empty the cached list holds 2 entries and is rebuilt
		// on every call.
		if (NineImageList == null || NineImageList.size() != getImageCount())
		{
			if (NineImageList == null)
				NineImageList = new ArrayList<NineGridImageInfo>();
			else
				NineImageList.clear();

			for (int i = 0; i < getImageCount(); i++)
			{
				NineGridImageInfo localNineInfo = new NineGridImageInfo();
				String imageUrl = ImageList.get(i);
				if (StringUtil.isEmpty(imageUrl))
					continue;
				if (imageUrl.startsWith("emoji://")) {
					//这是表情的url，处理要小一点
					String url = null;
					try {
						url = new JSONObject(imageUrl.substring("emoji://".length())).optString("Image");
					} catch (JSONException e) {
						ThrowableExtension.printStackTrace(e);
					}
					localNineInfo.setThumbnailUrl(url);
				}else {
					// Builds the thumbnail URL from the raw image URL at a width of 99 dp
					// converted to pixels.
					localNineInfo.setThumbnailUrl(CosImageUrlHelper.buildBucketImageUrl(imageUrl, DensityUtil.dip2px(99F), 0));
				}
				localNineInfo.setBigImageUrl(imageUrl);
				NineImageList.add(localNineInfo);
			}
		}
		return NineImageList;
	}

	public int getImageCount()
	{
		return ImageList == null ? 0 : ImageList.size();
	}

	/**
	 * Does not check the current state, so calling it with true twice adds 2 to likeCount.
	 */
	public void setIsLike(boolean isLike)
	{
		if (isLike)
		{
			this.isLike = 1;
			this.likeCount++;
		} else
		{
			this.isLike = 0;
			this.likeCount--;
		}
		// Clamps the count, so unliking at 0 gives -1, which becomes 0.
		this.likeCount = Math.max(0, this.likeCount);
	}

	public Map<String, AtBean> getAt()
	{
		return At;
	}

	public void setAt(Map<String, AtBean> at)
	{
		this.At = at;
	}

	public Map<String, EmojiBean> getEmoti()
	{
		return Emoti;
	}

	public void setEmoti(Map<String, EmojiBean> emoti)
	{
		this.Emoti = emoti;
	}

	public CirclePostReply getPostReply()
	{
		return Replys;
	}

	public void setPostReply(CirclePostReply mReplys)
	{
		this.Replys = mReplys;
	}

	public void setImageList(ArrayList<String> imageList) {
		ImageList = imageList;
	}

	public void setPostId(long postId) {
		this.postId = postId;
	}

	public long getPostId() {
		return postId;
	}

	private String StatId;

	public void setStatId(String statId) {
		StatId = statId;
	}

	public String getReportUrl() {
		return reportUrl;
	}
	public int getPostListLength() {
		return postListLength;
	}
	public void setPostListLength(int length) {
		this.postListLength = length;
	}

}
