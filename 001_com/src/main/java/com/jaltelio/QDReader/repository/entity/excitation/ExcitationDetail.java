/*
 * Holds one excitation record: ids, a title and help link, the book level, score and status, the
 * user's count against a limit, description lines, and stages that each pair a level with a score
 * and reward. Gson fills it by reflection. Both lists start as empty ArrayLists, so a response
 * without Desc or ExcitationStage still gives non-null lists. The class and its stage type are
 * Serializable, so a whole instance, stages included, can go through Java serialization.
 */
package com.jaltelio.QDReader.repository.entity.excitation;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class's shape; adding or
 * removing fields changes it, and copies serialized earlier will no longer read back.
 */
public class ExcitationDetail implements Serializable {

    @SerializedName("ExcitationId")
    private int mExcitationId;
    @SerializedName("HelpUrl")
    private String mHelpUrl;
    @SerializedName("Title")
    private String mTitle;
    @SerializedName("BookLevel")
    private int mBookLevel;
    @SerializedName("ExcitationScore")
    private int mExcitationScore;
    @SerializedName("ExcitationStatus")
    private int mExcitationStatus;
    /**
     * The count and the limit are separate ints, and nothing here enforces count <= limit.
     */
    @SerializedName("UserExcitationCount")
    private int mUserExcitationCount;
    @SerializedName("ExcitationCountLimit")
    private int mExcitationCountLimit;
    /**
     * Gson builds instances through the public no-argument constructor, so this initializer runs
     * and the empty list remains when the key is missing.
     */
    @SerializedName("Desc")
    private List<String> mDesc = new ArrayList<>();
    @SerializedName("ExcitationStage")
    private List<ExcitationStageBean> mExcitationStage = new ArrayList<>();

    public ExcitationDetail() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getExcitationId() {
        return mExcitationId;
    }

    public void setExcitationId(int excitationId) {
        mExcitationId = excitationId;
    }

    public String getHelpUrl() {
        return mHelpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        mHelpUrl = helpUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getBookLevel() {
        return mBookLevel;
    }

    public void setBookLevel(int bookLevel) {
        mBookLevel = bookLevel;
    }

    public int getExcitationScore() {
        return mExcitationScore;
    }

    public void setExcitationScore(int excitationScore) {
        mExcitationScore = excitationScore;
    }

    public int getExcitationStatus() {
        return mExcitationStatus;
    }

    public void setExcitationStatus(int excitationStatus) {
        mExcitationStatus = excitationStatus;
    }

    public int getUserExcitationCount() {
        return mUserExcitationCount;
    }

    public void setUserExcitationCount(int userExcitationCount) {
        mUserExcitationCount = userExcitationCount;
    }

    public int getExcitationCountLimit() {
        return mExcitationCountLimit;
    }

    public void setExcitationCountLimit(int excitationCountLimit) {
        mExcitationCountLimit = excitationCountLimit;
    }

    public List<String> getDesc() {
        return mDesc;
    }

    /**
     * Replaces the list outright: passing null undoes the empty-list default, and a List
     * implementation that is not Serializable makes Java serialization of the whole object fail.
     */
    public void setDesc(List<String> desc) {
        mDesc = desc;
    }

    public List<ExcitationStageBean> getExcitationStage() {
        return mExcitationStage;
    }

    public void setExcitationStage(List<ExcitationStageBean> excitationStage) {
        mExcitationStage = excitationStage;
    }

    /**
     * Must stay Serializable, because it is held in mExcitationStage; writing an ExcitationDetail
     * with a non-empty stage list would otherwise throw NotSerializableException.
     */
    public static class ExcitationStageBean implements Serializable {
        /**
         * The key is lower-case level while the keys beside it are capitalized; Gson matches names
         * exactly, so a payload sending Level leaves this at 0.
         */
        @SerializedName("level")
        private int mLevel;
        @SerializedName("Score")
        private int mScore;
        @SerializedName("Reward")
        private int mReward;

        public ExcitationStageBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public int getLevel() {
            return mLevel;
        }

        public void setLevel(int level) {
            mLevel = level;
        }

        public int getScore() {
            return mScore;
        }

        public void setScore(int score) {
            mScore = score;
        }

        public int getReward() {
            return mReward;
        }

        public void setReward(int reward) {
            mReward = reward;
        }
    }
}
