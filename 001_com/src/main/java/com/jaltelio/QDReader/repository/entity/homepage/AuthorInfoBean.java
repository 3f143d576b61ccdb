/*
 * Holds an author's profile read from JSON by Gson: id, level name, name, description, fan count,
 * head image, word count, writing days, a link and a UserTag list, plus follow data. Most
 * accessors pass values through unchanged. The two follow flags are stored as ints and turned into
 * booleans by comparing with 1.
 */
package com.jaltelio.QDReader.repository.entity.homepage;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.UserTag;

import java.util.List;

public class AuthorInfoBean {

    @SerializedName("AuthorId")
    private long authorId;
    @SerializedName("AuthorLevelName")
    private String authorLevelName;
    @SerializedName("AuthorName")
    private String authorName;
    @SerializedName("Description")
    private String description;
    @SerializedName("FansCount")
    private long fansCount;
    @SerializedName("HeadImage")
    private String headImage;
    @SerializedName("TotalWordsCount")
    private long totalWordsCount;
    @SerializedName("WriteDays")
    private long writeDays;
    @SerializedName("WeiBoActionUrl")
    private String weiBoActionUrl;
    /**
     * Filled from the TitleInfoList key; null when that key is absent.
     */
    @SerializedName("TitleInfoList")
    private List<UserTag> userTagList;
    /**
     * Protected raw ints, so subclasses see the exact number while the public methods expose only
     * booleans.
     */
    @SerializedName("CanBeFollowed")
    protected int canBeChased;
    @SerializedName("FollowStat")
    protected int isChased;
    /**
     * Read from FollowCount as a long; setChased does not touch it, so toggling the flag leaves
     * this count as it was.
     */
    @SerializedName("FollowCount")
    protected long chasedCount;

    public AuthorInfoBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public String getAuthorLevelName() {
        return authorLevelName;
    }

    public void setAuthorLevelName(String authorLevelName) {
        this.authorLevelName = authorLevelName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getFansCount() {
        return fansCount;
    }

    public void setFansCount(long fansCount) {
        this.fansCount = fansCount;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public long getTotalWordsCount() {
        return totalWordsCount;
    }

    public void setTotalWordsCount(long totalWordsCount) {
        this.totalWordsCount = totalWordsCount;
    }

    public long getWriteDays() {
        return writeDays;
    }

    public void setWriteDays(long writeDays) {
        this.writeDays = writeDays;
    }

    /**
     * True only for exactly 1: a CanBeFollowed of 0, 2 or -1 all give false, and a missing key
     * gives 0, so false.
     */
    public boolean canBeChased() {
        return canBeChased == 1;
    }

    /**
     * Writes 1 for true and 0 for false, so any other value read from JSON is replaced.
     */
    public void setCanBeChased(boolean canBeChased) {
        this.canBeChased = canBeChased ? 1 : 0;
    }

    /**
     * True only when FollowStat is exactly 1; for example, a value of 2 reads as not chased.
     */
    public boolean isChased() {
        return isChased == 1;
    }

    public void setChased(boolean chased) {
        isChased = chased ? 1 : 0;
    }

    public long getChasedCount() {
        return chasedCount;
    }

    public void setChasedCount(long chasedCount) {
        this.chasedCount = chasedCount;
    }

    public String getWeiBoActionUrl() {
        return weiBoActionUrl;
    }

    public void setWeiBoActionUrl(String weiBoActionUrl) {
        this.weiBoActionUrl = weiBoActionUrl;
    }

    public List<UserTag> getUserTagList() {
        return userTagList;
    }

    public void setUserTagList(List<UserTag> userTagList) {
        this.userTagList = userTagList;
    }

}
