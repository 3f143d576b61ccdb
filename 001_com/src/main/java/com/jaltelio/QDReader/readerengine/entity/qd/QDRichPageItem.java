/*
 * Holds what is known about one laid-out page of a chapter. This covers its location (chapter id,
 * page index, start and end indices and positions, scroll offsets) and its content as ordered
 * line, sentence and keyword lists. It also holds the rectangles of tappable areas and page-level
 * metadata such as type, category, error code and the book, chapter and author names. Other code
 * fills it through setters and by changing the live collections that the getters return, since no
 * getter copies. A QDReadViewExtraConcat is created with every instance and receives reward-video
 * and ask-month data passed in through this class; reset nulls most collections, so it fits as the
 * last call on a page.
 */
package com.jaltelio.QDReader.readerengine.entity.qd;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseArray;

import com.jaltelio.QDReader.readerengine.entity.QDPageCategory;
import com.ixlefen.midpage.entity.MidPageDivideModel;

import java.util.ArrayList;
import java.util.List;

public class QDRichPageItem {

    // 绝对位置
    protected long chapterId;
    /**
     * These are stored only through their setters; nothing here derives the page index, the start
     * and end indices or the start and end positions from the line list.
     */
    protected int pageIndex;
    protected int startIndex;
    protected int endIndex;


    /**
     * Sentences of this page; setSentencesItems replaces the whole list and reset clears and nulls
     * it.
     */
    protected ArrayList<QDBookSentencesItem> sentencesItems = new ArrayList<>();

    private int startPos, endPos;
    /**
     * Lines in display order; getFirstRichLineItem and getLastRichLineItem read its two ends, and
     * addLineItems can insert in the middle.
     */
    private ArrayList<QDRichLineItem> richLineItems = new ArrayList<>();
    /**
     * Both positions start at -1, below any valid list index, until their setters store a value.
     */
    protected int speakPosition = -1;// 带读到的position
    protected int ttsSynthesizePosition = -1;// tts合成到的position

    // 用来搜索的
    private ArrayList<QDKeywordItem> keywordItems = new ArrayList<>();

    private String remainTopStr;
    private RectF passwordRedPacketContentRect;
    /**
     * Keyed by int through SparseArray; with no setters, callers fill these two maps through their
     * getters, and reset leaves them untouched.
     */
    private SparseArray<RectF> commentTextRectList = new SparseArray<>();
    private SparseArray<RectF> praiseRectList = new SparseArray<>();// 赞的小手Rect
    private List<RectF> authorAndChapterCommentBgRectFList = new ArrayList<>();
    private List<RectF> authorAndChapterCommentBgBorderLineRectFList = new ArrayList<>();
    /**
     * These single rects stay null until their setters run, and reset does not touch them.
     */
    private RectF hotCommentRect;//热评Rect
    private RectF readTimeRect;//阅读时长
    private Rect chapterTongRenPublishRect;//章评区统合帖发表评论Rect
    private Rect chapterCommentCountContentRect;//章评区总评数Rect
    private RectF guideRect;//引导点击Rect
    /**
     * Starts as a rect with all four edges at -1 rather than null, so its getter returns non-null
     * until setPasswordRedPacketBgRectF or reset replaces it; reset sets it to null.
     */
    private RectF passwordRedPacketBgRectF = new RectF(-1f,-1f,-1f,-1f);
    private List<RectF> passwordRedPacketBgBorderLineRectFList = new ArrayList<>();
    private boolean isChapterCommentEnable = false;//是否打开章评
    private QDReadViewExtraConcat mReadViewExtraConcat;
    /**
     * Both scroll offsets are 0 until set.
     */
    private float pageStartScrollY;
    private float pageEndScrollY;
    private int hasAskTicket;

    private Rect retryBtnRect;
    private boolean hasVolumePage;
    private boolean hasVolumeContent;
    private QDRichPageType pageType;
    private QDPageCategory pageCategory;
    private long qdBookId;
    private int errCode;
    private String errStr;
    private String bookName;
    private String chapterName;
    private String authorName;

