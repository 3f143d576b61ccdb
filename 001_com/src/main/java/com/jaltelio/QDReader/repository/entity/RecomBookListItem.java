/*
 * Holds the full detail of one recommended book list: its counters, flags, creator and share
 * texts, and the lists of books, labels, related book lists, the owner's other book lists and
 * related games. An instance is filled from a server JSON object through setFieldsWithJson, which
 * first lets the superclass read the shared fields and then hands each array to a convert helper.
 * Later pages go through update or updateBooks, and the refreshList or clearOriginalList flag
 * decides whether the book list is replaced or extended; that book list is kept free of duplicate
 * book ids while converting. Getters clamp negative counts to zero and return null for any index
 * out of range. A Parcel round trip copies only the scalar fields, in one fixed order that
 * writeToParcel and the Parcel constructor must share.
 */
package com.jaltelio.QDReader.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书单推荐详情实体类
 */
public class RecomBookListItem extends RecomBookListSimpleItem implements Parcelable {

    //相关书单显示类型
    public static final int TYPE_RELATIVE = 0;
    //创建人其他推荐书单显示类型
    public static final int TYPE_OWNEROTHER = 1;
    /**
     * Android uses this creator to rebuild instances from a Parcel; each one is built through the
     * protected Parcel constructor, so the field order set by writeToParcel applies.
     */
    public static final Parcelable.Creator<RecomBookListItem> CREATOR = new Parcelable.Creator<RecomBookListItem>() {
        @Override
        public RecomBookListItem createFromParcel(Parcel source) {
            return new RecomBookListItem(source);
        }

        @Override
        public RecomBookListItem[] newArray(int size) {
            return new RecomBookListItem[size];
        }
    };
    //书单标签提示信息
    private String mBookTagToast;
    //书单创建时间
    private String mCreatedTime;
    //书单创建人id
    private long mAuthorId;
    /**
     * Read from "corAuthorId" with 0 as the default; initDefaultFields does not reset it.
     */
    private long mCorAuthorId;
    //评论数
    private int mBeCommentedCount;
    //创建人评论数
    private int mOnwerCount;
    //书单是否被用户收藏
    private boolean mIsCollected;
    //是否可添加其他书籍至书单
    private boolean mCanAddMoreBook = true;
    /**
     * Filled from "isAddBookMsg" and carried through the Parcel next to the mCanAddMoreBook flag.
     */
    private String mAddBookNotice = "";
    //创建人的自我介绍
    private String mCreatorSelfIntro;
    //标签列表
    private List<RecomBookListLabelItem> mLabelList = new ArrayList<>();
    //内含的推荐书籍列表
    private ArrayList<RecomBookItem> mBookList = new ArrayList<>();
    //相关书单列表
    private ArrayList<RecomBookListSimpleItem> mRelativeList = new ArrayList<>();
    //创建人其他推荐列表
    private ArrayList<RecomBookListSimpleItem> mOwnerOtherList = new ArrayList<>();
    //相关游戏列表
    private ArrayList<JSONObject> mRelativeGames = new ArrayList<>();
    //分享信息
    private String mShareUrl;
    private String mShareImgUrl;
    private String mShareTitle;
    //免责声明Url
    private String mDeclarationUrl;
    //相关书单总数
    private int mRelativeListCount;
    //发起人其他推荐书单总数
    private int mOwnerOtherListCount;
    //书籍总数
    private int mFilterCount;
    //加载更多数据时使用的参数
    private long mMoreDataParameter;
    //加书按钮文案
    private String mAddBookType;


    /**
     * Starts with the scalar defaults from initDefaultFields, such as -1 for the author id and the
     * more-data parameter, and with the empty lists from the field initializers.
     */
    public RecomBookListItem() {
        initDefaultFields();
    }

