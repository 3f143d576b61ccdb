/*
 * A post category: an id and name pair from QDKeyPair, plus the owning circle id, stat id, circle
 * type and a local Checked flag that marks the user's selection. Equality between two categories
 * looks only at the id.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.repository.entity.QDKeyPair;

public class CirclePostCategoryItemBean extends QDKeyPair
{
	private boolean Checked; //本地标记 用来标识选择的分类

	public CirclePostCategoryItemBean(long id, String name, long circleId, String circleStatId)
	{
		super(id, name);
		CircleId = circleId;
		StatId = circleStatId;
		if (Boolean.FALSE)
		{
			System.out.println(Predicate.class);
		}
	}

	private long CircleId;
	private String StatId;
	private int CircleType; //圈子类型

	public boolean isChecked()
	{
		return Checked;
	}

	public void setChecked(boolean checked)
	{
		Checked = checked;
	}

	public void setStatId(String statId)
	{
		StatId = statId;
	}

	public void setCircleId(long circleId)
	{
		CircleId = circleId;
	}

	public void setCircleType(int circleType)
	{
		CircleType = circleType;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof CirclePostCategoryItemBean)
		{
			// Two categories with the same id count as equal even if their names or circles
			// differ.
			return this.id == ((CirclePostCategoryItemBean) obj).getId();
		}
		// Any object that is not a category falls back to QDKeyPair's equality.
		return super.equals(obj);
	}
}
