/*
 * A post category entry that reuses QDKeyPair for its id and name and adds a checked flag, plus
 * stat id, circle id and circle type, which are set only through setters. Two entries are equal
 * when their ids match.
 */
package com.jaltelio.QDReader.component.entity.circle;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.repository.entity.QDKeyPair;

/**
 * Desc: 圈子帖子分类
 */
public class CirclePostCategoryItemBean extends QDKeyPair {
    private boolean Checked;//选中
    private String StatId;
    private long CircleId;
    private int CircleType;

    public CirclePostCategoryItemBean(long PostCategoryId, String CategoryName, long circleId, String statId) {
        super(PostCategoryId, CategoryName);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        Checked = checked;
    }

    public void setStatId(String statId) {
        StatId = statId;
    }

    public void setCircleId(long circleId) {
        CircleId = circleId;
    }

    public void setCircleType(int circleType) {
        CircleType = circleType;
    }

    @Override
    public boolean equals(Object o) {
        // Only the id is compared, so entries with id 5 named "A" and "B", checked or not, are
        // equal; any other object is handled by QDKeyPair.equals.
        if (o instanceof CirclePostCategoryItemBean) {
            CirclePostCategoryItemBean category = (CirclePostCategoryItemBean) o;
            return this.id == category.getId();
        }

        return super.equals(o);
    }
}
