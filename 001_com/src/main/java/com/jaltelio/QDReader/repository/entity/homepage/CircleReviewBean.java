/*
 * Holds a count and a list of CircleReviewListBean entries, mapped by Gson from Count and
 * CircleReviewList, with plain getters and setters.
 */
package com.jaltelio.QDReader.repository.entity.homepage;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CircleReviewBean {

    @SerializedName("Count")
    private int count;
    /**
     * Null when the key is absent; count is read separately and is not checked against this list's
     * size.
     */
    @SerializedName("CircleReviewList")
    private List<CircleReviewListBean> circleReviewList;

    public CircleReviewBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<CircleReviewListBean> getCircleReviewList() {
        return circleReviewList;
    }

    public void setCircleReviewList(List<CircleReviewListBean> circleReviewList) {
        this.circleReviewList = circleReviewList;
    }
}
