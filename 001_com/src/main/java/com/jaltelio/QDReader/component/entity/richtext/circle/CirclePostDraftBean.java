/*
 * Post draft holding a title, content, post type, category, donate flag and reward text. It
 * round-trips through a small JSON object with the keys Title, Content, Type, Category and
 * RewardContent. The JSONObject constructor reads those keys and marks the draft as not the
 * default, and toJson writes the same keys back. getDefaultConfig builds the blank draft used when
 * nothing is cached. EnableDonate and PostCategoryList are not in the JSON, so a draft restored
 * from toJson output has donate off and a null category list.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.framework.core.util.StringUtil;
import com.jaltelio.QDReader.core.util.Logger;

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONStringer;

public class CirclePostDraftBean
{
	private boolean isDefault = true; //是否为默认草稿
	private String PostTitle;
	private String PostContent;
	@SerializedName("PostCategoryList")
	private ArrayList<CirclePostCategoryItemBean> PostCategoryList;
	private int DefaultSubType; //帖子类型
	private long CategoryId;
	private int EnableDonate;
	private String RewardContent;

	public CirclePostDraftBean()
	{
		if (Boolean.FALSE)
		{
			System.out.println(Predicate.class);
		}
	}

	public CirclePostDraftBean(JSONObject json)
	{
		// A null json leaves every field at its Java default, with isDefault still true, so the
		// draft looks like the default one.
		if (json != null)
		{
			this.PostTitle = json.optString("Title", "");
			this.PostContent = json.optString("Content", "");
			this.DefaultSubType = json.optInt("Type", 0);
			this.CategoryId = json.optLong("Category", 0);
			this.RewardContent = json.optString("RewardContent", "");
			// This is the only place isDefault becomes false without a setter call.
			isDefault = false;
		}
		if (Boolean.FALSE)
		{
			System.out.println(Predicate.class);
		}
	}

	public static CirclePostDraftBean getDefaultConfig() //默认无缓存的配置
	{
		CirclePostDraftBean draftBean = new CirclePostDraftBean();
		draftBean.setPostTitle("");
		// The blank content is the string "[]" rather than "", so a default draft's
		// getPostContent() returns "[]".
		draftBean.setPostContent("[]");
		draftBean.setPostType(0);
		draftBean.setEnableDonate(0);
		draftBean.setPostCategoryList(new ArrayList<CirclePostCategoryItemBean>());
		draftBean.setRewardContent("");
		draftBean.setDefault(true);
		return draftBean;
	}

	public boolean isEnableDonate()
	{
		// Only the stored value 1 counts as enabled.
		return EnableDonate == 1;
	}

	public void setEnableDonate(int enableDonate)
	{
		EnableDonate = enableDonate;
	}

	public ArrayList<CirclePostCategoryItemBean> getPostCategoryList()
	{
		return PostCategoryList;
	}

	public void setPostCategoryList(ArrayList<CirclePostCategoryItemBean> postCategoryList)
	{
		PostCategoryList = postCategoryList;
	}

	public String getPostTitle()
	{
		return StringUtil.nullToEmpty(PostTitle);
	}

	public String getPostContent()
	{
		return StringUtil.nullToEmpty(PostContent);
	}

	public void setPostTitle(String postTitle)
	{
		PostTitle = postTitle;
	}

	public void setPostContent(String postContent)
	{
		PostContent = postContent;
	}

	public int getPostType()
	{
		return DefaultSubType;
	}

	public void setPostType(int defaultSubType)
	{
		DefaultSubType = defaultSubType;
	}

	public long getCategoryId()
	{
		return CategoryId;
	}

	public void setCategoryId(long categoryId)
	{
		CategoryId = categoryId;
	}

	public void setRewardContent(String rewardContent)
	{
		RewardContent = rewardContent;
	}

	public String getRewardContent()
	{
		return StringUtil.nullToEmpty(RewardContent);
	}

	public boolean isDefault()
	{
		return isDefault;
	}

	public void setDefault(boolean aDefault)
	{
		isDefault = aDefault;
	}

	public String toJson()
	{
		String json = "";
		try
		{
			// Values go through the getters, so null strings are written as "". If JSONStringer
			// throws, the exception is logged and "" is returned.
			json = new JSONStringer().object()
					.key("Title").value(getPostTitle())
					.key("Content").value(getPostContent())
					.key("Type").value(DefaultSubType)
					.key("Category").value(CategoryId)
					.key("RewardContent").value(getRewardContent())
					.endObject().toString();
		} catch (Exception e)
		{
			Logger.exception(e);
		}
		return json;
	}

	public CirclePostDraftBean copy()
	{
		// The copy gets title, content, type, category, donate and reward, but not
		// PostCategoryList, and its isDefault keeps the field's initial value true. For example,
		// copying a draft built from JSON, whose isDefault() is false, gives a copy whose
		// isDefault() is true.
		CirclePostDraftBean copy = new CirclePostDraftBean();
		copy.setPostTitle(getPostTitle());
		copy.setPostContent(getPostContent());
		copy.setPostType(getPostType());
		copy.setCategoryId(getCategoryId());
		copy.setEnableDonate(isEnableDonate() ? 1 : 0);
		copy.setRewardContent(getRewardContent());
		return copy;
	}
}
