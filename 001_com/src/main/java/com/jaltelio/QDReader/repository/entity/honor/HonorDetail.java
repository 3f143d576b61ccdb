/*
 * Holds a response body made of one level summary and two lists of BookHonorItem entries, stored
 * under the BadgeList and HonorList keys. Both lists start as empty ArrayLists. A freshly built
 * object, or one filled by Gson from JSON that lacks those keys, therefore returns empty lists
 * rather than null. The nested LevelInfoBean keeps the level's description, score and two action
 * URLs, and it implements Serializable so the whole tree can be serialised. Serialising also
 * requires every list element to be Serializable.
 */
package com.jaltelio.QDReader.repository.entity.honor;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.BookHonorItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HonorDetail implements Serializable {
    /**
     * Unlike the two lists, this has no default and stays null when the LevelInfo key is missing.
     */
    @SerializedName("LevelInfo")
    private LevelInfoBean mLevelInfo;
    /**
     * A JSON null for either list key, or passing null to a setter, replaces the empty default
     * with null.
     */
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

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
     * object.
     */
    public List<BookHonorItem> getBadgeList() {
        return mBadgeList;
    }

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
        /**
         * Boxed Long, so this is null when Score is absent; callers must check it before unboxing
         * to a primitive.
         */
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
