/*
 * Holds one mid-page payload as a tree of Gson-mapped beans. A ContentInfoBean names the book and
 * chapter, followed by a list of MidPageListBean pages. Each page carries a MidPageConfigBean, a
 * TrackInfoBean, one DataBean and a list of WidgetsBean; each widget has its own config,
 * TrackInfoBean and DataBean. DataBean nests itself through its Items and Comments lists, so
 * content can go any number of levels deep. Every class implements Serializable, so a parsed tree
 * can go through Java serialization whole, provided any list put in through a setter is
 * serializable like the default ArrayList.
 */
package com.jaltelio.QDReader.repository.entity.midpage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MidPageModel implements Serializable {

    /**
     * Gson builds this class through its implicit no-arg constructor, so a JSON body with no
     * ContentInfo key keeps this empty bean and the getter returns non-null; an explicit JSON null
     * replaces it with null.
     */
    @SerializedName("ContentInfo")
    private ContentInfoBean mContentInfo = new ContentInfoBean();
    /**
     * The same default applies to the page list: a missing MidPageList key leaves an empty list
     * that callers can iterate without a null check, unless the JSON or setMidePageList supplied
     * null.
     */
    @SerializedName("MidPageList")
    private List<MidPageListBean> mMidePageList = new ArrayList<>();

    public ContentInfoBean getContentInfo() {
        return mContentInfo;
    }

    /**
     * Stores the given reference as is, so passing null undoes the non-null default from the field
     * initializer.
     */
    public void setContentInfo(ContentInfoBean ContentInfo) {
        this.mContentInfo = ContentInfo;
    }

    /**
     * Returns the field itself rather than a copy, so changes the caller makes to the list show up
     * in this model and in anything later serialized from it.
     */
    public List<MidPageListBean> getMidPageList() {
        return mMidePageList;
    }

    public void setMidePageList(List<MidPageListBean> MidPageList) {
        this.mMidePageList = MidPageList;
    }

    /**
     * Both ids are read as long, so values above 2147483647 parse without overflow; a missing id
     * stays 0 and a missing ChapterName stays null, since only the outer model pre-builds this
     * bean.
     */
    public static class ContentInfoBean implements Serializable {
        /**
         * BookId : 21
         * ChapterId : 52
         * ChapterName : 成书
         *
         */

        @SerializedName("BookId")
        private long mBookId;
        @SerializedName("ChapterId")
        private long mChapterId;
        @SerializedName("ChapterName")
        private String mChapterName;

        public long getBookId() {
            return mBookId;
        }

        public void setBookId(long BookId) {
            this.mBookId = BookId;
        }

        public long getChapterId() {
            return mChapterId;
        }

        public void setChapterId(long ChapterId) {
            this.mChapterId = ChapterId;
        }

        public String getChapterName() {
            return mChapterName;
        }

        public void setChapterName(String ChapterName) {
            this.mChapterName = ChapterName;
        }
    }

    /**
     * Holds per-page or per-widget tracking values, each page and each widget getting its own
     * instance. All of them are strings except CardId; Gson reads a JSON number into a String
     * field as its text, so the server may send either form.
     */
    public static class TrackInfoBean implements Serializable {
        /**
         * ColName :
         * DataType :
         * DataId :
         * Algid :
         * CardId : 0
         */

        @SerializedName("ColName")
        private String mColName;
        @SerializedName("DataType")
        private String mDataType;
        @SerializedName("DataId")
        private String mDataId;
        @SerializedName("Algid")
        private String mAlgid;
        /**
         * CardId is the only numeric tracking value, kept as long, and it is 0 when the key is
         * absent, as in the sample.
         */
        @SerializedName("CardId")
        private long mCardId;
        @SerializedName("ItemId")
        private String mItemId;
        @SerializedName("SPDataType")
        private String mSPDataType;
        @SerializedName("SPDataId")
        private String mSPDataId;
        // 以下字段非服务端下发
        private long mBookId = 0;
        /**
         * Like mBookId, this keeps 0 until its setter is called, so a reader cannot tell an unset
         * value from an explicit 0.
         */
        private long mPageId = 0;

        public long getBookId() {
            return mBookId;
        }

        public void setBookId(long BookId) {
            this.mBookId = BookId;
        }

        public long getPageId() {
            return mPageId;
        }

        public void setPageId(long PageId) {
            this.mPageId = PageId;
        }

        public String getColName() {
            return mColName;
        }

        public void setColName(String ColName) {
            this.mColName = ColName;
        }

        public String getDataType() {
            return mDataType;
        }

        public void setDataType(String DataType) {
            this.mDataType = DataType;
        }

        public String getDataId() {
            return mDataId;
        }

        public void setDataId(String DataId) {
            this.mDataId = DataId;
        }

        public String getAlgid() {
            return mAlgid;
        }

        public void setAlgid(String Algid) {
            this.mAlgid = Algid;
        }

        public long getCardId() {
            return mCardId;
        }

        public void setCardId(long CardId) {
            this.mCardId = CardId;
        }

        public String getItemId() {
            return mItemId;
        }

        public void setItemId(String ItemId) {
            this.mItemId = ItemId;
        }

        public String getSPDataType() {
            return mSPDataType;
        }

        public void setSPDataType(String SPDataType) {
            this.mSPDataType = SPDataType;
        }

        public String getSPDataId() {
            return mSPDataId;
        }

        public void setSPDataId(String SPDataId) {
            this.mSPDataId = SPDataId;
        }
    }

    /**
     * One content node: Items and Comments hold children of this same type, so code walking a page
     * must recurse into both lists to reach every node. URL, icon and Text fields start as empty
     * strings and the two color strings start null, so only the colors need a null check when the
     * JSON omits them.
     */
    public static class DataBean implements Serializable {
        /**
         * FontSize : 16
         * AlignType : 0
         * FontWeight : 1
         * Count : 999
         * IsLike : 0
         * Height : 729
         * Width : 540
         * Text : 女主在落马坡遇到男主 女主在落马坡遇到男主1
         * VideoUrl :
         * PlayIcon :
         * ActionUrl : qdreader://chapterid=8666572791
         * Type : 2
         * Items : []
         */
        @SerializedName("Comments")
        private List<DataBean> mComments = new ArrayList<>();

        /**
         * Declared above its field mItems; Java resolves fields anywhere in the class body, so
         * this order changes nothing.
         */
        public List<DataBean> getItems() {
            return mItems;
        }

        public void setItems(List<DataBean> Items) {
            this.mItems = Items;
        }

        public List<DataBean> getComments() {
            return mComments;
        }

        public void setComments(List<DataBean> Comments) {
            this.mComments = Comments;
        }

        /**
         * A missing Items or Comments key leaves an empty list, so recursion over the children
         * stops naturally at a leaf node.
         */
        @SerializedName("Items")
        private List<DataBean> mItems = new ArrayList<>();
        @SerializedName("FontSize")
        private int mFontSize;
        @SerializedName("AlignType")
        private int mAlignType;
        @SerializedName("FontWeight")
        private int mFontWeight;
        /**
         * Count is a long, so totals such as the sample 999, or values past 2147483647, are held
         * without overflow.
         */
        @SerializedName("Count")
        private long mCount;
        @SerializedName("Type")
        private int mType;
        /**
         * IsLike is an int holding 0 or 1 as in the sample; a boolean field would make Gson fail
         * on a JSON number.
         */
        @SerializedName("IsLike")
        private int mIsLike;
        /**
         * Height and Width both default to 0 when absent. The sample 729 and 540 give a
         * height-to-width ratio of 729 / 540 = 1.35, while a missing Width would make that ratio
         * divide by zero.
         */
        @SerializedName("Height")
        private int mHeight;
        @SerializedName("Width")
        private int mWidth;
        /**
         * Starts as an empty string rather than null, so text length and concatenation work on
         * nodes that carry no Text key.
         */
        @SerializedName("Text")
        private String mText = "";

        /**
         * LineSpace, BlankHeight and Style are plain ints that read as 0 when the JSON omits them.
         */
        @SerializedName("LineSpace")
        private int mLineSpace;
        @SerializedName("BlankHeight")
        private int mBlankHeight;
        @SerializedName("Style")
        private int mStyle;
        /**
         * The dark and normal text colors are kept as raw strings, not parsed here, and stay null
         * when absent.
         */
        @SerializedName("DarkTextColor")
        private String mDarkTextColor;
        @SerializedName("TextColor")
        private String mTextColor;

        public int getLineSpace() {
            return mLineSpace;
        }

        public void setLineSpace(int LineSpace) {
            this.mLineSpace = LineSpace;
        }

        /**
         * Marked with MidPageImageCache without an alternate list, so reading the annotation from
         * this field by reflection gives alternate() as an empty array.
         */
        @SerializedName("ImgUrl")
        @MidPageImageCache
        private String mImgUrl = "";
        @SerializedName("VideoUrl")
        private String mVideoUrl = "";
        @SerializedName("PlayIcon")
        private String mPlayIcon = "";
        @SerializedName("ActionUrl")
        private String mActionUrl = "";
        /**
         * Pre-built so getBackgroundImages is non-null when the key is absent, though its Normal
         * and Dark values are then still null.
         */
        @SerializedName("BackgroundImages")
        private BackgroundImagesBean mBackgroundImages = new BackgroundImagesBean();
        /**
         * DarkStyle pairs with Style the way DarkTextColor pairs with TextColor, and defaults to
         * 0.
         */
        @SerializedName("DarkStyle")
        private int mDarkStyle;

        public int getFontSize() {
            return mFontSize;
        }

        public void setFontSize(int FontSize) {
            this.mFontSize = FontSize;
        }

        public int getAlignType() {
            return mAlignType;
        }

        public void setAlignType(int AlignType) {
            this.mAlignType = AlignType;
        }

        public int getFontWeight() {
            return mFontWeight;
        }

        public void setFontWeight(int FontWeight) {
            this.mFontWeight = FontWeight;
        }

        public long getCount() {
            return mCount;
        }

        public void setCount(long Count) {
            this.mCount = Count;
        }

        public int getType() {
            return mType;
        }

        public void setType(int Type) {
            this.mType = Type;
        }

        public int getIsLike() {
            return mIsLike;
        }

        public void setIsLike(int IsLike) {
            this.mIsLike = IsLike;
        }

        public int getHeight() {
            return mHeight;
        }

        public void setHeight(int Height) {
            this.mHeight = Height;
        }

        public int getWidth() {
            return mWidth;
        }

        public void setWidth(int Width) {
            this.mWidth = Width;
        }

        public String getText() {
            return mText;
        }

        public void setText(String Text) {
            this.mText = Text;
        }

        public String getImgUrl() {
            return mImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.mImgUrl = ImgUrl;
        }

        public String getVideoUrl() {
            return mVideoUrl;
        }

        public void setVideoUrl(String VideoUrl) {
            this.mVideoUrl = VideoUrl;
        }

        public String getPlayIcon() {
            return mPlayIcon;
        }

        public void setPlayIcon(String PlayIcon) {
            this.mPlayIcon = PlayIcon;
        }

        public String getActionUrl() {
            return mActionUrl;
        }

        public void setActionUrl(String ActionUrl) {
            this.mActionUrl = ActionUrl;
        }

        public BackgroundImagesBean getBackgroundImages() {
            return mBackgroundImages;
        }

        public void setBackgroundImages(BackgroundImagesBean BackgroundImages) {
            this.mBackgroundImages = BackgroundImages;
        }

        public String getTextColor() {
            return mTextColor;
        }

        public void setTextColor(String TextColor) {
            this.mTextColor = TextColor;
        }

        public int getBlankHeight() {
            return mBlankHeight;
        }

        public void setBlankHeight(int BlankHeight) {
            this.mBlankHeight = BlankHeight;
        }

        public int getStyle() {
            return mStyle;
        }

        public void setStyle(int Style) {
            this.mStyle = Style;
        }

        public String getDarkTextColor() {
            return mDarkTextColor;
        }

        public void setDarkTextColor(String DarkTextColor) {
            this.mDarkTextColor = DarkTextColor;
        }

        public int getDarkStyle() {
            return mDarkStyle;
        }

        public void setDarkStyle(int DarkStyle) {
            this.mDarkStyle = DarkStyle;
        }

        /**
         * Holds two image addresses, Normal and Dark, both marked with MidPageImageCache so
         * reflection over annotated fields reaches them along with ImgUrl. Unlike ImgUrl they have
         * no initializer, so a missing key leaves null, not an empty string.
         */
        public static class BackgroundImagesBean implements Serializable {

            @SerializedName("Normal")
            @MidPageImageCache
            private String mNormal;
            @SerializedName("Dark")
            @MidPageImageCache
            private String mDark;

            public String getNormal() {
                return mNormal;
            }

            public void setNormal(String Normal) {
                this.mNormal = Normal;
            }

            public String getDark() {
                return mDark;
            }

            public void setDark(String Dark) {
                this.mDark = Dark;
            }
        }
    }

    /**
     * One page entry. Its four parts are built by the initializers, so every getter returns
     * non-null when the JSON leaves a part out, unless a setter or an explicit JSON null replaced
     * it.
     */
    public static class MidPageListBean implements Serializable {

        @SerializedName("TrackInfo")
        private TrackInfoBean mTrackInfo = new TrackInfoBean();
        @SerializedName("MidPageConfig")
        private MidPageConfigBean mMidPageConfig = new MidPageConfigBean();
        @SerializedName("Data")
        private DataBean mData = new DataBean();
        @SerializedName("Widgets")
        private List<WidgetsBean> mWidgets = new ArrayList<>();

        public TrackInfoBean getTrackInfo() {
            return mTrackInfo;
        }

        public void setTrackInfo(TrackInfoBean TrackInfo) {
            this.mTrackInfo = TrackInfo;
        }

        public MidPageConfigBean getMidPageConfig() {
            return mMidPageConfig;
        }

        public void setMidPageConfig(MidPageConfigBean MidPageConfig) {
            this.mMidPageConfig = MidPageConfig;
        }

        public DataBean getData() {
            return mData;
        }

        public void setData(DataBean Data) {
            this.mData = Data;
        }

        public List<WidgetsBean> getWidgets() {
            return mWidgets;
        }

        public void setWidgets(List<WidgetsBean> Widgets) {
            this.mWidgets = Widgets;
        }

        /**
         * PageId, StartTime and EndTime are longs that default to 0 when absent, matching the
         * sample where both times are 0; PageTitle stays null if absent.
         */
        public static class MidPageConfigBean implements Serializable {
            /**
             * PageId : 1
             * PageTitle : 封面
             * StartTime : 0
             * EndTime : 0
             */

            @SerializedName("PageId")
            private long mPageId;
            @SerializedName("PageTitle")
            private String mPageTitle;
            @SerializedName("StartTime")
            private long mStartTime;
            @SerializedName("EndTime")
            private long mEndTime;

            public long getPageId() {
                return mPageId;
            }

            public void setPageId(long PageId) {
                this.mPageId = PageId;
            }

            public String getPageTitle() {
                return mPageTitle;
            }

            public void setPageTitle(String PageTitle) {
                this.mPageTitle = PageTitle;
            }

            public long getStartTime() {
                return mStartTime;
            }

            public void setStartTime(long StartTime) {
                this.mStartTime = StartTime;
            }

            public long getEndTime() {
                return mEndTime;
            }

            public void setEndTime(long EndTime) {
                this.mEndTime = EndTime;
            }
        }

        /**
         * A widget reuses TrackInfoBean and DataBean, so it carries tracking and content separate
         * from its page's; setting a widget's TrackInfo does not touch the page's instance.
         */
        public static class WidgetsBean implements Serializable {

            @SerializedName("WidgetConfig")
            private WidgetConfigBean mWidgetConfig = new WidgetConfigBean();
            @SerializedName("TrackInfo")
            private TrackInfoBean mTrackInfo = new TrackInfoBean();
            @SerializedName("Data")
            private DataBean mData = new DataBean();

            public WidgetConfigBean getWidgetConfig() {
                return mWidgetConfig;
            }

            public void setWidgetConfig(WidgetConfigBean WidgetConfig) {
                this.mWidgetConfig = WidgetConfig;
            }

            public TrackInfoBean getTrackInfo() {
                return mTrackInfo;
            }

            public void setTrackInfo(TrackInfoBean TrackInfo) {
                this.mTrackInfo = TrackInfo;
            }

            public DataBean getData() {
                return mData;
            }

            public void setData(DataBean Data) {
                this.mData = Data;
            }

            /**
             * WidgetId is a string key, closeBtn in the sample, while Type and Version are ints
             * that read as 0 when the key is absent; WidgetId and Name stay null in that case.
             */
            public static class WidgetConfigBean implements Serializable {
                /**
                 * WidgetId : closeBtn
                 * Name : 关闭Btn
                 * Type : 0
                 * Version : 0
                 */

                @SerializedName("WidgetId")
                private String mWidgetId;
                @SerializedName("Name")
                private String mName;
                @SerializedName("Type")
                private int mType;
                @SerializedName("Version")
                private int mVersion;

                public String getWidgetId() {
                    return mWidgetId;
                }

                public void setWidgetId(String WidgetId) {
                    this.mWidgetId = WidgetId;
                }

                public String getName() {
                    return mName;
                }

                public void setName(String Name) {
                    this.mName = Name;
                }

                public int getType() {
                    return mType;
                }

                public void setType(int Type) {
                    this.mType = Type;
                }

                public int getVersion() {
                    return mVersion;
                }

                public void setVersion(int Version) {
                    this.mVersion = Version;
                }
            }
        }
    }
}