    private boolean isRoleAttached;
    /**
     * Not touched by reset, so it keeps its contents afterwards, as do the single rects and the
     * two SparseArray maps.
     */
    private List<Integer> paraNoList = new ArrayList<>();

    private MidPageDivideModel mMidPageModel;

    public QDRichPageItem() {
        // Created once here and assigned nowhere else in this class, so setRewardVideoInfo and
        // setAskMonthInfo always find it non-null.
        mReadViewExtraConcat = new QDReadViewExtraConcat();
    }

    public ArrayList<QDKeywordItem> getKeywordItems() {
        return keywordItems;
    }

    /**
     * Keeps the caller's list itself, so later changes through either reference show on this page.
     */
    public void setKeywordItems(
        ArrayList<QDKeywordItem> keywordItems) {
        this.keywordItems = keywordItems;
    }

    /**
     * Throws NullPointerException after reset, which nulls keywordItems.
     */
    public void clearKeywordItems() {
        keywordItems.clear();
    }

    public void setPageEndScrollY(float pageEndScrollY) {
        this.pageEndScrollY = pageEndScrollY;
    }

    public float getPageEndScrollY() {
        return this.pageEndScrollY;
    }

    public void setPageStartScrollY(float pageStartScrollY) {
        this.pageStartScrollY = pageStartScrollY;
    }

