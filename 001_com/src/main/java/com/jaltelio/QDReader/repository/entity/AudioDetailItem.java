package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Because the class is Serializable, writing an instance fails if a non-null field, or an element
 * of one of its lists, belongs to a class that is not itself Serializable. That covers
 * PostBasicBean, AudioRecommendItem, BookCircleScope, BookAroundItem and BookPeripheralItem.
 */
public class AudioDetailItem implements Serializable {
    /**
     * Like every primitive field here, this starts at its Java default of 0 until its setter runs,
     * so 0 cannot be told apart from an unset value.
     */
    private long AdId;
    private long AnchorId;
    private String AnchorName;
    private String AudioName;
    private int CategoryId;
    private String CategoryName;
    private int ChapterCount;
    private int SubCategoryId;
    private String SubCategoryName;
    /**
     * Stored as int, while AudioRecommendItem keeps its read count as long, so copying a value
     * from there into here needs a cast that drops the high bits of any value above
     * Integer.MAX_VALUE.
     */
    private int ReadAll;
    /**
     * A long count, while BookForumCount and ChapterCount are ints; each has its own accessors and
     * none is derived from another.
     */
    private long AuthorPostCount;
    private String Description;
    private long LastChapterUpdateTime;
    private long LastChapterCreateTime;
    private long LastChapterId;
    private String LastChapterName;
    /**
     * Stays null until setBookReviewList runs. The getter returns this same list object, so
     * anything a caller adds to or removes from it changes this item.
     */
    private ArrayList<PostBasicBean> BookReviewList;
    /**
     * Both the setter and the getter use this same list object. Nothing here copies it or fills in
     * pos, col or parentAudioId on its entries, so a caller must set those before converting an
     * entry.
     */
    private ArrayList<AudioRecommendItem> RelatedAutioPageList;
    /**
     * getBookStatus and setBookStatus read and write this field too, so both accessor pairs always
     * see the same value.
     */
    private String ActionStatusString;
    /** 0 while new chapters still come, 1 when the audio book is complete. */
    private int ActionStatus;
    /** The audio book's circle module; null when it has none. */
    private BookCircleScope AudioCircleScope;
    /** What is around the audio book (merchandise, derivative works), shown in a row. */
    private List<BookAroundItem> AudioAround;
    private int BookForumCount;
    /**
     * Price and ChargeType are plain ints with no unit fixed here, and neither is checked against
     * the other.
     */
    private int ChargeType;
    private int Price;
    private int CheckLevel;
    /**
     * This flag and the LimitStart and LimitEnd window are stored independently. The class never
     * checks that the start comes before the end or that the flag agrees with the window.
     */
    private int IsLimit;
    private long LimitStart;
    private long LimitEnd;
    private String AuthCopyRight;
    private String DescCopyRight;
    private String JoinTimeCopyRight;
    /**
     * Kept apart from AudioAround: this list has its own setter and may hold any List
     * implementation or null, while AudioAround has only a getter.
     */
    private List<BookPeripheralItem> BookPeripheralItems;

    public AudioDetailItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public ArrayList<AudioRecommendItem> getRelatedAutioPageList() {
        return RelatedAutioPageList;
    }

    public void setRelatedAutioPageList(ArrayList<AudioRecommendItem> relatedAutioPageList) {
        RelatedAutioPageList = relatedAutioPageList;
    }

    public int getPrice() {
        return Price;
    }

    public void setPrice(int price) {
        Price = price;
    }

    public int getChargeType() {
        return ChargeType;
    }

    public void setChargeType(int chargeType) {
        ChargeType = chargeType;
    }

    /**
     * No setter exists for ActionStatus in this class, so the value stays 0 unless something
     * outside these methods assigns the field.
     */
    public int getActionStatus() {
        return ActionStatus;
    }

    public BookCircleScope getAudioCircleScope() {
        return AudioCircleScope;
    }

    public List<BookAroundItem> getAudioAround() {
        return AudioAround;
    }

    public String getActionStatusString() {
        return ActionStatusString;
    }

    public void setActionStatusString(String actionStatusString) {
        ActionStatusString = actionStatusString;
    }

    public String getAuthCopyRight() {
        return AuthCopyRight;
    }

    public void setAuthCopyRight(String authCopyRight) {
        AuthCopyRight = authCopyRight;
    }

