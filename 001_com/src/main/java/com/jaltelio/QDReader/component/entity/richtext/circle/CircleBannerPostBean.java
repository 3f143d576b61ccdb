/*
 * Describes one pinned post shown in a circle's banner area: its circle id, post id, title, a post
 * type read from the SubType key, and a circle type.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

public class CircleBannerPostBean {

    private long CircleId;
    private long Id;
    private String Title;
    @SerializedName("SubType")
    private int PostType;
    private int CircleType;

    public CircleBannerPostBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getCircleId() {
        return CircleId;
    }

    public void setCircleId(long circleId) {
        CircleId = circleId;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * Counts as one banner item when StringUtil.isEmpty is false for the title, else 0;
     * CircleDetailBean.hasBanners counts list entries instead of calling this.
     */
    public int size() {
        return StringUtil.isEmpty(Title) ? 0 : 1;
    }

    public int getPostType() {
        return PostType;
    }

    public void setPostType(int postType) {
        PostType = postType;
    }

    public void setCircleType(int circleType) {
        CircleType = circleType;
    }
}
