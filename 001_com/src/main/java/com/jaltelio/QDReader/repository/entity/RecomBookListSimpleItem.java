/*
 * Models a recommended book list read from a server response, either by Gson through the
 * SerializedName keys or by hand through the JSONObject constructor, and hands it to callers with
 * safe defaults. Besides the text and count fields, it keeps a list of book ids used as cover
 * slots: index 0 is the middle cover, 1 the left and 2 the right, with -1 for an empty slot. The
 * cover getters tolerate a missing or short list, while each cover setter first makes sure three
 * slots exist. Two items are equal when their list ids match, and hashCode derives from that id
 * alone.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.repository.BookManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecomBookListSimpleItem {
    @SerializedName("Id")
    protected long mListId;
    protected String mTempName;
    protected boolean mIsSelfCreated;
    @SerializedName("Name")
    protected String mName;
    @SerializedName("Des")
    protected String mBrief;
    @SerializedName("CollectCount")
    protected int mBeCollectedCount;
    @SerializedName("BookCount")
    protected int mInclusiveBookCount;
    @SerializedName("BookListType")
    protected String mBookListTag;
    @SerializedName("BookListTypeId")
    protected int mBookListType;
    @SerializedName("AuthorHeadImg")
    protected String mCreatorHeadImgUrl;
    @SerializedName("UpdateTime")
    protected long mUpdateTime;
    @SerializedName("ImgUrls")
    private List<Long> mCoverImgUrlList;
    private String GroupName;
    private int Pos;
    @SerializedName("UserId")
    private int UserId;
    @SerializedName("AuthorId")
    protected long authorId;

    @SerializedName("Books")
    private List<BooksBean> Books;
    @SerializedName("AuthorName")
    String mCreatorName;
    @SerializedName("BookIntroWords")
    String bookIntroWords;

    @SerializedName("StatId")
    private String statId;   //统计id
    private long parentBookId;

    /**
     * Starts with id -1, empty strings and three -1 cover slots, while the counts stay at 0.
     */
    public RecomBookListSimpleItem() {
        initDefaultFields();
        if (false) {
            System.out.println(Predicate.class);
        }
    }

    public String getBookIntroWords() {
        return bookIntroWords;
    }

    public void setBookIntroWords(String bookIntroWords) {
        this.bookIntroWords = bookIntroWords;
    }

    /**
     * A null object gives the same defaults as the no-argument constructor.
     */
    public RecomBookListSimpleItem(JSONObject json) {
        setFieldsWithJson(json);
        if (false) {
            System.out.println(Predicate.class);
        }
    }

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public List<BooksBean> getBooks() {
        return Books;
    }

    public void setBooks(List<BooksBean> books) {
        Books = books;
    }

    public int getPos() {
        return Pos;
    }

    public void setPos(int pos) {
        Pos = pos;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    /**
     * Only the keys read below are taken from the object; absent ones become -1 for the id, 0 for
     * counts and type, and empty strings for text. When Books is absent the cover list is not
     * touched, so it can stay null, and the cover getters then answer -1.
     */
    protected void setFieldsWithJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            initDefaultFields();
        } else {
            mListId = jsonObject.optLong("Id", -1);
            mName = jsonObject.optString("Name", "");
            mBrief = jsonObject.optString("Des", "");
            bookIntroWords = jsonObject.optString("BookIntroWords", "");
            mInclusiveBookCount = jsonObject.optInt("BookCount", 0);
            mBeCollectedCount = jsonObject.optInt("CollectCount", 0);
            mBookListType = jsonObject.optInt("BookListTypeId", 0);
            mBookListTag = jsonObject.optString("BookListType", "");
            mCreatorHeadImgUrl = jsonObject.optString("AuthorHeadImg", "");
            mCreatorName = jsonObject.optString("AuthorName", "");
            // A Books key holding an empty array or a non-array still leaves an empty cover list,
            // because convertImgUrls clears the list before checking the array.
            if (jsonObject.has("Books")) {
                JSONArray jsonArray = jsonObject.optJSONArray("Books");
                convertImgUrls(jsonArray);
            }

        }
    }

    /**
     * Resets the id and text fields and ensures there are three cover slots; a list that already
     * holds three or more entries is kept as it is.
     */
    protected void initDefaultFields() {
        mListId = -1;
        mName = "";
        mBrief = "";
        mBookListType = 0;
        mBookListTag = "";
        mCreatorName = "";
        mCreatorHeadImgUrl = "";
        checkCoverImgList();
    }

    /**
     * Replaces a null list or one with fewer than three entries by a fresh [-1, -1, -1], dropping
     * any ids it held; for example, [5, 6] becomes [-1, -1, -1]. This lets the setters always
     * write indexes 0 to 2.
     */
    protected void checkCoverImgList() {
        if (mCoverImgUrlList == null || mCoverImgUrlList.size() < 3) {
            mCoverImgUrlList = new ArrayList<>();
            mCoverImgUrlList.add(0, Long.valueOf(-1));
            mCoverImgUrlList.add(1, Long.valueOf(-1));
            mCoverImgUrlList.add(2, Long.valueOf(-1));
        }
    }

    /**
     * Copies book ids into the cover list only when all three slots read -1, so ids set earlier
     * are not overwritten. For example, the default [-1, -1, -1] plus books with ids 11 and 12
     * gives [11, 12], and getCoverRightImageId then returns -1. Null books are skipped, and a null
     * or empty list changes nothing.
     */
    public void convertImgUrls(List<BooksBean> books) {
        if (books == null || books.isEmpty()) {
            return;
        }
        if (getCoverLeftImageId().longValue() == -1L && getCoverRightImageId() == -1L
                && getCoverMiddleImageId().longValue() == -1L) {
            if (mCoverImgUrlList == null) {
                mCoverImgUrlList = new ArrayList<>();
            } else {
                mCoverImgUrlList.clear();
            }
            for (int i = 0; i < books.size(); i++) {
                BooksBean booksBean = books.get(i);
                if (booksBean != null) {
                    mCoverImgUrlList.add(booksBean.getBookId());
                }
            }
        }
    }

    /**
     * Unlike the List overload, this always clears the list first. It then adds the BookId of each
     * array entry that is an object with that key and skips all other entries, so the list can end
     * up with fewer than three ids.
     */
    void convertImgUrls(JSONArray jCoverImgUrlList) {
        if (mCoverImgUrlList == null) {
            mCoverImgUrlList = new ArrayList<>();
        } else {
            mCoverImgUrlList.clear();
        }
        if (isJsonArrayQualified(jCoverImgUrlList)) {
            for (int i = 0; i < jCoverImgUrlList.length(); i++) {
                JSONObject jBook = jCoverImgUrlList.optJSONObject(i);
                if (jBook != null && jBook.has("BookId")) {
                    mCoverImgUrlList.add(jBook.optLong("BookId", -1));
                }
            }
        }
    }

    /**
     * True only for a non-null array with at least one element.
     */
    protected boolean isJsonArrayQualified(JSONArray jCoverImgUrlList) {
        return jCoverImgUrlList != null && jCoverImgUrlList.length() > 0;
    }

    public long getListId() {
        return mListId;
    }

    public void setListId(long listId) {
        this.mListId = listId;
    }

    public String getTempName() {
        return mTempName;
    }

    public void setTempName(String tempName) {
        mTempName = tempName;
    }


    public boolean getIsSelfCreated() {
        return mIsSelfCreated;
    }

    public void setIsSelfCreated(boolean isSelfCreated) {
        mIsSelfCreated = isSelfCreated;
    }

    /**
     * Never returns null; getBrief follows the same rule.
     */
    public String getName() {
        return mName == null ? "" : mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getBrief() {
        return mBrief == null ? "" : mBrief;
    }

    public void setBrief(String mBrief) {
        this.mBrief = mBrief;
    }

    /**
     * A negative stored count reads as 0, as it does in getBeCollectedCount.
     */
    public int getInclusiveBookCount() {
        return mInclusiveBookCount >= 0 ? mInclusiveBookCount : 0;
    }

    public void setInclusiveBookCount(int inclusiveBookCount) {
        this.mInclusiveBookCount = inclusiveBookCount;
    }

    public int getBeCollectedCount() {
        return mBeCollectedCount >= 0 ? mBeCollectedCount : 0;
    }

    public void setBeCollectedCount(int beCollectedCount) {
        this.mBeCollectedCount = beCollectedCount;
    }

    public int getBookListType() {
        return mBookListType;
    }

    public void setBookListType(int bookListType) {
        this.mBookListType = bookListType;
    }

    /**
     * Returns an empty string whenever StringUtil2.isEmpty reports the tag empty; getCreatorName
     * does the same.
     */
    public String getBookListTag() {
        return StringUtil2.isEmpty(mBookListTag) ? "" : mBookListTag;
    }

    public void setBookListTag(String bookListTag) {
        this.mBookListTag = bookListTag;
    }

    public String getCreatorName() {
        return StringUtil2.isEmpty(this.mCreatorName) ? "" : this.mCreatorName;
    }

    public void setCreatorName(String creatorName) {
        this.mCreatorName = creatorName;
    }

    /**
     * For a list the user created, this prefers the head image from BookManager and falls back to
     * the stored creator image when that one is empty. Other lists return the stored image as is.
     */
    public String getCreatorHeadImgUrl() {
        if (mIsSelfCreated) {
            String userHeadImgUrl = BookManager.getInstance().getUserHeadImgUrl();
            if (StringUtil2.isEmpty(userHeadImgUrl))
                userHeadImgUrl = this.mCreatorHeadImgUrl;
            return userHeadImgUrl;
        } else {
            return this.mCreatorHeadImgUrl;
        }
    }

    public void setCreatorHeadImgUrl(String creatorHeadImgUrl) {
        this.mCreatorHeadImgUrl = creatorHeadImgUrl;
    }

    /**
     * The left cover is index 1; the result is -1 when the list is null or has at most one entry.
     */
    public Long getCoverLeftImageId() {
        return mCoverImgUrlList != null && mCoverImgUrlList.size() > 1
                ? mCoverImgUrlList.get(1) : Long.valueOf(-1);
    }

    /**
     * checkCoverImgList guarantees that index 1 exists, but a list of one or two entries is first
     * reset to three -1 slots and loses its ids.
     */
    public void setCoverLeftImageId(long leftImageId) {
        checkCoverImgList();
        mCoverImgUrlList.set(1, leftImageId);
    }

    /**
     * The middle cover is index 0; the result is -1 for a null or empty list.
     */
    public Long getCoverMiddleImageId() {
        return mCoverImgUrlList != null && mCoverImgUrlList.size() > 0
                ? mCoverImgUrlList.get(0) : Long.valueOf(-1);
    }

    public void setCoverMiddleImageId(long middleImageId) {
        checkCoverImgList();
        mCoverImgUrlList.set(0, middleImageId);
    }

    /**
     * The right cover is index 2 and is returned as a primitive long, unlike the left and middle
     * getters.
     */
    public long getCoverRightImageId() {
        return mCoverImgUrlList != null && mCoverImgUrlList.size() > 2
                ? mCoverImgUrlList.get(2) : -1;
    }

    public void setCoverRightImageId(long rightImageId) {
        checkCoverImgList();
        mCoverImgUrlList.set(2, rightImageId);
    }

    /**
     * Compares list ids only, so items with the same id but different names are equal, and two
     * items still at the default id -1 are also equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RecomBookListSimpleItem)) {
            return false;
        }
        return getListId() == ((RecomBookListSimpleItem) obj).getListId();
    }

    /**
     * Folds the 64-bit id into 32 bits the way Long.hashCode does; for example, id 1 gives 1, and
     * id -1 gives 0.
     */
    @Override
    public int hashCode() {
        long listId = getListId();
        return (int) (listId ^ (listId >>> 32));
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public long getParentBookId() {
        return parentBookId;
    }

    public void setParentBookId(long parentBookId) {
        this.parentBookId = parentBookId;
    }

    /**
     * One entry of the Books array; only its BookId feeds the cover list.
     */
    public static class BooksBean {
        @SerializedName("BookId")
        private long BookId;
        @SerializedName("BookName")
        private String BookName;

        public BooksBean() {
            if (false) {
                System.out.println(Predicate.class);
            }
        }

        public long getBookId() {
            return BookId;
        }

        public void setBookId(long BookId) {
            this.BookId = BookId;
        }

        public String getBookName() {
            return BookName;
        }

        public void setBookName(String BookName) {
            this.BookName = BookName;
        }
    }
}
