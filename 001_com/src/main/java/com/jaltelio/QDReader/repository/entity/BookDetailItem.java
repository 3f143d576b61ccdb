/*
 * Holds one book's detail record as a mutable bean of private fields with plain getters and
 * setters. The fields use PascalCase names, which Gson (whose annotation the class imports) uses
 * as JSON keys by default, so renaming a field changes the key it reads. mDiscountInfo is the one
 * field given an explicit key. getAuthorInfo is the only accessor with logic: it builds and caches
 * an author entity from Author and AuthorId on first read. Several getters have no setter, so
 * within this class those private fields are written only by deserialization.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.repository.entity.author.AuthorInfoEntity;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean;
import com.jaltelio.QDReader.repository.entity.role.RoleItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BookDetailItem {
    private String AuthCopyRight;
    private ArrayList<BookHonorItem> BookHonor;
    private String BookName;
    private String BookStatus;
    private String CategoryName;
    private String SubCategoryName;
    private String Author;
    private String DescCopyRight;
    private String Description;
    private String JoinTimeCopyRight;
    /**
     * Spelled with a capital ID, unlike LastVipUpdateChapterId below. Each spelling is its own
     * JSON key, so the two cannot be made to match by renaming one without changing the key it is
     * read from.
     */
    private int LastUpdateChapterID;
    private String LastUpdateChapterName;
    private String LastVipUpdateChapterName;
    /**
     * The field and getBookId are long, but setBookId takes an int. Through that setter only
     * values in int range can be written, while deserialization writes the field directly.
     */
    private long BookId;
    private float BookStar;
    private int CategoryId;
    private int IsPublication;
    private int IsVip;
    private int WordsCnt;
    /**
     * Written by two overloads, setAuthorId(long) and setAuthorId(int), and both widen into this
     * long. It is also copied into the entity that getAuthorInfo builds, so it must hold its final
     * value before that first call.
     */
    private long AuthorId;
    /**
     * Same split as BookId: a long field and getter, but an int-taking setSourceBookId.
     */
    private long SourceBookId;
    private int IsLimit;
    private long LimitStart;
    private long LimitEnd;
    private long LastChapterUpdateTime;
    private String LastUpdateChapter;
    private int TotalChapterCount;
    private int MonthTicketCount;
    private int DonateCount;
    private int RecommendAll;
    private String RecommendWord;
    private int ChargeType;
    private String EventFlag;
    private long AuthorPostCount;
    private long Adid;
    private int BookForumCount;
    private long BssReadTotal;
    private int BssRecomTotal;
    private List<OperatingItem> UserAdmins;// 作者运营人员信息
    private int LastVipUpdateChapterId;
    private long LastVipChapterUpdateTime;
    /**
     * Exposed through getRoleItems and setRoleItems, whose names differ from the field. The JSON
     * key is still the field name, RoleList.
     */
    private ArrayList<RoleItem> RoleList;// 角色信息
    private int TotalRoleCount; // 角色数量
    private int HasUserAdmin; // 是否有运营人员
    private int RecomBookListCount; // 推书单数量
    private String SourceBookName;
    private List<BookRecommendItem> BookFriendsRecommend;
    private String BookFansDesc; // 书籍的粉丝排行描述
    private String BookFansRankName;
    private String BookFansUserName;
    private BookPartInfoItem BookPartInfo;
    private FreshManItem FreshManSimple; // 百万新书简介信息
    /**
     * Unlike the other list fields this is an org.json JSONArray, so callers read its entries by
     * index and key rather than as typed items.
     */
    private JSONArray RecomBookList;
    private int IsOutBook; // 是否需要跳转外链
    private ArrayList<PostBasicBean> BookReviewList; // 作品点评
    /**
     * When the object is built through the no-arg constructor and nothing overwrites this field,
     * it reads -1. That sets an absent investor count apart from a real count of 0.
     */
    private long NewBookInvestCount = -1; // 百万新书接口用到的字段：投资人数
    private long Cbid;
    private List<BookRecommendItem> SameRecommend;
    private int IsMemberBook; //是否是会员书籍
    private int AuthorRecommendFlag; // 是否显示为好书推荐
    private RoleLikeRewardVideoInfo RoleLikeInfo;//角色打call 任务
    /**
     * The JSON key InterestInfo fills mDiscountInfo. Renaming the field does not change the key,
     * but changing the annotation does. The value is read through getDiscountInfo and has no
     * setter.
     */
    @SerializedName("InterestInfo")
    private String mDiscountInfo;
    private int IsOffline;
    private int EnableDonate; // 普通打赏开关
    private int EnableVoteMonth; // 月票开关
    /**
     * Stays null until setAuthorInfo is called or getAuthorInfo builds a fallback from Author and
     * AuthorId.
     */
    private AuthorInfoEntity AuthorInfo;
    private int IsJingPai; // 是否是精品
    private List<FansItem> FansList; //头像列表
    private int TotalFansCount;


    private List<BookPeripheralItem> BookPeripheralItems; // 周边
    private List<QDRecomBookListMineTabItem> ListMineTabItems;
    private int HonorTotalCount;
    /**
     * Only a getter exists for BookLevel, while BookMode has both a getter and a setter.
     */
    private int BookLevel;
    private int BookMode;

    /**
     * Assigns nothing itself, so every field starts at its Java default (null, 0 or 0f), except
     * NewBookInvestCount at -1.
     */
    public BookDetailItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getBookLevel(){
        return BookLevel;
    }

    /**
     * HonorTotalCount is kept apart from BookHonor and is never computed from that list's size.
     * Each is set on its own.
     */
    public int getHonorTotalCount() {
        return HonorTotalCount;
    }

    public void setHonorTotalCount(int honorTotalCount) {
        HonorTotalCount = honorTotalCount;
    }

    public List<QDRecomBookListMineTabItem> getListMineTabItems() {
        return ListMineTabItems;
    }

    public void setListMineTabItems(List<QDRecomBookListMineTabItem> listMineTabItems) {
        ListMineTabItems = listMineTabItems;
    }

    public List<BookPeripheralItem> getBookPeripheralItems() {
        return BookPeripheralItems;
    }

    public void setBookPeripheralItems(List<BookPeripheralItem> bookPeripheralItems) {
        BookPeripheralItems = bookPeripheralItems;
    }

    /**
     * TotalFansCount is not derived from FansList's size; the two are stored and set
     * independently.
     */
    public int getTotalFansCount() {
        return TotalFansCount;
    }

    public void setTotalFansCount(int totalFansCount) {
        TotalFansCount = totalFansCount;
    }

    public List<FansItem> getFansList() {
        return FansList;
    }

    public void setFansList(List<FansItem> fansItem) {
        FansList = fansItem;
    }

    /**
     * Paired with the int overload further down. An int argument selects that overload and a long
     * argument selects this one, and both store the same widened value.
     */
    public void setAuthorId(long authorId) {
        AuthorId = authorId;
    }

    public ArrayList<RoleItem> getRoleItems() {
        return RoleList;
    }

    public void setRoleItems(ArrayList<RoleItem> roleItems) {
        this.RoleList = roleItems;
    }

    public long getAdid() {
        return Adid;
    }

    public void setAdid(long adid) {
        Adid = adid;
    }

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it are seen through this
     * object too.
     */
    public JSONArray getRecomBookList() {
        return RecomBookList;
    }

    public int getRecomBookListCount() {
        return RecomBookListCount;
    }

    public void setRecomBookListCount(int recomBookListCount) {
        RecomBookListCount = recomBookListCount;
    }

    /**
     * TotalRoleCount is stored independently of RoleList and is never computed from the list here.
     */
    public int getTotalRoleCount() {
        return TotalRoleCount;
    }

    public void setTotalRoleCount(int totalRoleCount) {
        TotalRoleCount = totalRoleCount;
    }

    public int getEnableDonate() {
        return EnableDonate;
    }

    public void setEnableDonate(int enableDonate) {
        EnableDonate = enableDonate;
    }

    public int getEnableVoteMonth() {
        return EnableVoteMonth;
    }

    public void setEnableVoteMonth(int enableVoteMonth) {
        EnableVoteMonth = enableVoteMonth;
    }


    public void setRecomBookList(JSONArray recomBookList) {
        RecomBookList = recomBookList;
    }

    public FreshManItem getFreshManSimple() {
        return FreshManSimple;
    }

    public void setFreshManSimple(FreshManItem freshManSimple) {
        FreshManSimple = freshManSimple;
    }

    public int getIsOutBook() {
        return IsOutBook;
    }

    public void setIsOutBook(int isOutBook) {
        IsOutBook = isOutBook;
    }

    public long getAuthorId() {
        return AuthorId;
    }

    /**
     * Int overload of setAuthorId. For example, setAuthorId(42) lands here and stores 42L.
     */
    public void setAuthorId(int authorId) {
        AuthorId = authorId;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    /**
     * Returns the stored author entity, or builds a minimal one when none was supplied but an
     * author name exists. The built entity is written back into AuthorInfo, so every later call
     * returns that same object and later AuthorId changes do not reach it. Example: Author is a
     * non-empty name, AuthorId is 42 and AuthorInfo is null. The first call creates an entity with
     * id 42 and an empty image URL, and a later setAuthorId(7) leaves that entity at 42.
     */
    public AuthorInfoEntity getAuthorInfo() {
        // An entity that is already present always wins. When StringUtil2.isEmpty reports Author
        // as empty, nothing is built and the method returns null.
        if (AuthorInfo == null && !StringUtil2.isEmpty(Author)) {
            AuthorInfo = new AuthorInfoEntity();
            AuthorInfo.setAuthorId(AuthorId);
            // No image URL is available from this class's fields, so it is set to an empty string
            // explicitly.
            AuthorInfo.setRealImageUrl("");
        }
        return AuthorInfo;
    }

    /**
     * Setting null here re-enables the fallback in getAuthorInfo. The next call then rebuilds the
     * entity from the current Author and AuthorId.
     */
    public void setAuthorInfo(AuthorInfoEntity authorInfo) {
        AuthorInfo = authorInfo;
    }

    public String getBookFansDesc() {
        return BookFansDesc;
    }

    public void setBookFansDesc(String bookFansDesc) {
        BookFansDesc = bookFansDesc;
    }

    public int getBookForumCount() {
        return BookForumCount;
    }

    public void setBookForumCount(int bookForumCount) {
        BookForumCount = bookForumCount;
    }

    public List<BookRecommendItem> getBookFriendsRecommend() {
        return BookFriendsRecommend;
    }

    public void setBookFriendsRecommend(List<BookRecommendItem> mBookFriendsRecommend) {
        this.BookFriendsRecommend = mBookFriendsRecommend;
    }

    public List<BookRecommendItem> getSameRecommend() {
        return SameRecommend;
    }

    public void setSameRecommend(List<BookRecommendItem> mSameRecommend) {
        SameRecommend = mSameRecommend;
    }

    /**
     * Has no setter; the list comes from deserialization and is returned as stored.
     */
    public ArrayList<PostBasicBean> getBookReviewList() {
        return BookReviewList;
    }

    public ArrayList<BookHonorItem> getBookHonor() {
        return BookHonor;
    }

    public void setBookHonor(ArrayList<BookHonorItem> bookHonor) {
        BookHonor = bookHonor;
    }

    public long getBookId() {
        return BookId;
    }

    /**
     * Takes an int although the field is long. The value is widened, so 123 is stored as 123L.
     */
    public void setBookId(int bookId) {
        BookId = bookId;
    }

    public String getSourceBookName() {
        return SourceBookName;
    }

    public void setSourceBookName(String sourceBookName) {
        SourceBookName = sourceBookName;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public long getSourceBookId() {
        return SourceBookId;
    }

    /**
     * Int parameter widened into the long field, as in setBookId.
     */
    public void setSourceBookId(int sourceBookId) {
        SourceBookId = sourceBookId;
    }

    public BookPartInfoItem getBookPartInfo() {
        return BookPartInfo;
    }

    public void setBookPartInfo(BookPartInfoItem bookPartInfo) {
        BookPartInfo = bookPartInfo;
    }

    public String getAuthCopyRight() {
        return AuthCopyRight;
    }

    public void setAuthCopyRight(String authCopyRight) {
        AuthCopyRight = authCopyRight;
    }

    public float getBookStar() {
        return BookStar;
    }

    public void setBookStar(float bookStar) {
        BookStar = bookStar;
    }

    public int getWordsCnt() {
        return WordsCnt;
    }

    public void setWordsCnt(int wordsCnt) {
        WordsCnt = wordsCnt;
    }

    public String getBookStatus() {
        return BookStatus;
    }

    public void setBookStatus(String bookStatus) {
        BookStatus = bookStatus;
    }

    public long getBssReadTotal() {
        return BssReadTotal;
    }

    public void setBssReadTotal(long bssReadTotal) {
        BssReadTotal = bssReadTotal;
    }

    public int getBssRecomTotal() {
        return BssRecomTotal;
    }

    public void setBssRecomTotal(int bssRecomTotal) {
        BssRecomTotal = bssRecomTotal;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public String getSubCategoryName() {
        return SubCategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    /**
     * The parameter is named categoryName, but only SubCategoryName is written; CategoryName is
     * left untouched.
     */
    public void setSubCategoryName(String categoryName) {
        SubCategoryName = categoryName;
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

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getIsPublication() {
        return IsPublication;
    }

    public void setIsPublication(int isPublication) {
        IsPublication = isPublication;
    }

    public int getIsJingPai() {
        return IsJingPai;
    }

    public void setIsJingPai(int isJingPai) {
        IsJingPai = isJingPai;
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

    public void setLimitEnd(long limitEnd) {
        LimitEnd = limitEnd;
    }

    public long getLimitStart() {
        return LimitStart;
    }

    public void setLimitStart(long limitStart) {
        LimitStart = limitStart;
    }

    public int getIsOffline() {
        return IsOffline;
    }

    public void setIsOffline(int isOffline) {
        IsOffline = isOffline;
    }

    public int getIsVip() {
        return IsVip;
    }

    public void setIsVip(int isVip) {
        IsVip = isVip;
    }

    public long getLastChapterUpdateTime() {
        return LastChapterUpdateTime;
    }

    public void setLastChapterUpdateTime(long lastChapterUpdateTime) {
        LastChapterUpdateTime = lastChapterUpdateTime;
    }

    public String getLastUpdateChapter() {
        return LastUpdateChapter;
    }

    public void setLastUpdateChapter(String lastUpdateChapter) {
        LastUpdateChapter = lastUpdateChapter;
    }

    public int getLastVipUpdateChapterId() {
        return LastVipUpdateChapterId;
    }

    public void setLastVipUpdateChapterId(int lastVipUpdateChapterId) {
        LastVipUpdateChapterId = lastVipUpdateChapterId;
    }

    public String getLastVipUpdateChapterName() {
        return LastVipUpdateChapterName;
    }

    public void setLastVipUpdateChapterName(String lastVipUpdateChapterName) {
        LastVipUpdateChapterName = lastVipUpdateChapterName;
    }

    public long getLastVipChapterUpdateTime() {
        return LastVipChapterUpdateTime;
    }

    public void setLastVipChapterUpdateTime(long lastVipChapterUpdateTime) {
        LastVipChapterUpdateTime = lastVipChapterUpdateTime;
    }


    public int getLastUpdateChapterID() {
        return LastUpdateChapterID;
    }

    public void setLastUpdateChapterID(int lastUpdateChapterID) {
        LastUpdateChapterID = lastUpdateChapterID;
    }

    public String getLastUpdateChapterName() {
        return LastUpdateChapterName;
    }

    public void setLastUpdateChapterName(String lastUpdateChapterName) {
        LastUpdateChapterName = lastUpdateChapterName;
    }

    public int getTotalChapterCount() {
        return TotalChapterCount;
    }

    public void setTotalChapterCount(int totalChapterCount) {
        TotalChapterCount = totalChapterCount;
    }

    public int getMonthTicketCount() {
        return MonthTicketCount;
    }

    public void setMonthTicketCount(int monthTicketCount) {
        MonthTicketCount = monthTicketCount;
    }

    public int getDonateCount() {
        return DonateCount;
    }

    public void setDonateCount(int donateCount) {
        DonateCount = donateCount;
    }

    public int getRecommendAll() {
        return RecommendAll;
    }

    public void setRecommendAll(int recommendAll) {
        RecommendAll = recommendAll;
    }

    public String getRecommendWord() {
        return RecommendWord;
    }

    public void setRecommendWord(String recommendWord) {
        RecommendWord = recommendWord;
    }

    public int getChargeType() {
        return ChargeType;
    }

    public void setChargeType(int chargeType) {
        ChargeType = chargeType;
    }

    public String getEventFlag() {
        return EventFlag;
    }

    public void setEventFlag(String eventFlag) {
        EventFlag = eventFlag;
    }

    /**
     * BookFansUserName and BookFansRankName below have getters only, so their values come from
     * deserialization.
     */
    public String getBookFansUserName() {
        return BookFansUserName;
    }

    public String getBookFansRankName(){
        return BookFansRankName;
    }

    public long getNewBookInvestCount() {
        return NewBookInvestCount;
    }

    public void setNewBookInvestCount(long newBookInvestCount) {
        NewBookInvestCount = newBookInvestCount;
    }

    public long getCbid() {
        return Cbid;
    }

    public void setCbid(long Cbid) {
        this.Cbid = Cbid;
    }

    public long getAuthorPostCount() {
        return AuthorPostCount;
    }

    public void setAuthorPostCount(long authorPostCount) {
        AuthorPostCount = authorPostCount;
    }

    public int getIsMemberBook(){
        return IsMemberBook;
    }

    public void setIsMemberBook(int isMemberBook){
        IsMemberBook = isMemberBook;
    }

    /**
     * AuthorRecommendFlag, RoleLikeInfo and the discount info below are read-only here and have no
     * setters.
     */
    public int getAuthorRecommendFlag() {
        return AuthorRecommendFlag;
    }

    public RoleLikeRewardVideoInfo getRoleLikeInfo() {
        return RoleLikeInfo;
    }

    public String getDiscountInfo() {
        return mDiscountInfo;
    }

    public int getHasUserAdmin() {
        return HasUserAdmin;
    }

    public void setHasUserAdmin(int hasUserAdmin) {
        HasUserAdmin = hasUserAdmin;
    }

    /**
     * Returns the stored list itself. HasUserAdmin is a separate field and is not derived from
     * this list, so setting one does not update the other.
     */
    public List<OperatingItem> getUserAdmins() {
        return UserAdmins;
    }

    public void setUserAdmins(List<OperatingItem> userAdmins) {
        UserAdmins = userAdmins;
    }

    public int getBookMode(){
        return BookMode;
    }

    public void setBookMode(int bookMode){
        BookMode = bookMode;
    }

}
