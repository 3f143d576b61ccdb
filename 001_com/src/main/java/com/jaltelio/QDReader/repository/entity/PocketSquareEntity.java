/*
 * Holds the Gson-mapped form of one JSON object: a top-level ActionUrl string and a ComponentList
 * array, each element of which becomes a ComponentListBean. A component can carry an image-text
 * list, a single book, a jump link, chart data with ranked items and a book list, all as nested
 * static beans. BookBean is reused by components, chart items and image-text entries, so any
 * change to it affects all three. Gson matches each field to the key in its @SerializedName, so
 * Java fields can be renamed freely but editing an annotation string stops that key from being
 * read. There is no logic or validation: getters hand back the stored objects and lists, not
 * copies, and setters store what they are given.
 */
package com.jaltelio.QDReader.repository.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Root bean: both fields stay null when their keys are absent from the JSON, so callers must check
 * before use.
 */
public class PocketSquareEntity {
    @SerializedName("ActionUrl")
    private String actionUrl;
    /**
     * Keeps the order of the JSON array; an empty array gives an empty list, and a missing key
     * leaves null.
     */
    @SerializedName("ComponentList")
    private List<ComponentListBean> componentList;

    public String getActionUrl() {
        return actionUrl;
    }

    /**
     * Returns the stored list itself, so adding or removing through it changes this entity.
     */
    public List<ComponentListBean> getComponentList() {
        return componentList;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    /**
     * Stores the reference as given, null included; later changes to the caller's list show up
     * here.
     */
    public void setComponentList(List<ComponentListBean> componentList) {
        this.componentList = componentList;
    }

    /**
     * One block of the component list. Which nested fields are filled depends only on the JSON,
     * and nothing here checks that resultType or style agree with the fields that are present, so
     * each nested object or list must be null-checked on its own.
     */
    public static class ComponentListBean {
        /**
         * A missing key leaves 0, which cannot be told apart from a real 0 id.
         */
        @SerializedName("NodeId")
        private long nodeId;
        /**
         * Kept as the raw number from the JSON; 0 when the key is absent, and a value beyond int
         * range makes Gson fail the parse.
         */
        @SerializedName("ResultType")
        private int resultType;
        @SerializedName("Style")
        private String style;
        @SerializedName("Title")
        private String title;
        @SerializedName("Description")
        private String description;
        /**
         * Null when absent; an empty JSON array gives an empty list.
         */
        @SerializedName("ImageTextList")
        private List<ImageTextListBean> imageTextList;
        @SerializedName("Book")
        private BookBean book;
        @SerializedName("ResourceUrl")
        private String resourceUrl;
        @SerializedName("Jump")
        private JumpBean jump;
        /**
         * A single nested object, not a list; null when the key is absent.
         */
        @SerializedName("ChartData")
        private ChartDataBean chartData;
        /**
         * Gson builds this class through its implicit no-arg constructor, so the initializer runs
         * first: when the JSON has no BookList key, callers get an empty list instead of null.
         * Calling setBookList(null) still makes the field null.
         */
        @SerializedName("BookList")
        private List<BookStoreData> bookList = new ArrayList<>();

        public BookBean getBook() {
            return book;
        }

        /**
         * Returns the stored list, not a copy; the initial empty list is shared with nothing else,
         * so edits stay within this component.
         */
        public List<BookStoreData> getBookList() {
            return bookList;
        }

        public ChartDataBean getChartData() {
            return chartData;
        }

        public String getDescription() {
            return description;
        }

        public List<ImageTextListBean> getImageTextList() {
            return imageTextList;
        }

        public JumpBean getJump() {
            return jump;
        }

        public long getNodeId() {
            return nodeId;
        }

        public String getResourceUrl() {
            return resourceUrl;
        }

        public int getResultType() {
            return resultType;
        }

        public String getStyle() {
            return style;
        }

        public String getTitle() {
            return title;
        }

        public void setBook(BookBean book) {
            this.book = book;
        }

        /**
         * Replaces the initial empty list outright; passing null removes the non-null default.
         */
        public void setBookList(List<BookStoreData> bookList) {
            this.bookList = bookList;
        }

        public void setChartData(ChartDataBean chartData) {
            this.chartData = chartData;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImageTextList(List<ImageTextListBean> imageTextList) {
            this.imageTextList = imageTextList;
        }

        public void setJump(JumpBean jump) {
            this.jump = jump;
        }

        public void setNodeId(long nodeId) {
            this.nodeId = nodeId;
        }

        public void setResourceUrl(String resourceUrl) {
            this.resourceUrl = resourceUrl;
        }

        public void setResultType(int resultType) {
            this.resultType = resultType;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Has no fields, so Gson reads a JSON object here into an empty instance and drops its
     * contents. The value must be a JSON object or null; a string or array under ExtContextMap
     * makes the parse fail. The only thing callers can learn is whether the key was present and
     * non-null.
     */
    public static class ExtContextMapBean {
    }


    /**
     * Chart block of a component. totalCount is read as sent and is not tied to the list: with
     * TotalCount 50 and ten items, getTotalCount() returns 50 and the list holds 10 entries.
     */
    public static class ChartDataBean {
        @SerializedName("TotalCount")
        private int totalCount;
        /**
         * Kept as the raw string; no date parsing or format check happens here.
         */
        @SerializedName("UpdateTime")
        private String updateTime;
        @SerializedName("ChartItemList")
        private List<ChartItemListBean> chartItemList;

        public List<ChartItemListBean> getChartItemList() {
            return chartItemList;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setChartItemList(List<ChartItemListBean> chartItemList) {
            this.chartItemList = chartItemList;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }

    /**
     * One ranked entry of a chart. bid is an int while bookId and qdBookId are longs, so only the
     * latter two can hold ids above 2147483647.
     */
    public static class ChartItemListBean {
        @SerializedName("Bid")
        private int bid;
        @SerializedName("BookId")
        private long bookId;
        /**
         * Raw string from the JSON; nothing here relates it to which of the id fields is set.
         */
        @SerializedName("BookIdType")
        private String bookIdType;
        @SerializedName("Score")
        private int score;
        @SerializedName("RankNum")
        private int rankNum;
        /**
         * Declared int, so the JSON value must be a whole number: Gson turns 9.0 into 9 but fails
         * the whole parse on 9.5.
         */
        @SerializedName("DoubleScore")
        private int doubleScore;
        /**
         * Nothing here derives trend from rankNum and preRankNum: with RankNum 3, PreRankNum 5 and
         * Trend 0 the entry keeps all three as sent.
         */
        @SerializedName("PreRankNum")
        private int preRankNum;
        @SerializedName("Trend")
        private int trend;
        /**
         * Opaque string, stored without parsing.
         */
        @SerializedName("Data")
        private String data;
        @SerializedName("QdBookId")
        private long qdBookId;
        /**
         * Same BookBean type as the component's own book; null when the key is absent.
         */
        @SerializedName("Book")
        private BookBean book;
        /**
         * Only records presence of the key; see ExtContextMapBean for what is kept.
         */
        @SerializedName("ExtContextMap")
        private ExtContextMapBean extContextMap;

        public int getBid() {
            return bid;
        }

        public BookBean getBook() {
            return book;
        }

        public long getBookId() {
            return bookId;
        }

        public String getBookIdType() {
            return bookIdType;
        }

        public String getData() {
            return data;
        }

        public int getDoubleScore() {
            return doubleScore;
        }

        public ExtContextMapBean getExtContextMap() {
            return extContextMap;
        }

        public int getPreRankNum() {
            return preRankNum;
        }

        public long getQdBookId() {
            return qdBookId;
        }

        public int getRankNum() {
            return rankNum;
        }

        public int getScore() {
            return score;
        }

        public int getTrend() {
            return trend;
        }

        public void setBid(int bid) {
            this.bid = bid;
        }

        public void setBook(BookBean book) {
            this.book = book;
        }

        public void setBookId(long bookId) {
            this.bookId = bookId;
        }

        public void setBookIdType(String bookIdType) {
            this.bookIdType = bookIdType;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setDoubleScore(int doubleScore) {
            this.doubleScore = doubleScore;
        }

        public void setExtContextMap(ExtContextMapBean extContextMap) {
            this.extContextMap = extContextMap;
        }

        public void setPreRankNum(int preRankNum) {
            this.preRankNum = preRankNum;
        }

        public void setQdBookId(long qdBookId) {
            this.qdBookId = qdBookId;
        }

        public void setRankNum(int rankNum) {
            this.rankNum = rankNum;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setTrend(int trend) {
            this.trend = trend;
        }
    }

    /**
     * Book record shared by ComponentListBean, ChartItemListBean and ImageTextListBean. All values
     * are scalars; times are kept as raw strings and flags as ints, each 0 or null when its key is
     * missing.
     */
    public static class BookBean {

        @SerializedName("AdditionalBookInfo")
        private String additionalBookInfo;
        @SerializedName("AuthorId")
        private int authorId;
        @SerializedName("CategoryId")
        private int categoryId;
        @SerializedName("CategoryName")
        private String categoryName;
        @SerializedName("ChannelId")
        private int channelId;
        @SerializedName("ChannelName")
        private String channelName;
        @SerializedName("Description")
        private String description;
        @SerializedName("FreeType")
        private int freeType;
        /**
         * Int flags, not booleans: a JSON true or false under these keys fails the parse, and an
         * absent key reads as 0.
         */
        @SerializedName("ImageExist")
        private int imageExist;
        @SerializedName("IsVip")
        private int isVip;
        @SerializedName("Form")
        private int form;
        /**
         * Raw string; no date parsing happens here.
         */
        @SerializedName("CheckTime")
        private String checkTime;
        @SerializedName("LastUpdateChapterId")
        private int lastUpdateChapterId;
        @SerializedName("LastUpdateChapterName")
        private String lastUpdateChapterName;
        @SerializedName("LastVipUpdateChapterId")
        private int lastVipUpdateChapterId;
        @SerializedName("LastVipUpdateChapterName")
        private String lastVipUpdateChapterName;
        @SerializedName("LastChapterUpdateTime")
        private String lastChapterUpdateTime;
        @SerializedName("LastVipChapterUpdateTime")
        private String lastVipChapterUpdateTime;
        /**
         * Int ids, unlike bookId which is a long; values above int range make Gson reject the
         * object.
         */
        @SerializedName("Qdbid")
        private int qdbid;
        @SerializedName("Qqbid")
        private int qqbid;
        /**
         * String here, so a numeric JSON value is also accepted and kept as its text.
         */
        @SerializedName("SignStatus")
        private String signStatus;
        @SerializedName("SubCategoryId")
        private int subCategoryId;
        @SerializedName("SubCategoryName")
        private String subCategoryName;
        @SerializedName("UniteCategoryId")
        private int uniteCategoryId;
        @SerializedName("UniteFreeType")
        private int uniteFreeType;
        @SerializedName("UniteSubCategoryId")
        private int uniteSubCategoryId;
        /**
         * Long, so counts above int range are accepted here.
         */
        @SerializedName("WordsCount")
        private long wordsCount;
        @SerializedName("TotalChapterCount")
        private int totalChapterCount;
        @SerializedName("VipTime")
        private String vipTime;
        @SerializedName("Site")
        private int site;
        /**
         * Int in this bean but String in BookListBean; the same key is typed per class, so
         * changing one does not change the other.
         */
        @SerializedName("AuditStatus")
        private int auditStatus;
        @SerializedName("AuthorName")
        private String authorName;
        @SerializedName("HideTag")
        private String hideTag;
        @SerializedName("CheckLevel")
        private int checkLevel;
        @SerializedName("OpenSite")
        private String openSite;
        @SerializedName("BookStatus")
        private String bookStatus;
        /**
         * Long, while qdbid and qqbid are ints.
         */
        @SerializedName("BookId")
        private long bookId;
        @SerializedName("BookName")
        private String bookName;

        public String getAdditionalBookInfo() {
            return additionalBookInfo;
        }

        public int getAuditStatus() {
            return auditStatus;
        }

        public int getAuthorId() {
            return authorId;
        }

        public String getAuthorName() {
            return authorName;
        }

        public long getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public String getBookStatus() {
            return bookStatus;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public int getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public int getCheckLevel() {
            return checkLevel;
        }

        public String getCheckTime() {
            return checkTime;
        }

        public String getDescription() {
            return description;
        }

        public int getForm() {
            return form;
        }

        public int getFreeType() {
            return freeType;
        }

        public String getHideTag() {
            return hideTag;
        }

        public int getImageExist() {
            return imageExist;
        }

        public int getIsVip() {
            return isVip;
        }

        public String getLastChapterUpdateTime() {
            return lastChapterUpdateTime;
        }

        public int getLastUpdateChapterId() {
            return lastUpdateChapterId;
        }

        public String getLastUpdateChapterName() {
            return lastUpdateChapterName;
        }

        public String getLastVipChapterUpdateTime() {
            return lastVipChapterUpdateTime;
        }

        public int getLastVipUpdateChapterId() {
            return lastVipUpdateChapterId;
        }

        public String getLastVipUpdateChapterName() {
            return lastVipUpdateChapterName;
        }

        public String getOpenSite() {
            return openSite;
        }

        public int getQdbid() {
            return qdbid;
        }

        public int getQqbid() {
            return qqbid;
        }

        public String getSignStatus() {
            return signStatus;
        }

        public int getSite() {
            return site;
        }

        public int getSubCategoryId() {
            return subCategoryId;
        }

        public String getSubCategoryName() {
            return subCategoryName;
        }

        public int getTotalChapterCount() {
            return totalChapterCount;
        }

        public int getUniteCategoryId() {
            return uniteCategoryId;
        }

        public int getUniteFreeType() {
            return uniteFreeType;
        }

        public int getUniteSubCategoryId() {
            return uniteSubCategoryId;
        }

        public String getVipTime() {
            return vipTime;
        }

        public long getWordsCount() {
            return wordsCount;
        }

        public void setAdditionalBookInfo(String additionalBookInfo) {
            this.additionalBookInfo = additionalBookInfo;
        }

        public void setAuditStatus(int auditStatus) {
            this.auditStatus = auditStatus;
        }

        public void setAuthorId(int authorId) {
            this.authorId = authorId;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public void setBookId(long bookId) {
            this.bookId = bookId;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        public void setBookStatus(String bookStatus) {
            this.bookStatus = bookStatus;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setCheckLevel(int checkLevel) {
            this.checkLevel = checkLevel;
        }

        public void setCheckTime(String checkTime) {
            this.checkTime = checkTime;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setForm(int form) {
            this.form = form;
        }

        public void setFreeType(int freeType) {
            this.freeType = freeType;
        }

        public void setHideTag(String hideTag) {
            this.hideTag = hideTag;
        }

        public void setImageExist(int imageExist) {
            this.imageExist = imageExist;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public void setLastChapterUpdateTime(String lastChapterUpdateTime) {
            this.lastChapterUpdateTime = lastChapterUpdateTime;
        }

        public void setLastUpdateChapterId(int lastUpdateChapterId) {
            this.lastUpdateChapterId = lastUpdateChapterId;
        }

        public void setLastUpdateChapterName(String lastUpdateChapterName) {
            this.lastUpdateChapterName = lastUpdateChapterName;
        }

        public void setLastVipChapterUpdateTime(String lastVipChapterUpdateTime) {
            this.lastVipChapterUpdateTime = lastVipChapterUpdateTime;
        }

        public void setLastVipUpdateChapterId(int lastVipUpdateChapterId) {
            this.lastVipUpdateChapterId = lastVipUpdateChapterId;
        }

        public void setLastVipUpdateChapterName(String lastVipUpdateChapterName) {
            this.lastVipUpdateChapterName = lastVipUpdateChapterName;
        }

        public void setOpenSite(String openSite) {
            this.openSite = openSite;
        }

        public void setQdbid(int qdbid) {
            this.qdbid = qdbid;
        }

        public void setQqbid(int qqbid) {
            this.qqbid = qqbid;
        }

        public void setSignStatus(String signStatus) {
            this.signStatus = signStatus;
        }

        public void setSite(int site) {
            this.site = site;
        }

        public void setSubCategoryId(int subCategoryId) {
            this.subCategoryId = subCategoryId;
        }

        public void setSubCategoryName(String subCategoryName) {
            this.subCategoryName = subCategoryName;
        }

        public void setTotalChapterCount(int totalChapterCount) {
            this.totalChapterCount = totalChapterCount;
        }

        public void setUniteCategoryId(int uniteCategoryId) {
            this.uniteCategoryId = uniteCategoryId;
        }

        public void setUniteFreeType(int uniteFreeType) {
            this.uniteFreeType = uniteFreeType;
        }

        public void setUniteSubCategoryId(int uniteSubCategoryId) {
            this.uniteSubCategoryId = uniteSubCategoryId;
        }

        public void setVipTime(String vipTime) {
            this.vipTime = vipTime;
        }

        public void setWordsCount(long wordsCount) {
            this.wordsCount = wordsCount;
        }
    }

    /**
     * Text and link pair; both are plain strings with no URL or empty-value check.
     */
    public static class JumpBean {
        @SerializedName("Text")
        private String text;
        @SerializedName("Link")
        private String link;

        public String getLink() {
            return link;
        }

        public String getText() {
            return text;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Book entry type separate from BookBean, with different Java types for shared keys:
     * AuditStatus is a String here and an int there, AuthorId a long here and an int there. A JSON
     * object read into one class does not need to fit the other's types.
     */
    public static class BookListBean {
        /**
         * A JSON number under this key is also accepted, so 2 arrives as the string "2".
         */
        @SerializedName("AuditStatus")
        private String auditStatus;
        @SerializedName("AuthorId")
        private long authorId;
        @SerializedName("AuthorName")
        private String authorName;
        @SerializedName("BookId")
        private long bookId;
        @SerializedName("BookLevel")
        private int bookLevel;
        @SerializedName("BookName")
        private String bookName;
        @SerializedName("BookStatus")
        private String bookStatus;
        @SerializedName("CategoryName")
        private String categoryName;
        @SerializedName("Cbid")
        private long cbid;
        @SerializedName("ChapterCount")
        private int chapterCount;
        @SerializedName("CheckLevel")
        private int checkLevel;
        @SerializedName("Cover")
        private String cover;
        @SerializedName("Description")
        private String description;
        /**
         * Raw List: the JSON value must be an array, and Gson fills it with generic values (maps,
         * lists, strings, Doubles, booleans), so each element must be cast by the caller.
         */
        @SerializedName("ExtMap")
        private List extMap;
        @SerializedName("Free")
        private int free;
        @SerializedName("Honor")
        private String honor;
        /**
         * A single MarkersBean object here, whereas ImageTextListBean reads the same Markers key
         * as a list; a JSON array under this key fails the parse.
         */
        @SerializedName("Markers")
        private ImageTextListBean.MarkersBean markers;
        /**
         * Int, stored as sent; no range check, so values outside 0 to 100 are kept.
         */
        @SerializedName("OriginDiscountPercent")
        private int originDiscountPercent;
        @SerializedName("ReadAll")
        private int readAll;
        @SerializedName("Recommendation")
        private String recommendation;
        /**
         * String here but int in ChartItemListBean; a numeric JSON value is kept as its text, e.g.
         * 8.5 becomes "8.5".
         */
        @SerializedName("Score")
        private String score;
        @SerializedName("SubCategoryName")
        private String subCategoryName;
        @SerializedName("Tag")
        private String tag;
        /**
         * Raw List with the same generic element types as extMap.
         */
        @SerializedName("VariableExtMap")
        private List variableExtMap;
        @SerializedName("VipWordsCount")
        private int vipWordsCount;
        @SerializedName("WordsCount")
        private long wordsCount;

        public String getAuditStatus() {
            return auditStatus;
        }

        public long getAuthorId() {
            return authorId;
        }

        public String getAuthorName() {
            return authorName;
        }

        public long getBookId() {
            return bookId;
        }

        public int getBookLevel() {
            return bookLevel;
        }

        public String getBookName() {
            return bookName;
        }

        public String getBookStatus() {
            return bookStatus;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public long getCbid() {
            return cbid;
        }

        public int getChapterCount() {
            return chapterCount;
        }

        public int getCheckLevel() {
            return checkLevel;
        }

        public String getCover() {
            return cover;
        }

        public String getDescription() {
            return description;
        }

        public List getExtMap() {
            return extMap;
        }

        public int getFree() {
            return free;
        }

        public String getHonor() {
            return honor;
        }

        public ImageTextListBean.MarkersBean getMarkers() {
            return markers;
        }

        public int getOriginDiscountPercent() {
            return originDiscountPercent;
        }

        public int getReadAll() {
            return readAll;
        }

        public String getRecommendation() {
            return recommendation;
        }

        public String getScore() {
            return score;
        }

        public String getSubCategoryName() {
            return subCategoryName;
        }

        public String getTag() {
            return tag;
        }

        public List getVariableExtMap() {
            return variableExtMap;
        }

        public int getVipWordsCount() {
            return vipWordsCount;
        }

        public long getWordsCount() {
            return wordsCount;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }

        public void setAuthorId(long authorId) {
            this.authorId = authorId;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public void setBookId(long bookId) {
            this.bookId = bookId;
        }

        public void setBookLevel(int bookLevel) {
            this.bookLevel = bookLevel;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        public void setBookStatus(String bookStatus) {
            this.bookStatus = bookStatus;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setCbid(long cbid) {
            this.cbid = cbid;
        }

        public void setChapterCount(int chapterCount) {
            this.chapterCount = chapterCount;
        }

        public void setCheckLevel(int checkLevel) {
            this.checkLevel = checkLevel;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setExtMap(List extMap) {
            this.extMap = extMap;
        }

        public void setFree(int free) {
            this.free = free;
        }

        public void setHonor(String honor) {
            this.honor = honor;
        }

        public void setMarkers(ImageTextListBean.MarkersBean markers) {
            this.markers = markers;
        }

        public void setOriginDiscountPercent(int originDiscountPercent) {
            this.originDiscountPercent = originDiscountPercent;
        }

        public void setReadAll(int readAll) {
            this.readAll = readAll;
        }

        public void setRecommendation(String recommendation) {
            this.recommendation = recommendation;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setSubCategoryName(String subCategoryName) {
            this.subCategoryName = subCategoryName;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setVariableExtMap(List variableExtMap) {
            this.variableExtMap = variableExtMap;
        }

        public void setVipWordsCount(int vipWordsCount) {
            this.vipWordsCount = vipWordsCount;
        }

        public void setWordsCount(long wordsCount) {
            this.wordsCount = wordsCount;
        }
    }

    /**
     * One image-and-text entry of a component. Entries keep the JSON array order; nothing here
     * sorts by sortNum or filters by the start and end times.
     */
    public static class ImageTextListBean {
        @SerializedName("Id")
        private long id;
        @SerializedName("ColumnId")
        private long columnId;
        @SerializedName("Title")
        private String title;
        @SerializedName("Description")
        private String description;
        @SerializedName("JumpUrl")
        private String jumpUrl;
        @SerializedName("ImageUrl")
        private String imageUrl;
        /**
         * Stored only; the list order is not changed by it.
         */
        @SerializedName("SortNum")
        private int sortNum;
        /**
         * Raw strings for startTime and endTime, never parsed or compared here.
         */
        @SerializedName("StartTime")
        private String startTime;
        @SerializedName("EndTime")
        private String endTime;
        @SerializedName("BookId")
        private long bookId;
        /**
         * Raw Lists: values must be JSON arrays and hold generic Gson values that callers cast.
         */
        @SerializedName("VariableExtMap")
        private List variableExtMap;
        @SerializedName("ExtMap")
        private List extMap;
        /**
         * A list here, unlike the single Markers object in BookListBean; null when absent.
         */
        @SerializedName("Markers")
        private List<MarkersBean> markers;
        /**
         * Separate from bookId: either may be set without the other, and nothing checks that they
         * match.
         */
        @SerializedName("Book")
        private BookBean book;

        public BookBean getBook() {
            return book;
        }

        public long getBookId() {
            return bookId;
        }

        public long getColumnId() {
            return columnId;
        }

        public String getDescription() {
            return description;
        }

        public String getEndTime() {
            return endTime;
        }

        public List getExtMap() {
            return extMap;
        }

        public long getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public List<MarkersBean> getMarkers() {
            return markers;
        }

        public int getSortNum() {
            return sortNum;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getTitle() {
            return title;
        }

        public List getVariableExtMap() {
            return variableExtMap;
        }

        public void setBook(BookBean book) {
            this.book = book;
        }

        public void setBookId(long bookId) {
            this.bookId = bookId;
        }

        public void setColumnId(long columnId) {
            this.columnId = columnId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setExtMap(List extMap) {
            this.extMap = extMap;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setMarkers(List<MarkersBean> markers) {
            this.markers = markers;
        }

        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVariableExtMap(List variableExtMap) {
            this.variableExtMap = variableExtMap;
        }

        /**
         * Marker label and colour; the colour is kept as a raw string and not parsed.
         */
        public static class MarkersBean {
            @SerializedName("Text")
            private String text;
            @SerializedName("Color")
            private String color;

            public String getColor() {
                return color;
            }

            public String getText() {
                return text;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }

}
