/*
 * Holds what a book's last page shows: book and author identity, ticket, donation and red-packet
 * counters, fan and review data, and side payloads kept as raw JSON. update copies a fixed set of
 * scalar fields from a JSONObject through opt* lookups, so absent keys become 0 or "". Lists, JSON
 * payloads, role data and the book type string are filled through setters instead. String getters
 * fall back to "" and integer flags count as true only when they equal 1.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.repository.entity.mark.FootprintsMemory;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean;
import com.jaltelio.QDReader.repository.entity.role.RoleListItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookLastPageItem {
    // book
    private long BookId;
    private String BookName;
    private String BookTypeStr = "";
    private int BookType;
    private String BookStatus;
    /**
     * Gson maps the JSON key ActionStatus onto this field, and update reads the same key by hand,
     * so both routes fill it alike.
     */
    @SerializedName("ActionStatus")
    private int BookStatusValue;
    private long AuthorId;
    private String AuthorName;
    private long SourceBookId;
    private int BookForumCount;// 本书点评总数
    private int GoodReviewCount;// 本书精点总数
    private ArrayList<PostBasicBean> BookReviewList;// 本书点评列表
    private List<FansItem> FansList;
    private String BookFansUserName;
    private String BookFansRankName;
    private int TotalFansCount = 0;
    // 作者其他书
    private int AlsoBookCount;// 作者其他书总数
    private String AlsoBookName;// 作者其他书name
    // 外围
    private List<BookPeripheralItem> aroundListItem;
    private JSONArray shuhuangJSONArray;
    private int RcmRank;
    private int RcmTicketCount;
    private int MonthTicketRank;
    private int MonthTicketCount;
    private int DonateCount;
    private MonthTicketTip MonthTicketTip;
    private int HongBaoCanGrabCount;
    private int HongBaoCount;
    private int EnableDonate;
    private int EnableVoteMonth;
    private JSONObject bookPartInfoJson;
    private int IsAutoPay;
    private int IsAutoRemind;
    private int RBLCount;
    private ArrayList<RecomBookListSimpleItem> RBLArrayList;
    private JSONObject similarFavorJson;
    private RoleListItem roleListItem;
    private long Cbid;
    private long AuthorPostCount;
    private RoleLikeRewardVideoInfo RoleLikeInfo;
    private FootprintsMemory FootprintsMemory;// 阅读足迹
    private int ViewType;// 1 不显示推荐票入口
    private int EnableHongBao;
    private int CircleEnable;
    private SuperFans SuperFans;// 超级粉丝团
    @SerializedName("AdOperationalLocation")
    public AdOperationalLocation mAdOperationalLocation = new AdOperationalLocation();

    public BookLastPageItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * A null argument changes nothing. Otherwise every listed key overwrites its field, and an
     * absent key resets it (optInt/optLong give 0, optString gives ""), so an update with partial
     * JSON clears the counters it omits. Fields outside this list keep their previous values.
     */
    public void update(JSONObject jsonObject) {
        if (jsonObject != null) {

            BookId = jsonObject.optLong("BookId");
            BookName = jsonObject.optString("BookName");
            AuthorId = jsonObject.optLong("AuthorId");
            AuthorName = jsonObject.optString("AuthorName");
            BookForumCount = jsonObject.optInt("BookForumCount");
            GoodReviewCount = jsonObject.optInt("GoodReviewCount");
            BookStatus = jsonObject.optString("BookStatus");
            BookStatusValue = jsonObject.optInt("ActionStatus");

            RcmRank = jsonObject.optInt("RcmRank");
            RcmTicketCount = jsonObject.optInt("RcmTicketCount");
            MonthTicketRank = jsonObject.optInt("MonthTicketRank");
            MonthTicketCount = jsonObject.optInt("MonthTicketCount");
            DonateCount = jsonObject.optInt("DonateCount");
            HongBaoCount = jsonObject.optInt("HongBaoCount");
            HongBaoCanGrabCount = jsonObject.optInt("HongBaoCanGrabCount");
            EnableDonate = jsonObject.optInt("EnableDonate");
            EnableVoteMonth = jsonObject.optInt("EnableVoteMonth");
            AlsoBookCount = jsonObject.optInt("AlsoBookCount");
            AlsoBookName = jsonObject.optString("AlsoBookName");
            SourceBookId = jsonObject.optLong("SourceBookId");
            IsAutoPay = jsonObject.optInt("IsAutoPay");
            IsAutoRemind = jsonObject.optInt("IsAutoRemind");

        }
    }


    public long getBookId() {
        return BookId;
    }

    public String getBookTypeStr() {
        // Guards against null, since setBookTypeStr stores whatever string it is given.
        return BookTypeStr == null ? "" : BookTypeStr;
    }

    /**
     * Keeps BookTypeStr and BookType in step, so both should change only through here. "qd" maps
     * to the text type value and "comic" to the comic value; any other string, null included,
     * gives -1, because "qd".equals(null) is false.
     */
    public void setBookTypeStr(String bookType) {
        this.BookTypeStr = bookType;

        if ("qd".equals(bookType)) {
            this.BookType = QDBookType.TEXT.getValue();
        } else if ("comic".equals(bookType)) {
            this.BookType = QDBookType.COMIC.getValue();
        } else {
            this.BookType = -1;
        }
    }

    public int getBookType(){
        return BookType;
    }

    public String getBookName() {
        // Returns "" whenever StringUtil2.isEmpty reports the name as empty; the other string
        // getters below follow the same pattern.
        return StringUtil2.isEmpty(BookName) ? "" : BookName;
    }

    public String getBookStatus() {
        return StringUtil2.isEmpty(BookStatus) ? "" : BookStatus;
    }

    public int getBookStatusValue() {
        return BookStatusValue;
    }

    public long getAuthorId() {
        return AuthorId;
    }

    public String getAuthorName() {
        return StringUtil2.isEmpty(AuthorName) ? "" : AuthorName;
    }

    /**
     * True only for a positive SourceBookId that differs from BookId: BookId 100 with SourceBookId
     * 200 gives true, while SourceBookId 0 or 100 gives false.
     */
    public boolean isSeriesBook() {
        return SourceBookId > 0 && BookId != SourceBookId;
    }

    public long getSourceBookId() {
        return SourceBookId;
    }

    public JSONObject getBookPartInfoJson() {
        return bookPartInfoJson;
    }

    public void setBookPartInfoJson(JSONObject partInfoJson) {
        this.bookPartInfoJson = partInfoJson;
    }

    /**
     * Only the value 1 counts as on; 0, the default when the key is absent, and any other number
     * count as off.
     */
    public boolean isAutoBuy() {
        return IsAutoPay == 1;
    }

    public boolean isAutoRemind() {
        return IsAutoRemind == 1;
    }

    public int getRcmTicketCount() {
        return RcmTicketCount;
    }

    public int getRcmTicketRank() {
        return RcmRank;
    }

    public int getMonthTicketCount() {
        return MonthTicketCount;
    }

    public com.jaltelio.QDReader.repository.entity.MonthTicketTip getMonthTicketTip() {
        return MonthTicketTip;
    }

    public int getMonthTicketRank() {
        return MonthTicketRank;
    }

    public boolean isMonthTicketVoteEnable() {
        return EnableVoteMonth == 1;
    }

    public int getDonateCount() {
        return DonateCount;
    }

    public boolean isDonateEnable() {
        return EnableDonate == 1;
    }

    /**
     * Caps the displayed count at 99: 150 becomes 99 and 5 stays 5; negative values pass through
     * unchanged.
     */
    public int getCanGrabHongBaoCount() {
        return Math.min(99, HongBaoCanGrabCount);
    }

    public int getHongBaoTotalCount() {
        return HongBaoCount;
    }



    public int getFansCount() {
        return TotalFansCount;
    }

    public String getFansUserName() {
        return StringUtil2.isEmpty(BookFansUserName) ? "" : BookFansUserName;
    }

    public String getFansRankName() {
        return StringUtil2.isEmpty(BookFansRankName) ? "" : BookFansRankName;
    }

    /**
     * A list that was never set counts as empty.
     */
    public int getFansListSize() {
        return FansList == null ? 0 : FansList.size();
    }

    /**
     * Out-of-range indexes return null instead of throwing: with three fans, index 3 or -1 yields
     * null.
     */
    public FansItem getFansItemInList(int index) {
        return (index > -1 && index < getFansListSize()) ? FansList.get(index) : null;
    }

    public RoleListItem getRoleListItem() {
        return roleListItem;
    }

    public void setRoleListItem(RoleListItem roleListItem) {
        this.roleListItem = roleListItem;
    }


    public int getCommentCount() {
        return BookForumCount;
    }

    public int getEssenceCommentCount() {
        return GoodReviewCount;
    }

    public ArrayList<PostBasicBean> getCommentList() {
        // When no list has been set, each call returns a fresh empty list, so items added to it
        // are not kept by this object.
        return BookReviewList == null ? new ArrayList<>() : BookReviewList;
    }

    public void setBookReviewList(ArrayList<PostBasicBean> bookReviewList) {
        this.BookReviewList = bookReviewList;
    }


    public int getAuthorWroteBookCount() {
        return AlsoBookCount;
    }

    public String getAuthorWroteBookName() {
        return AlsoBookName;
    }

    public List<BookPeripheralItem> getPeripheralItemList() {
        return aroundListItem;
    }

    public void setPeripheralItemList(List<BookPeripheralItem> aroundListItem) {
        this.aroundListItem = aroundListItem;
    }

    public JSONArray getShuhuangJSONArray() {
        return shuhuangJSONArray;
    }

    public void setShuhuangJSONArray(JSONArray shuhuangJSONArray) {
        this.shuhuangJSONArray = shuhuangJSONArray;
    }

    public JSONObject getSimilarFavorJson() {
        return similarFavorJson;
    }

    public void setSimilarFavorJson(JSONObject similarFavorJson) {
        this.similarFavorJson = similarFavorJson;
    }


    /**
     * The count is stored apart from the list, so getRBLCount need not equal the list's size.
     */
    public void setRBLData(int count,ArrayList<RecomBookListSimpleItem> listSimpleItems){
        this.RBLCount=count;
        this.RBLArrayList=listSimpleItems;
    }

    public int getRBLCount() {
        return RBLCount;
    }

    public ArrayList<RecomBookListSimpleItem> getRBLArrayList() {
        return RBLArrayList;
    }

    public long getCbid() {
        return Cbid;
    }

    public void setCbid(long cbid) {
        Cbid = cbid;
    }

    public long getAuthorPostCount() {
        return AuthorPostCount;
    }

    public void setAuthorPostCount(long authorPostCount) {
        AuthorPostCount = authorPostCount;
    }

    public RoleLikeRewardVideoInfo getRoleLikeInfo() {
        return RoleLikeInfo;
    }

    public FootprintsMemory getFootprintsMemory() {
        return FootprintsMemory;
    }

    public int getViewType() {
        return ViewType;
    }

    /**
     * Despite the get prefix, returns a flag that is true only when EnableHongBao is 1.
     */
    public boolean getEnableHongBao() {
        return EnableHongBao == 1;
    }

    public boolean isCircleEnable() {
        return CircleEnable == 1;
    }

    public SuperFans getSuperFans() {
        return SuperFans;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing BookLastPageItem; its
     * fields use the Gson names Location, Image, Text and ActionUrl.
     */
    public class AdOperationalLocation {
        @SerializedName("Location")
        private int mLocation;
        @SerializedName("Image")
        private String mImage;
        @SerializedName("Text")
        private String mText;
        @SerializedName("ActionUrl")
        private String mActionUrl;

        public AdOperationalLocation() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public int getLocation() {
            return mLocation;
        }

        public void setLocation(int location) {
            mLocation = location;
        }

        public String getImage() {
            return mImage;
        }

        public void setImage(String image) {
            mImage = image;
        }

        public String getText() {
            return mText;
        }

        public void setText(String text) {
            mText = text;
        }

        public String getActionUrl() {
            return mActionUrl;
        }

        public void setActionUrl(String actionUrl) {
            mActionUrl = actionUrl;
        }
    }

}