    public float getPageStartScrollY() {
        return this.pageStartScrollY;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public QDPageCategory getPageCategory() {
        return pageCategory;
    }

    public void setPageCategory(QDPageCategory pageCategory) {
        this.pageCategory = pageCategory;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    /**
     * Clears and then drops the line, keyword, sentence, comment-background and red-packet border
     * lists, and drops the red-packet background rect. Clearing before nulling also empties any of
     * these lists a caller still holds from a getter or handed in through a setter. Afterwards
     * addLineItem, addLineItems, removeLineItem and clearKeywordItems throw NullPointerException,
     * while getFirstRichLineItem and getLastRichLineItem return null.
     */
    public void reset() {
        // 重置内容
        if (richLineItems != null) {
            richLineItems.clear();
            richLineItems = null;
        }

        if (keywordItems != null) {
            keywordItems.clear();
            keywordItems = null;
        }

        if (sentencesItems != null) {
            sentencesItems.clear();
            sentencesItems = null;
        }
        if (authorAndChapterCommentBgRectFList != null){
            authorAndChapterCommentBgRectFList.clear();
            authorAndChapterCommentBgRectFList = null;
        }
        if (authorAndChapterCommentBgBorderLineRectFList != null){
            authorAndChapterCommentBgBorderLineRectFList.clear();
            authorAndChapterCommentBgBorderLineRectFList = null;
        }
        passwordRedPacketBgRectF = null;
        if (passwordRedPacketBgBorderLineRectFList != null){
            passwordRedPacketBgBorderLineRectFList.clear();
            passwordRedPacketBgBorderLineRectFList = null;
        }
    }

    public QDReadViewExtraConcat getReadViewExtraConcat() {
        return mReadViewExtraConcat;
    }

    public void setHasVolumePage(boolean hasVolumePage) {
        this.hasVolumePage = hasVolumePage;
    }

    public boolean isHasVolumePage() {
        return hasVolumePage;
    }

    public void setHasVolumeContent(boolean hasVolumeContent) {
        this.hasVolumeContent = hasVolumeContent;
    }

    public boolean isHasVolumeContent() {
        return hasVolumeContent;
    }

    public void setPageType(QDRichPageType pageType) {
        this.pageType = pageType;
    }

    public QDRichPageType getPageType() {
        return pageType;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrStr(String errStr) {
        this.errStr = errStr;
    }

    public String getErrStr() {
        return errStr;
    }

    public void setQdBookId(long qdBookId) {
        this.qdBookId = qdBookId;
    }

    public long getQdBookId() {
        return qdBookId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    /**
     * Returns the live list, or null after reset.
     */
    public ArrayList<QDRichLineItem> getRichLineItems() {
        return richLineItems;
    }

    public void addLineItem(QDRichLineItem item) {
        richLineItems.add(item);
    }

    /**
     * Inserts items before the line at position and shifts later lines down; position must be from
     * 0 to the current size, so 0 prepends and size() appends, and anything else throws
     * IndexOutOfBoundsException.
     */
    public void addLineItems(int position, ArrayList<QDRichLineItem> items) {
        richLineItems.addAll(position, items);
    }

    public ArrayList<QDBookSentencesItem> getSentencesItems() {
        return sentencesItems;
    }

    public void setSentencesItems(ArrayList<QDBookSentencesItem> sentencesItems) {
        this.sentencesItems = sentencesItems;
    }

    public String getRemainTopStr() {
        // Maps both null and empty to an empty string, so callers never get null.
        return TextUtils.isEmpty(remainTopStr) ? "" : remainTopStr;
    }

    public void setRemainTopStr(String remainTopStr) {
        this.remainTopStr = remainTopStr;
    }

    public RectF getPasswordRedPacketContentRect() {
        return passwordRedPacketContentRect;
    }

    public void setPasswordRedPacketContentRect(RectF passwordRedPacketContentRect) {
        this.passwordRedPacketContentRect = passwordRedPacketContentRect;
    }

    /**
     * Returns the live map, so entries put by the caller are stored on this page.
     */
    public SparseArray<RectF> getCommentTextRectList() {
        return commentTextRectList;
    }

    public SparseArray<RectF> getPraiseRectList() {
        return praiseRectList;
    }

    /**
     * Returns the live list, which reset clears and then nulls.
     */
    public List<RectF> getAuthorAndChapterCommentBgRectFList() {
        return authorAndChapterCommentBgRectFList;
    }

    public void setAuthorAndChapterCommentBgRectFList(List<RectF> authorAndChapterCommentBgRectFList) {
        this.authorAndChapterCommentBgRectFList = authorAndChapterCommentBgRectFList;
    }

    public List<RectF> getAuthorAndChapterCommentBgBorderLineRectFList() {
        return authorAndChapterCommentBgBorderLineRectFList;
    }

    public void setAuthorAndChapterCommentBgBorderLineRectFList(List<RectF> authorAndChapterCommentBgBorderLineRectFList) {
        this.authorAndChapterCommentBgBorderLineRectFList = authorAndChapterCommentBgBorderLineRectFList;
    }

    public RectF getHotCommentRect() {
        return hotCommentRect;
    }

    public void setHotCommentRect(RectF hotCommentRect) {
        this.hotCommentRect = hotCommentRect;
    }

    public Rect getChapterTongRenPublishRect() {
        return chapterTongRenPublishRect;
    }

    public void setChapterTongRenPublishRect(Rect chapterTongRenPublishRect) {
        this.chapterTongRenPublishRect = chapterTongRenPublishRect;
    }

    public Rect getChapterCommentCountContentRect() {
        return chapterCommentCountContentRect;
    }

    public void setChapterCommentCountContentRect(Rect chapterCommentCountContentRect) {
        this.chapterCommentCountContentRect = chapterCommentCountContentRect;
    }

    public RectF getGuideRect() {
        return guideRect;
    }

    public void setGuideRect(RectF guideRect) {
        this.guideRect = guideRect;
    }

    /**
     * False until set.
     */
    public void setChapterCommentEnable(boolean chapterCommentEnable) {
        isChapterCommentEnable = chapterCommentEnable;
    }

    public boolean isChapterCommentEnable() {
        return isChapterCommentEnable;
    }

    public List<RectF> getPasswordRedPacketBgBorderLineRectFList() {
        return passwordRedPacketBgBorderLineRectFList;
    }

    public void setPasswordRedPacketBgBorderLineRectFList(List<RectF> passwordRedPacketBgBorderLineRectFList) {
        this.passwordRedPacketBgBorderLineRectFList = passwordRedPacketBgBorderLineRectFList;
    }

    public RectF getPasswordRedPacketBgRectF() {
        return passwordRedPacketBgRectF;
    }

    public void setPasswordRedPacketBgRectF(RectF passwordRedPacketBgRectF) {
        this.passwordRedPacketBgRectF = passwordRedPacketBgRectF;
    }

    /**
     * Forwards to the extra-data holder created in the constructor.
     */
    public void setRewardVideoInfo(RewardVideoInfo rewardVideoInfo){
        if (this.mReadViewExtraConcat != null){
            this.mReadViewExtraConcat.setRewardVideoInfo(rewardVideoInfo);
        }
    }

    public void setAskMonthInfo(AuthorAskMonthData data){
        if (this.mReadViewExtraConcat != null){
            this.mReadViewExtraConcat.setAuthorAskMonthData(data);
        }
    }

    public int getHasAskTicket() {
        return hasAskTicket;
    }

    public void setHasAskTicket(int hasAskTicket) {
        this.hasAskTicket = hasAskTicket;
    }

    /**
     * Returns false at once when pageIndex names another page. Otherwise it fetches the line,
     * which throws if lineIndex is outside the line list or the list was nulled by reset, and then
     * returns false.
     */
    public boolean isReadLine(int lineIndex, int pageIndex) {
        if (pageIndex != this.pageIndex) {
            return false;
        }
        QDRichLineItem richLineItem = richLineItems.get(lineIndex);
        return false;
    }

    public RectF getReadTimeRect() {
        return readTimeRect;
    }

    public void setReadTimeRect(RectF readTimeRect) {
        this.readTimeRect = readTimeRect;
    }

    public boolean isRoleAttached() {
        return isRoleAttached;
    }

    public void setRoleAttached(boolean roleAttached) {
        isRoleAttached = roleAttached;
    }

    public List<Integer> getParaNoList() {
        return paraNoList;
    }

    public void setParaNoList(List<Integer> paraNoList) {
        this.paraNoList = paraNoList;
    }

    /**
     * Removes by index, not by object, and skips any index outside 0 to size-1; with three lines,
     * i = 3 or i = -1 does nothing.
     */
    public void removeLineItem(int i) {
        if (i >= 0 && i < richLineItems.size()) {
            richLineItems.remove(i);
        }
    }

    //重试按钮Rect
    public void setRetryBtnRect(Rect rect) {
        this.retryBtnRect = rect;
    }

    public Rect getRetryBtnRect() {
        return retryBtnRect;
    }

    public int getSpeakPosition() {
        return speakPosition;
    }

    /**
     * Returns null when the list is null or empty; with three lines it returns the one at index 2.
     */
    public QDRichLineItem getLastRichLineItem(){
        if (this.richLineItems == null || this.richLineItems.size() == 0){
            return null;
        }

        return this.richLineItems.get(this.richLineItems.size() - 1);
    }

    /**
     * Uses the same guards as getLastRichLineItem but returns the line at index 0.
     */
    public QDRichLineItem getFirstRichLineItem(){
        if (this.richLineItems == null || this.richLineItems.size() == 0){
            return null;
        }

        return this.richLineItems.get(0);
    }

    /**
     * Stored as given; nothing here checks it against the sentence or line count.
     */
    public void setSpeakPosition(int speakPosition) {
        this.speakPosition = speakPosition;
    }

    public int getTtsSynthesizePosition() {
        return ttsSynthesizePosition;
    }

    public void setTtsSynthesizePosition(int ttsSynthesizePosition) {
        this.ttsSynthesizePosition = ttsSynthesizePosition;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public void setMidPageModel(MidPageDivideModel midPageModel) {
        mMidPageModel = midPageModel;
    }

    public MidPageDivideModel getMidPageModel() {
        return mMidPageModel;
    }
}
