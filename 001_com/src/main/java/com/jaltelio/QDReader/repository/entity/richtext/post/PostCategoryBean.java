package com.jaltelio.QDReader.repository.entity.richtext.post;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.repository.entity.QDKeyPair;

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
     * Two categories are equal by id alone, so name, circle, type and checked state are ignored.
     * Objects of any other type fall back to the parent's equality.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof PostCategoryBean) {
            return this.id == ((PostCategoryBean) o).getId();
        }
        return super.equals(o);
    }
}