    /**
     * A null parcel returns at once, so only the field initializers apply and initDefaultFields is
     * not run.
     */
    protected RecomBookListItem(Parcel in) {
        if (in == null) {
            return;
        }
        // Each read must match writeToParcel in both order and type; moving or dropping one line
        // shifts every later value into the wrong field.
        mListId = in.readLong();
        mName = in.readString();
        mBookTagToast = in.readString();
        mBookListType = in.readInt();
        mBookListTag = in.readString();
        mCreatedTime = in.readString();
        mBrief = in.readString();
        mBeCollectedCount = in.readInt();
        mBeCommentedCount = in.readInt();
        mOnwerCount = in.readInt();
        mInclusiveBookCount = in.readInt();
        // Booleans travel as one byte each, and any non-zero byte reads back as true.
        mIsCollected = in.readByte() != 0;
        mIsSelfCreated = in.readByte() != 0;
        mCanAddMoreBook = in.readByte() != 0;
        mAddBookNotice = in.readString();
        mAuthorId = in.readLong();
        mCorAuthorId = in.readLong();
        mCreatorName = in.readString();
        mCreatorHeadImgUrl = in.readString();
        mCreatorSelfIntro = in.readString();
        mShareUrl = in.readString();
        mShareImgUrl = in.readString();
        mShareTitle = in.readString();
        mDeclarationUrl = in.readString();
        mRelativeListCount = in.readInt();
        mOwnerOtherListCount = in.readInt();
        mMoreDataParameter = in.readLong();
        mAddBookType = in.readString();
    }

    /**
     * A null object falls through to initDefaultFields. Passing true means any "books" array
     * replaces the current book list instead of extending it.
     */
    public RecomBookListItem(JSONObject jsonObject) {
        setFieldsWithJson(jsonObject, true);
    }

    /**
     * Makes a linear scan by book id and skips null entries; convertInclusiveBooks uses it to drop
     * duplicates.
     */
    private boolean alreadInBookList(long bookId) {
        if (mBookList == null) {
            return false;
        }

        for (int i = 0; i < mBookList.size(); i++) {
            RecomBookItem item = mBookList.get(i);
            if (item != null && item.getBookId() == bookId) {
                return true;
            }
        }
        return false;
    }

