/*
 * A post category inside a circle, built on QDKeyPair's id and name and able to hold its own list
 * of sub-categories of the same type. LastSubString and Sited are transient, so Gson neither reads
 * nor writes them and they only carry values set on the client. Two categories are equal when
 * their ids match, whatever their names or sub-lists.
 */
package com.jaltelio.QDReader.repository.entity.richtext.post;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.repository.entity.QDKeyPair;

import java.util.List;

public class PostCategoryBean extends QDKeyPair {

    /**
     * 圈子Id
     */
    private long CircleId;
    /**
     * 圈子类型
     */
    private int CircleType;
    /**
     * 默认帖子
     */
    private boolean Checked;

    private String StatId;

    /**
     * 子分类
     */
    private List<PostCategoryBean> SubCategoryList;

    /**
     * 是否显示红点
     */
    private boolean RedDot;

    /**
     * The name of the sub category last chosen under this category, shown in its place.
     */
    private transient String LastSubString;

    private transient String Sited;

    public PostCategoryBean(long id, String name) {
        super(id, name);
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

    /**
     * Returns the list as stored, so it is null when the data had no sub-categories and the caller
     * must check.
     */
    public List<PostCategoryBean> getSubCategoryList() {
        return SubCategoryList;
    }

    public boolean isRedDot() {
        return RedDot;
    }

    public void setRedDot(boolean redDot) {
        RedDot = redDot;
    }

    public String getLastSubString() {
        return LastSubString;
    }

    public void setLastSubString(String lastSubString) {
        LastSubString = lastSubString;
    }

    public void setSited(String sited) {
        Sited = sited;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof PostCategoryBean) {
            // Only the id is compared, so a category with id 5 equals any other category with id 5
            // even if its name or sub-list differs.
            return this.id == ((PostCategoryBean) o).getId();
        }
        // For any object that is not a PostCategoryBean, the decision falls back to QDKeyPair's
        // equals.
        return super.equals(o);
    }
}
