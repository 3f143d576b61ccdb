/*
 * Holds the detail of one circle post: its topic, reviews, card, audit state, categories and the
 * viewer's flags. Flags kept as ints are either returned raw or turned into booleans that are true
 * only for 1, and setIsPublisher writes them back as 1 or 0. getTopicData never returns null; when
 * the field is unset it builds a fresh empty CirclePostMainBean but does not store it, so changes
 * made to that object do not reach this bean.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.component.entity.CommentItem;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

import java.util.ArrayList;

public class CirclePostDetailBean
{
	private int TotalCount;
	private int AdminType; //管理员权限
	/**
	 * Only 1 reads as true in getIsPublisher; the boolean setter stores exactly 1 or 0.
	 */
	private int IsPublisher; //是否是楼主本人
	private int HasCollected; //是否已收藏
	private CirclePostMainBean TopicData; //主题信息
	private ArrayList<CommentItem> ReviewDataList; //Review信息
	private CircleCardInfoBean CardInfo;
	private AuditInfoBean AuditInfo;
	private ArrayList<CirclePostCategoryItemBean> CirclePostCategories; //圈子分类
	private String CirclePermissionDescUrl; //圈子规则说明

	public CirclePostDetailBean()
	{
		if (Boolean.FALSE)
		{
			System.out.println(Predicate.class);
		}
	}

	public CirclePostMainBean getTopicData()
	{
		// Callers can chain calls without a null check, but each call on an unset field returns a
		// new empty instance.
		return TopicData == null ? new CirclePostMainBean() : TopicData;
	}

	public void setTopicData(CirclePostMainBean topicData)
	{
		TopicData = topicData;
	}

	public int getTotalCount()
	{
		return TotalCount;
	}

	public void setTotalCount(int totalCount)
	{
		this.TotalCount = totalCount;
	}

	public int getAdminType()
	{
		return AdminType;
	}

	public void setAdminType(int adminType)
	{
		this.AdminType = adminType;
	}

	/**
	 * Any value other than 1, such as 0 or 2, reads as false.
	 */
	public boolean getIsPublisher()
	{
		return IsPublisher == 1;
	}

	public void setIsPublisher(boolean isPublisher)
	{
		this.IsPublisher = isPublisher ? 1 : 0;
	}

	public int getHasCollected()
	{
		return HasCollected;
	}

	/**
	 * HasCollected is also readable raw through getHasCollected; this view is true only for 1.
	 */
	public boolean isCollected()
	{
		return HasCollected == 1;
	}

	public void setHasCollected(int hasCollected)
	{
		this.HasCollected = hasCollected;
	}

	public ArrayList<CommentItem> getReviewDataList()
	{
		return ReviewDataList;
	}

	public void setReviewDataList(ArrayList<CommentItem> reviewDataList)
	{
		ReviewDataList = reviewDataList;
	}

	public void setCardInfo(CircleCardInfoBean cardInfo)
	{
		CardInfo = cardInfo;
	}

	public CircleCardInfoBean getCardInfo()
	{
		return CardInfo;
	}

	public AuditInfoBean getAuditInfo()
	{
		return AuditInfo;
	}

	public ArrayList<CirclePostCategoryItemBean> getCirclePostCategories()
	{
		return CirclePostCategories;
	}

	public void setCirclePostCategories(ArrayList<CirclePostCategoryItemBean> circlePostCategories)
	{
		CirclePostCategories = circlePostCategories;
	}

	public String getCirclePermissionDescUrl()
	{
		return CirclePermissionDescUrl;
	}

	public void setCirclePermissionDescUrl(String circlePermissionDescUrl)
	{
		CirclePermissionDescUrl = circlePermissionDescUrl;
	}

	/**
	 * The raw audit status has no getter, so the only read is isAudited, which compares it with
	 * the audited status constant.
	 */
	public static class AuditInfoBean
	{
		private int AuditStatus;
		private String AuditText;

		public AuditInfoBean()
		{
			if (Boolean.FALSE)
			{
				System.out.println(Predicate.class);
			}
		}

		public boolean isAudited()
		{
			return AuditStatus == CircleStaticValue.POST_STATUS_AUDITED;
		}

		public void setAuditStatus(int auditStatus)
		{
			AuditStatus = auditStatus;
		}

		public String getAuditText()
		{
			// A null or missing AuditText comes back as "", so callers can display it directly.
			return StringUtil.nullToEmpty(AuditText);
		}

		public void setAuditText(String auditText)
		{
			AuditText = auditText;
		}
	}
}
