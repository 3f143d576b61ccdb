/*
 * Basic summary of a circle post, filled by Gson with Id, BookId, BookType and SubType mapped onto
 * renamed fields. The getters normalise what they return: the circle type goes through
 * CircleStaticValue.checkCircleType, strings are never null, the title and body are trimmed, and
 * getImgUrl gives the first image or "". For book circles the logo comes from the book's cover,
 * built from the book id and type, instead of the stored CircleLogo.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.component.entity.QDBookTypeHelper;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

import java.util.List;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;

public class CirclePostBasicBean
{
	@SerializedName("Id")
	private long PostId;
	private long CircleId;
	@SerializedName("BookId")
	private long QDBookId; //书籍id
	@SerializedName("BookType")
	private int QDBookType;
	private int CircleType; //圈子类型
	private String Subject;
	private String Body;
	private List<String> ImgList;
	private String CircleName;
	private String CircleLogo;
	private String StatId; //主题的StatId
	@SerializedName("SubType")
	private int PostType; //帖子类型

	private int pos; //只作为多item 的position标识使用

	public CirclePostBasicBean()
	{
		if (Boolean.FALSE)
		{
			System.out.println(Predicate.class);
		}
	}

	public String getStatId()
	{
		return StatId;
	}

	public void setStatId(String statId)
	{
		StatId = statId;
	}

	public long getPostId()
	{
		return PostId;
	}

	public void setPostId(long postId)
	{
		this.PostId = postId;
	}

	public long getCircleId()
	{
		return CircleId;
	}

	public void setCircleId(int circleId)
	{
		this.CircleId = circleId;
	}

	public int getCircleType()
	{
		// The type is normalised on every read, because the raw field is never checked when it is
		// stored.
		return CircleStaticValue.checkCircleType(CircleType);
	}

	public String getCircleName()
	{
		return StringUtil.nullToEmpty(CircleName);
	}

	public String getCircleLogo()
	{
		// When getCircleType is the book-circle value, CircleLogo is ignored and the cover URL
		// from QDBookTypeHelper is returned.
		if(getCircleType() == CircleStaticValue.TYPE_BOOK_CIRCLE) return QDBookTypeHelper.getCoverUrlByBookType(QDBookId, QDBookType);
		return StringUtil.nullToEmpty(CircleLogo);
	}

	public String getTitle()
	{
		// Both null and whitespace are handled: a null Subject gives "", and "  Hi " gives "Hi".
		return StringUtil.nullToEmpty(Subject).trim();
	}

	public String getBody()
	{
		return StringUtil.nullToEmpty(Body).trim();
	}

	public void setBody(String body)
	{
		Body = body;
	}

	public List<String> getImgList()
	{
		return ImgList;
	}

	public void setImgList(List<String> imgList)
	{
		ImgList = imgList;
	}

	public String getImgUrl()
	{
		// A null or empty ImgList gives "", so only the first image is ever used.
		if (ImgList != null && ImgList.size() >= 1)
			return ImgList.get(0);
		else
			return "";
	}

	public void setPos(int pos)
	{
		this.pos = pos;
	}

	public int getPostType()
	{
		return PostType;
	}
}