    public String getDescCopyRight() {
        return DescCopyRight;
    }

    public void setDescCopyRight(String descCopyRight) {
        DescCopyRight = descCopyRight;
    }

    public String getJoinTimeCopyRight() {
        return JoinTimeCopyRight;
    }

    public void setJoinTimeCopyRight(String joinTimeCopyRight) {
        JoinTimeCopyRight = joinTimeCopyRight;
    }

    public long getLastChapterUpdateTime() {
        return LastChapterUpdateTime;
    }

    public void setLastChapterUpdateTime(long lastChapterUpdateTime) {
        LastChapterUpdateTime = lastChapterUpdateTime;
    }

    /**
     * Returns the string ActionStatusString, the same value as getActionStatusString, and never
     * reads the int ActionStatus.
     */
    public String getBookStatus() {
        return ActionStatusString;
    }

    /**
     * Overwrites ActionStatusString, so a later getActionStatusString returns this same value.
     */
    public void setBookStatus(String bookStatus) {
        this.ActionStatusString = bookStatus;
    }

    public int getIsLimit() {
        return IsLimit;
    }

    public void setIsLimit(int isLimit) {
        IsLimit = isLimit;
    }

    public long getLimitEnd() {
        return LimitEnd;
    }

    public int getCheckLevel() {
        return CheckLevel;
    }

    public void setCheckLevel(int checkLevel) {
        CheckLevel = checkLevel;
    }

    public void setLimitEnd(long limitEnd) {
        LimitEnd = limitEnd;
    }

    public long getLimitStart() {
        return LimitStart;
    }

    public void setLimitStart(long limitStart) {
        LimitStart = limitStart;
    }

    public ArrayList<PostBasicBean> getBookReviewList() {
        return BookReviewList;
    }

    /**
     * Returns the list as assigned, possibly null, whereas the review and related lists are always
     * typed as ArrayList.
     */
    public List<BookPeripheralItem> getBookPeripheralItems() {
        return BookPeripheralItems;
    }

    public void setBookPeripheralItems(List<BookPeripheralItem> bookPeripheralItems) {
        BookPeripheralItems = bookPeripheralItems;
    }

    public void setBookReviewList(ArrayList<PostBasicBean> bookReviewList) {
        BookReviewList = bookReviewList;
    }

    public int getBookForumCount() {
        return BookForumCount;
    }

    public void setBookForumCount(int bookForumCount) {
        BookForumCount = bookForumCount;
    }

    public long getAdId() {
        return AdId;
    }

    public void setAdId(long adId) {
        AdId = adId;
    }

    public long getAnchorId() {
        return AnchorId;
    }

    public void setAnchorId(long anchorId) {
        AnchorId = anchorId;
    }

    public String getAnchorName() {
        return AnchorName;
    }

    public void setAnchorName(String anchorName) {
        AnchorName = anchorName;
    }

    public String getAudioName() {
        return AudioName;
    }

    public void setAudioName(String audioName) {
        AudioName = audioName;
    }

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public int getChapterCount() {
        return ChapterCount;
    }

    public void setChapterCount(int chapterCount) {
        ChapterCount = chapterCount;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public long getLastChapterCreateTime() {
        return LastChapterCreateTime;
    }

    public void setLastChapterCreateTime(long lastChapterCreateTime) {
        LastChapterCreateTime = lastChapterCreateTime;
    }

    public long getLastChapterId() {
        return LastChapterId;
    }

    public void setLastChapterId(long lastChapterId) {
        LastChapterId = lastChapterId;
    }

    public String getLastChapterName() {
        return LastChapterName;
    }

    public void setLastChapterName(String lastChapterName) {
        LastChapterName = lastChapterName;
    }

    public int getReadAll() {
        return ReadAll;
    }

    public void setReadAll(int readAll) {
        ReadAll = readAll;
    }


    public int getSubCategoryId() {
        return SubCategoryId;
    }

    public void setSubCategoryId(int subCategoryId) {
        SubCategoryId = subCategoryId;
    }

    public String getSubCategoryName() {
        return SubCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        SubCategoryName = subCategoryName;
    }

    public long getAuthorPostCount() {
        return AuthorPostCount;
    }

    public void setAuthorPostCount(long authorPostCount) {
        AuthorPostCount = authorPostCount;
    }
}
