/*
 * Holds an honor summary that Gson builds from JSON: one level block and two lists of
 * BookHonorItem entries, one for badges and one for honors. Each @SerializedName key maps a
 * capitalized JSON field onto the matching m-prefixed field. The nested LevelInfoBean carries the
 * level's score, its description and two action URLs. Both classes implement Serializable, so an
 * instance can be passed whole through Java serialization, which also requires BookHonorItem to be
 * serializable.
 */
package com.jaltelio.QDReader.component.entity.honor;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.BookHonorItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HonorDetail implements Serializable {
    @SerializedName("LevelInfo")
    private LevelInfoBean mLevelInfo;
    @SerializedName("BadgeList")
    private List<BookHonorItem> mBadgeList = new ArrayList<>();
    @SerializedName("HonorList")
    private List<BookHonorItem> mHonorList = new ArrayList<>();

    public HonorDetail() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public LevelInfoBean getLevelInfo() {
        return mLevelInfo;
    }

    public void setLevelInfo(LevelInfoBean mLevelInfo) {
        this.mLevelInfo = mLevelInfo;
    }

    public List<BookHonorItem> getBadgeList() {
        return mBadgeList;
    }

    /**
     * Replaces the list reference outright, so passing null removes the empty-list default.
     */
    public void setBadgeList(List<BookHonorItem> mBadgeList) {
        this.mBadgeList = mBadgeList;
    }

    public List<BookHonorItem> getHonorList() {
        return mHonorList;
    }

    public void setHonorList(List<BookHonorItem> mHonorList) {
        this.mHonorList = mHonorList;
    }

    public static class LevelInfoBean implements Serializable {
        @SerializedName("ActionUrl")
        private String mActionUrl;
        @SerializedName("Desc")
        private String mDesc;
        @SerializedName("HelpActionUrl")
        private String mHelpActionUrl;
        @SerializedName("Score")
        private Long mScore;

        public LevelInfoBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public String getActionUrl() {
            return mActionUrl;
        }

        public void setActionUrl(String mActionUrl) {
            this.mActionUrl = mActionUrl;
        }

        public String getDesc() {
            return mDesc;
        }

        public void setDesc(String mDesc) {
            this.mDesc = mDesc;
        }

        public String getHelpActionUrl() {
            return mHelpActionUrl;
        }

        public void setHelpActionUrl(String mHelpActionUrl) {
            this.mHelpActionUrl = mHelpActionUrl;
        }

        public Long getScore() {
            return mScore;
        }

        public void setScore(Long mScore) {
            this.mScore = mScore;
        }
    }
}