    /**
     * With refreshList false the new books are added after the existing ones. For example, if the
     * list holds ids 1 and 2 and the array holds ids 2 and 3, only 3 is added, giving 1, 2, 3.
     */
    private void convertInclusiveBooks(JSONArray jsonArray, boolean refreshList) {
        if (mBookList == null) {
            mBookList = new ArrayList<>();
        } else if (refreshList) {
            mBookList.clear();
        }
        // The array is read only when the superclass check isJsonArrayQualified accepts it.
        // Otherwise the list stays as it is, or is left empty after a refresh.
        if (isJsonArrayQualified(jsonArray)) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                RecomBookItem bookItem = new RecomBookItem(jsonObject);
                // The check also looks at books added earlier in this same loop, so a repeated id
                // inside one array is kept only once.
                if (!alreadInBookList(bookItem.getBookId())) {
                    mBookList.add(bookItem);
                }
            }
        }
    }

    /**
     * Labels are always replaced, never added to. Unlike the three lists below, no entry is
     * skipped for being null or empty before it is wrapped.
     */
    private void convertLabelList(JSONArray jsonArray) {
        if (mLabelList == null) {
            mLabelList = new ArrayList<>();
        } else {
            mLabelList.clear();
        }

        if (isJsonArrayQualified(jsonArray)) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                mLabelList.add(new RecomBookListLabelItem(jsonObject));
            }
        }
    }

    /**
     * Replaces the owner's other book lists. Null or empty JSON entries are dropped, so the list
     * size can be smaller than the array length.
     */
    private void convertOwerOtherList(JSONArray jsonArray) {
        if (mOwnerOtherList == null) {
            mOwnerOtherList = new ArrayList<>();
        } else {
            mOwnerOtherList.clear();
        }
        if (isJsonArrayQualified(jsonArray)) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // An entry that is not a JSON object comes back as null from optJSONObject and is
                // skipped here.
                if (jsonObject != null && jsonObject.length() > 0) {
                    mOwnerOtherList.add(new RecomBookListSimpleItem(jsonObject));
                }
            }
        }
    }

    /**
     * Keeps the raw JSON objects of the related games without converting them, again replacing the
     * old contents and dropping null or empty entries.
     */
    private void convertRelativeGameList(JSONArray jsonArray) {
        if (mRelativeGames == null) {
            mRelativeGames = new ArrayList<>();
        } else {
            mRelativeGames.clear();
        }
        if (isJsonArrayQualified(jsonArray)) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null && jsonObject.length() > 0) {
                    mRelativeGames.add(jsonObject);
                }
            }
        }
    }

    /**
     * Replaces the related book lists using the same null and empty filtering as the owner list.
     */
    private void convertRelativeList(JSONArray jsonArray) {
        if (mRelativeList == null) {
            mRelativeList = new ArrayList<>();
        } else {
            mRelativeList.clear();
        }
        if (isJsonArrayQualified(jsonArray)) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null && jsonObject.length() > 0) {
                    mRelativeList.add(new RecomBookListSimpleItem(jsonObject));
                }
            }
        }
    }

    /**
     * Returns the first book with a matching id, or null when none matches. The update and
     * remove-by-id methods rely on this null to ignore unknown ids.
     */
    private RecomBookItem findBookById(long bookId) {
        if (mBookList != null) {
            for (RecomBookItem bookItem : mBookList) {
                if (bookItem.getBookId() == bookId) {
                    return bookItem;
                }
            }
        }
        return null;
    }

    /**
     * The superclass must parse first because its fields, such as the list id and name, are shared
     * with this class and with the Parcel layout.
     */
    private void setFieldsWithJson(JSONObject jsonObject, boolean refreshList) {
        if (jsonObject != null) {
            super.setFieldsWithJson(jsonObject);

            mBookTagToast = jsonObject.optString("bookListLabelMsg", "");
            mBeCommentedCount = jsonObject.optInt("commentCount", 0);
            mOnwerCount = jsonObject.optInt("ownerCommentCount", 0);
            // Each flag is true only when the value is exactly 1. A missing "isAddBook" key
            // therefore sets mCanAddMoreBook to false, even though the field starts as true.
            int isCollected = jsonObject.optInt("isCollect", 0);
            mIsCollected = isCollected == 1;
            int isSelfCreated = jsonObject.optInt("isSelfCreate", 0);
            mIsSelfCreated = isSelfCreated == 1;
            int canAddMoreBooks = jsonObject.optInt("isAddBook", 0);
            mCanAddMoreBook = canAddMoreBooks == 1;
            mAddBookNotice = jsonObject.optString("isAddBookMsg", "");
            mAuthorId = jsonObject.optLong("authorId", 0);
            mCorAuthorId = jsonObject.optLong("corAuthorId", 0);
            mCreatorSelfIntro = jsonObject.optString("ownerDes", "");
            // No default is passed here, so a missing key gives the optString default of an empty
            // string.
            mCreatedTime = jsonObject.optString("bookEditTimeDesc");
            mRelativeListCount = jsonObject.optInt("relationBookListCount", 0);
            mOwnerOtherListCount = jsonObject.optInt("ownerOtherBookListsCount", 0);
            // -1 marks that no more-data parameter came with the data, which matches the default
            // used in initDefaultFields.
            mMoreDataParameter = jsonObject.optLong("moreId", -1);
            mFilterCount = jsonObject.optInt("totalCount", 0);

            // Each list is touched only when its key is present, so an update without, for
            // example, "labels" keeps the labels already loaded.
            if (jsonObject.has("imgUrls")) {
                convertImgUrls(jsonObject.optJSONArray("imgUrls"));
            }
            if (jsonObject.has("labels")) {
                convertLabelList(jsonObject.optJSONArray("labels"));
            }
            if (jsonObject.has("books")) {
                convertInclusiveBooks(jsonObject.optJSONArray("books"), refreshList);
            }
            if (jsonObject.has("relationBookLists")) {
                convertRelativeList(jsonObject.optJSONArray("relationBookLists"));
            }
            if (jsonObject.has("ownerOtherBookLists")) {
                convertOwerOtherList(jsonObject.optJSONArray("ownerOtherBookLists"));
            }
            if (jsonObject.has("gameList")) {
                convertRelativeGameList(jsonObject.optJSONArray("gameList"));
            }
            mShareUrl = jsonObject.optString("shareUrl", "");
            mShareImgUrl = jsonObject.optString("shareImgUrl", "");
            mShareTitle = jsonObject.optString("shareTitle", "");
            mDeclarationUrl = jsonObject.optString("helpUrl", "");
            mAddBookType = jsonObject.optString("addBookText", "");
        } else {
            // A null object resets only the scalar fields listed in initDefaultFields; the lists
            // and the comment counts keep their values.
            initDefaultFields();
        }
    }

    /**
     * 添加一本推荐书籍进内含推荐列表
     */
    public void addBookToList(RecomBookItem recomBookItem) {
        // Appends without the duplicate id check used by convertInclusiveBooks, so the caller must
        // avoid adding a book that is already there. A null book is ignored.
        if (mBookList == null) {
            mBookList = new ArrayList<>();
        }
        if (recomBookItem != null) {
            mBookList.add(recomBookItem);
        }
    }

    /**
     * 添加一个书单进相关书单列表
     */
    public void addRelativeToList(RecomBookListItem recomBookListItem) {
        // Stores the full item in a list typed as the simple superclass; a null item is ignored.
        if (mRelativeList == null) {
            mRelativeList = new ArrayList<>();
        }
        if (recomBookListItem != null) {
            mRelativeList.add(recomBookListItem);
        }
    }

    public String getAddBookNotice() {
        return mAddBookNotice;
    }

    public String getAddType() {
        return mAddBookType;
    }

    @Override
    public long getAuthorId() {
        return mAuthorId;
    }

    public int getBeCommentedCount() {
        // A negative count from the server or from a setter is shown as 0.
        return mBeCommentedCount < 0 ? 0 : mBeCommentedCount;
    }

    public boolean getCanAddMoreBook() {
        return mCanAddMoreBook;
    }

    public long getCorAuthorId() {
        return mCorAuthorId;
    }

    public String getCreatedTime() {
        return mCreatedTime;
    }

    public String getCreatorSelfIntro() {
        return mCreatorSelfIntro;
    }

    public String getDeclarationUrl() {
        return mDeclarationUrl;
    }

    public int getFilterCount() {
        return mFilterCount;
    }

    public RecomBookItem getInclusiveBook(int i) {
        // Returns null instead of throwing for a negative index or one past the end, so an adapter
        // can ask for any position.
        if (mBookList != null && i >= 0 && i < mBookList.size()) {
            return mBookList.get(i);
        }
        return null;
    }

    /**
     * 获取当前推荐书籍数量
     */
    public int getInclusiveBookListSize() {
        // This is the number of books loaded so far, which can differ from the server total held
        // in mFilterCount.
        return mBookList == null ? 0 : mBookList.size();
    }

    public boolean getIsCollected() {
        return mIsCollected;
    }

    public RecomBookListLabelItem getLabelAt(int position) {
        if (mLabelList != null && position > -1 && position < mLabelList.size()) {
            return mLabelList.get(position);
        }
        return null;
    }

    public int getLabelsCount() {
        return mLabelList == null ? 0 : mLabelList.size();
    }

    public String getListTagToast() {
        return mBookTagToast;
    }

    public long getMoreDataParameter() {
        return mMoreDataParameter;
    }

    public int getOwnerCommentsCount() {
        return mOnwerCount < 0 ? 0 : mOnwerCount;
    }

    public RecomBookListSimpleItem getOwnerOtherList(int i) {
        if (mOwnerOtherList != null && i >= 0 && i < mOwnerOtherList.size()) {
            return mOwnerOtherList.get(i);
        }
        return null;
    }

    public int getOwnerOtherListCount() {
        // A stored value of -1 or less reads as 0, so callers can assume the result is never
        // negative.
        return mOwnerOtherListCount <= -1 ? 0 : mOwnerOtherListCount;
    }

    public int getOwnerOtherRecomListLength() {
        return mOwnerOtherList == null ? 0 : mOwnerOtherList.size();
    }

    public JSONObject getRelativeGameList(int i) {
        if (mRelativeGames != null && i >= 0 && i < mRelativeGames.size()) {
            return mRelativeGames.get(i);
        }
        return null;
    }

    public int getRelativeGameListCount() {
        return mRelativeGames.size() > -1 ? mRelativeGames.size() : 0;
    }

    public RecomBookListSimpleItem getRelativeList(int i) {
        if (mRelativeList != null && i >= 0 && i < mRelativeList.size()) {
            return mRelativeList.get(i);
        }
        return null;
    }

    public int getRelativeListCount() {
        return mRelativeListCount <= -1 ? 0 : mRelativeListCount;
    }

    public int getRelativeRecomListLength() {
        return mRelativeList == null ? 0 : mRelativeList.size();
    }

    public String getShareImgUrl() {
        return mShareImgUrl;
    }

    public String getShareTitle() {
        return mShareTitle;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    /**
     * 获取当前应当显示的关联列表类型
     *
     * @see RecomBookListItem#TYPE_RELATIVE
     * @see RecomBookListItem#TYPE_OWNEROTHER
     */
    public int getShowType() {
        // The choice depends on the loaded list, not on the count fields. If the owner's other
        // list holds even one entry it is shown; with zero entries the related lists are shown,
        // even if mOwnerOtherListCount is positive.
        if (getOwnerOtherRecomListLength() > 0) {
            return TYPE_OWNEROTHER;
        }
        return TYPE_RELATIVE;
    }


    @Override
    protected void initDefaultFields() {
        // The superclass defaults are applied first so that this class adds its own defaults on
        // top of them.
        super.initDefaultFields();
        mBookTagToast = "";
        mCreatedTime = "";
        // The author id defaults to -1, while a JSON object without "authorId" gives 0.
        mAuthorId = -1;
        mCreatorSelfIntro = "";
        mShareUrl = "";
        mShareImgUrl = "";
        mShareTitle = "";
        mDeclarationUrl = "";
        mAddBookType = "";
        mRelativeListCount = 0;
        mOwnerOtherListCount = 0;
        mMoreDataParameter = -1;
    }

    /**
     * 删除列表内的某本书
     */
    public void removeBookFromList(RecomBookItem book) {
        if (book != null && mBookList != null) {
            // List.remove uses equals and removes only the first element equal to the given book;
            // if none is found the list is unchanged.
            mBookList.remove(book);
        }
    }

    public void setAddBookNotice(String mAddBookNotice) {
        this.mAddBookNotice = mAddBookNotice;
    }

    public void setAddBookType(String mAddBookType) {
        this.mAddBookType = mAddBookType;
    }

    public void setBeCommentedCount(int beCommentedCount) {
        this.mBeCommentedCount = beCommentedCount;
    }

    public void setCanAddMoreBook(boolean canAddMoreBook) {
        this.mCanAddMoreBook = canAddMoreBook;
    }

    public void setCreatorId(long creatorId) {
        this.mAuthorId = creatorId;
    }

    public void setCreatorSelfIntro(String creatorSelfIntro) {
        this.mCreatorSelfIntro = creatorSelfIntro;
    }

    public void setDeclarationUrl(String declarationUrl) {
        this.mDeclarationUrl = declarationUrl;
    }

    public void setFilterCount(int rcount) {
        this.mFilterCount = rcount;
    }

    public void setIsCollected(boolean isCollected) {
        this.mIsCollected = isCollected;
        // Each call moves mBeCollectedCount by one in the given direction, even when the flag
        // already had that value, so repeated calls with the same value keep changing the count.
        if (isCollected) {
            mBeCollectedCount++;
        } else {
            mBeCollectedCount--;
        }
        // Keeps the count at zero or above; for example, un-collecting at 0 gives -1, which is
        // then reset to 0.
        if (mBeCollectedCount < 0) {
            mBeCollectedCount = 0;
        }
    }

    public void setListTagToast(String tagToast) {
        this.mBookTagToast = tagToast;
    }

    public void setOnwerCommentsCount(int onwerCommentsCount) {
        this.mOnwerCount = onwerCommentsCount;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.mShareImgUrl = shareImgUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.mShareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.mShareUrl = shareUrl;
    }

    public void update(JSONObject jsonObject, boolean refreshList) {
        // Public entry point for later responses. Pass true to replace the book list, or false to
        // add a further page after the books already loaded.
        setFieldsWithJson(jsonObject, refreshList);
    }

    public void updateBasicInfo(String listName, String description, String creatorSelfIntro) {
        // setName and setBrief belong to the superclass, and only these three text fields change.
        setName(listName);
        setBrief(description);
        setCreatorSelfIntro(creatorSelfIntro);
    }

    /**
     * 更新书单里面一本书的‘不喜欢’状态
     */
    public void updateBookDisLikeStatusInList(long bookId) {
        RecomBookItem bookItem = findBookById(bookId);
        if (bookItem != null) {
            // Flips the current state instead of setting a value, so calling this twice for the
            // same id restores the original state. An unknown id does nothing.
            bookItem.setIsAlreadyDisLike(!bookItem.isAlreadyDisLike());
        }
    }

    /**
     * 更新书单里面一本书的‘喜欢’状态
     */
    public void updateBookFavorStatusInList(long bookId) {
        // Like the dislike update, this toggles the favourite flag of the first book with the id.
        RecomBookItem bookItem = findBookById(bookId);
        if (bookItem != null) {
            bookItem.setIsAlreadyFavored(!bookItem.isAlreadyFavored());
        }
    }

    /**
     * 更新书单里面一本书的推荐语
     */
    public void updateBookRecomWordInList(long bookId, String recomWord) {
        // Only the first book with a matching id gets the new text; an unknown id is ignored.
        RecomBookItem bookItem = findBookById(bookId);
        if (bookItem != null) {
            bookItem.setRecomWord(recomWord);
        }
    }

    /**
     * 更新书单书籍和其他推荐列表以及数量等信息
     */
    public void updateBooks(JSONObject jsonObject, boolean clearOriginalList) {
        // The object must not be null because it is read directly. Unlike setFieldsWithJson, only
        // the lists and counts present in the object are changed, and nothing else is reset.
        if (jsonObject.has("books")) {
            convertInclusiveBooks(jsonObject.optJSONArray("books"), clearOriginalList);
        }
        if (jsonObject.has("relationBookLists")) {
            convertRelativeList(jsonObject.optJSONArray("relationBookLists"));
        }
        if (jsonObject.has("ownerOtherBookLists")) {
            convertOwerOtherList(jsonObject.optJSONArray("ownerOtherBookLists"));
        }
        if (jsonObject.has("gameList")) {
            convertRelativeGameList(jsonObject.optJSONArray("gameList"));
        }
        // Each count is overwritten only when its key exists, so a page without "totalCount" keeps
        // the earlier total instead of dropping it to 0.
        if (jsonObject.has("totalCount")) {
            mFilterCount = jsonObject.optInt("totalCount", 0);
        }
        if (jsonObject.has("ownerOtherBookListsCount")) {
            mOwnerOtherListCount = jsonObject.optInt("ownerOtherBookListsCount", 0);
        }
        if (jsonObject.has("relationBookListCount")) {
            mRelativeListCount = jsonObject.optInt("relationBookListCount", 0);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only scalar fields. The books, labels, related lists and games are not written,
        // nor is mFilterCount, so an instance rebuilt from the parcel starts with empty lists and
        // a zero filter count.
        dest.writeLong(this.mListId);
        dest.writeString(this.mName);
        dest.writeString(this.mBookTagToast);
        dest.writeInt(this.mBookListType);
        dest.writeString(this.mBookListTag);
        dest.writeString(this.mCreatedTime);
        dest.writeString(this.mBrief);
        dest.writeInt(this.mBeCollectedCount);
        dest.writeInt(this.mBeCommentedCount);
        dest.writeInt(this.mOnwerCount);
        dest.writeInt(this.mInclusiveBookCount);
        dest.writeByte(this.mIsCollected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSelfCreated ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mCanAddMoreBook ? (byte) 1 : (byte) 0);
        dest.writeString(this.mAddBookNotice);
        dest.writeLong(this.mAuthorId);
        dest.writeLong(this.mCorAuthorId);
        dest.writeString(this.mCreatorName);
        dest.writeString(this.mCreatorHeadImgUrl);
        dest.writeString(this.mCreatorSelfIntro);
        dest.writeString(this.mShareUrl);
        dest.writeString(this.mShareImgUrl);
        dest.writeString(this.mShareTitle);
        dest.writeString(this.mDeclarationUrl);
        dest.writeInt(this.mRelativeListCount);
        dest.writeInt(this.mOwnerOtherListCount);
        dest.writeLong(this.mMoreDataParameter);
        dest.writeString(this.mAddBookType);
    }

    /**
     * 按书籍id删除列表内的某本书
     */
    public void removeBookFromList(long bookId) {
        // Finds the book by id first, so this removes that exact instance whatever
        // RecomBookItem.equals does.
        RecomBookItem bookItem = findBookById(bookId);
        if (bookItem != null && mBookList != null) {
            mBookList.remove(bookItem);
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }
}
