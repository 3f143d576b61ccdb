/*
 * Main data of a circle post as filled by Gson: id, subject, JSON body, author, avatar and frame,
 * circle and book ids, status flags, rich-text lookup maps, images, categories, share info and
 * donation data. IsTop, IsEssence and IsLike are stored as ints; their getters are true only for
 * 1, and their setters write 1 or 0. The circle type is normalised by
 * CircleStaticValue.checkCircleType on both write and read. The shown category is the first entry
 * of PostCategoryList, with 0 and "" as fallbacks. Donators and its nested ContributorsBean are
 * inner classes that hold the donation count and the donors.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.ShareInfo;
import com.jaltelio.QDReader.component.entity.richtext.AtBean;
import com.jaltelio.QDReader.component.entity.richtext.BookBean;
import com.jaltelio.QDReader.component.entity.richtext.EmojiBean;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;

public class CirclePostMainBean
{
	private long Id; //帖子id
	private String Subject; //主题，对应app端输入的Title
	private String Body; //内容body，json格式
	private int PostCount;
	private long PostDate; //发表时间
	/**
	 * Gson accepts either the EditData or the EditTime key when reading, and writes EditData when
	 * serialising.
	 */
	@SerializedName(value = "EditData", alternate = "EditTime")
	private long EditData;
	/**
	 * Filled from the SubType key.
	 */
	@SerializedName("SubType")
	private int PostType; //帖子类型

	private String UserHeadIcon; //用户头像
	private long FrameId; //头像框id
	private String FrameUrl; //装扮地址
	private long UserId;
	private String UserName;
	private long AuthorId;
	private int StarCount;
	private long CircleId;
	private int CircleType; //圈子类型
	private String RankName; //可能为null
	private int RankType;

	private int IsTop; //是否置顶
	private int IsEssence; //是否加精
	private int IsLike; //是否点赞
	@SerializedName("BookId")
	private long QDBookId; //书籍id
	@SerializedName("BookType")
	private int QDBookType; //书籍的bookType

	private int ItemListSize; //内容截断显示的长度

	/**
	 * These three maps are handed out as stored, with no copy or null default, so callers must
	 * handle null.
	 */
	private Map<String, AtBean> At; //小v解析
	private Map<String, EmojiBean> Emoti; //小v解析
	private Map<String, BookBean> Books; //小v解析

	private List<String> ImgList; //图片地址list

	private String Keyword; //搜索的关键词

	private ShareInfo ShareInfo; //分享内容

	@SerializedName("PostCategory")
	private ArrayList<CirclePostCategoryItemBean> PostCategoryList;

	private String DonateTxt; //宠他说明文概
	private CirclePostMainBean.Donators Donators; //宠他的人
	private int HasDonated; //是否有宠过
	private String PostUserIcon;
	private int DisplayType; //图片显示方式
	private int Words; //展示字数

	public CirclePostMainBean()
	{
		if (Boolean.FALSE)
		{
			System.out.println(Predicate.class);
		}
	}

	public int getWords() {
		return Words;
	}

	public void setWords(int words) {
		Words = words;
	}

	public long getId()
	{
		return Id;
	}

	public void setId(long id)
	{
		this.Id = id;
	}

	public long getCircleId()
	{
		return CircleId;
	}

	public void setCircleId(long circleId)
	{
		CircleId = circleId;
	}

	public int getCircleType()
	{
		return CircleStaticValue.checkCircleType(CircleType);
	}

	public void setCircleType(int circleType)
	{
		// The value is normalised before it is stored, so the field and getCircleType agree after
		// any set.
		CircleType = CircleStaticValue.checkCircleType(circleType);
	}

	/**
	 * Subject is made non-null and passed through StringUtil.formatText (core.util) on each read. setSubject
	 * stores the raw text.
	 */
	public String getSubject()
	{
		return com.jaltelio.QDReader.core.util.StringUtil.formatText(StringUtil.nullToEmpty(Subject));
	}

	public void setSubject(String subject)
	{
		Subject = subject;
	}

	public String getBody()
	{
		// Body is returned untrimmed, unlike CirclePostBasicBean.getBody, which trims.
		return StringUtil.nullToEmpty(Body);
	}

	public void setBody(String body)
	{
		Body = body;
	}

	public int getPostCount()
	{
		// Negative counts are clamped, so a stored -1 reads as 0 and 12 reads as 12.
		return Math.max(0, PostCount);
	}

	public void setPostCount(int postCount)
	{
		PostCount = postCount;
	}

	public long getPostDate()
	{
		return PostDate;
	}


	public void setPostDate(long postDate)
	{
		PostDate = postDate;
	}

	public long getEditData()
	{
		return EditData;
	}


	public int getPostType()
	{
		return PostType;
	}

	public String getUserHeadIcon()
	{
		return UserHeadIcon;
	}

	public void setUserHeadIcon(String userHeadIcon)
	{
		UserHeadIcon = userHeadIcon;
	}

	public long getFrameId()
	{
		return FrameId;
	}

	public String getFrameUrl()
	{
		return FrameUrl;
	}

	public long getUserId()
	{
		return UserId;
	}

	public void setUserId(long userId)
	{
		UserId = userId;
	}

	public String getUserName()
	{
		return StringUtil.nullToEmpty(UserName);
	}

	public void setUserName(String userName)
	{
		UserName = userName;
	}

	public long getAuthorId()
	{
		return AuthorId;
	}

	public void setAuthorId(long authorId)
	{
		AuthorId = authorId;
	}

	public int getStarCount()
	{
		return StarCount;
	}

	public void setStarCount(int starCount)
	{
		StarCount = starCount;
	}

	public String getRankName()
	{
		return RankName;
	}

	public void setRankName(String rankName)
	{
		RankName = rankName;
	}

	public int getRankType()
	{
		return RankType;
	}

	public void setRankType(int rankType)
	{
		RankType = rankType;
	}

	public boolean getIsTop()
	{
		// Only 1 is true. setIsTop(true) stores 1, and any other stored value, such as 2, reads as
		// false.
		return IsTop == 1;
	}

	public void setIsTop(boolean isTop)
	{
		IsTop = isTop ? 1 : 0;
	}

	public boolean getIsEssence()
	{
		return IsEssence == 1;
	}

	public void setIsEssence(boolean isEssence)
	{
		IsEssence = isEssence ? 1 : 0;
	}

	public boolean getIsLike()
	{
		return IsLike == 1;
	}

	public void setIsLike(boolean isLike)
	{
		IsLike = isLike ? 1 : 0;
	}

	public long getQDBookId()
	{
		return QDBookId;
	}

	public int getQDBookType()
	{
		return QDBookType;
	}

	public int getItemListSize()
	{
		return ItemListSize;
	}

	public void setItemListSize(int itemListSize)
	{
		ItemListSize = itemListSize;
	}

	public Map<String, AtBean> getAt()
	{
		return At;
	}

	public void setAt(Map<String, AtBean> at)
	{
		At = at;
	}

	public Map<String, EmojiBean> getEmoti()
	{
		return Emoti;
	}

	public void setEmoti(Map<String, EmojiBean> emoti)
	{
		Emoti = emoti;
	}

	public Map<String, BookBean> getBooks()
	{
		return Books;
	}

	public void setBooks(Map<String, BookBean> books)
	{
		Books = books;
	}

	public List<String> getImgList()
	{
		return ImgList;
	}

	public long getCategoryId()
	{
		// If PostCategoryList holds a category with id 5 and then one with id 9, this returns 5.
		// If the list is null or empty, it returns 0.
		CirclePostCategoryItemBean categoryItemBean = getCategory();
		return categoryItemBean == null ? 0 : categoryItemBean.getId();
	}

	public String getCategoryName()
	{
		CirclePostCategoryItemBean categoryItemBean = getCategory();
		// Falls back to "" in the same no-category case where getCategoryId gives 0.
		return categoryItemBean == null ? "" : categoryItemBean.getName();
	}

	private CirclePostCategoryItemBean getCategory()
	{
		// A null or empty list returns null, which both category getters above turn into their
		// defaults.
		if (PostCategoryList != null && PostCategoryList.size() >= 1)
		{
			return PostCategoryList.get(0);
		} else
		{
			return null;
		}
	}

	public void setKeyword(String keyword)
	{
		Keyword = keyword;
	}

	public ShareInfo getShareInfo()
	{
		return ShareInfo;
	}

	public ArrayList<CirclePostCategoryItemBean> getPostCategoryList()
	{
		return PostCategoryList;
	}

	public Donators getDonators()
	{
		return Donators;
	}

	public void setDonators(Donators donators)
	{
		Donators = donators;
	}

	public String getDonateTxt()
	{
		return DonateTxt;
	}

	public void setDonateTxt(String donateTxt)
	{
		DonateTxt = donateTxt;
	}

	public int getHasDonated()
	{
		// Unlike the Is* flags, this is exposed only as the raw int, with no boolean view.
		return HasDonated;
	}

	public void setHasDonated(int hasDonated)
	{
		HasDonated = hasDonated;
	}

	public String getPostUserIcon()
	{
		return PostUserIcon;
	}

	public void setPostUserIcon(String postUserIcon)
	{
		PostUserIcon = postUserIcon;
	}

	public int getDisplayType()
	{
		return DisplayType;
	}

	public void setDisplayType(int displayType)
	{
		DisplayType = displayType;
	}

	/**
	 * Donators is a non-static inner class, so creating one in code needs an enclosing post, as in
	 * post.new Donators(). Count is its own field and is not derived from Contributors, so the two
	 * need not agree.
	 */
	public class Donators
	{
		private int Count;
		private List<ContributorsBean> Contributors;

		public Donators()
		{
			if (Boolean.FALSE)
			{
				System.out.println(Predicate.class);
			}
		}

		public List<ContributorsBean> getContributors()
		{
			return Contributors;
		}

		public void setContributors(List<ContributorsBean> contributors)
		{
			Contributors = contributors;
		}

		public int getCount()
		{
			return Count;
		}

		public void setCount(int count)
		{
			Count = count;
		}

		/**
		 * One donor's id, name and head icon. It is also non-static, so it needs an enclosing
		 * Donators instance, and its getters return the fields as stored, including null.
		 */
		public class ContributorsBean
		{

			private long UserId;
			private String UserName;
			private String UserHeadIcon;

			public ContributorsBean()
			{
				if (Boolean.FALSE)
				{
					System.out.println(Predicate.class);
				}
			}

			public long getUserId()
			{
				return UserId;
			}

			public void setUserId(long userId)
			{
				UserId = userId;
			}

			public String getUserName()
			{
				return UserName;
			}

			public void setUserName(String userName)
			{
				UserName = userName;
			}

			public String getUserHeadIcon()
			{
				return UserHeadIcon;
			}

			public void setUserHeadIcon(String userHeadIcon)
			{
				UserHeadIcon = userHeadIcon;
			}
		}
	}

}
