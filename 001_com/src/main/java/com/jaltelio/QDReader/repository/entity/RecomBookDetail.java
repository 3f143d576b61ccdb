/*
 * Holds the detail of one recommended book list in fields whose names are the keys Gson reads,
 * with the books of that list in the nested BooksBean type and its related and same-owner lists
 * alongside. Most members are plain accessors, but several int fields hold 1/0 flags that their
 * getters turn into booleans. The raw Labels list is split into two cached lists: honor labels,
 * and category labels headed by a synthetic all-books entry with id -1 whose count is BookCount.
 * updateCategoryLabels keeps that category list single-select by matching id and name through
 * isSameLabel, and setIsChasedCreator keeps FollowCount in step with the follow flag.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.recombooklist.LabelsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Most accessors pass fields straight through; the exceptions are the flag getters, which compare
 * stored ints against 1 or 0, and the label and follow helpers further down, which derive or
 * change state.
 */
public class RecomBookDetail {
    /**
     * Raw labels as received. The honor and category lists copy references to these same
     * LabelsBean objects, so a selected flag set through the category list is also visible here.
     */
    private List<LabelsBean> Labels;
    private String AddBookText;
    private String AuthorHeadImg;
    private long AuthorId;
    private String AuthorName;
    /**
     * Besides its getter, BookCount becomes the count of the all-books entry that genalateLabels
     * puts at the head of the category list.
     */
    private int BookCount;

    private long BookEditTime;
    private String BookEditTimeDesc;
    private String BookListType;
    private int BookListTypeId;
    private int CanFavor;
    private int CollectCount;
    private int CommentCount;
    private int CorAuthorId;
    private String Des;
    private int FlowerCount;
    private String FlowerUserCount;
    private int FollowCount;
    private String ForwardWords;
    private long FrameId;
    private String FrameUrl;
    private String HelpUrl;
    private int Id;
    private int IsAddBook;
    private String IsAddBookMsg;
    private int IsCollect;    //该书单是否已被当前用户收藏（1：已收藏，0：未收藏）
    private int IsFollow;// 当前用户是否关注了该创建者（1: 关注了，0：未关注）
    private int IsSelfCreate; //该书单是否是当前用户创建（1：是，0：否）

    private long MoreId;
    private String Name;
    private int OwnerCommentCount;
    private String OwnerDes;
    private int OwnerOtherBookListsCount;
    /**
     * These two counts are separate fields; nothing here derives them from the sizes of
     * RelationBookLists or OwnerOtherBookLists.
     */
    private int RelationBookListCount;
    private String ShareImgUrl;
    private String ShareTitle;
    private String ShareUrl;
    private String ThanksWords;
    private List<BooksBean> Books;
    private List<QDRecomBookListItem> RelationBookLists;
    private List<QDRecomBookListItem> OwnerOtherBookLists;
    private int AuditStatus;
    /**
     * The annotation makes Gson fill UserTagList from the TitleInfoList key, while every other
     * field is read under its own name.
     */
    @SerializedName("TitleInfoList")
    private List<UserTag> UserTagList;

    public RecomBookDetail() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getTotalCountForDisplay() {
        return totalCountForDisplay;
    }

    public void setTotalCountForDisplay(int totalCountForDisplay) {
        this.totalCountForDisplay = totalCountForDisplay;
    }

    /**
     * Starts at 0 and changes only through its setter; no other method in this class reads or
     * computes it.
     */
    private int totalCountForDisplay = 0;

    public String getForwardWords() {
        return ForwardWords;
    }

    public void setForwardWords(String forwardWords) {
        ForwardWords = forwardWords;
    }

    public int getAuditStatus() {
        return AuditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        AuditStatus = auditStatus;
    }

    public List<UserTag> getUserTagList() {
        return UserTagList;
    }

    public void setUserTagList(List<UserTag> userTagList) {
        UserTagList = userTagList;
    }

    public String getThanksWords() {
        return ThanksWords;
    }

    public void setThanksWords(String thanksWords) {
        ThanksWords = thanksWords;
    }

    public String getFlowerUserCount() {
        return FlowerUserCount;
    }

    public void setFlowerUserCount(String flowerUserCount) {
        FlowerUserCount = flowerUserCount;
    }

    public List<QDRecomBookListItem> getRelationBookLists() {
        return RelationBookLists;
    }

    public void setRelationBookLists(List<QDRecomBookListItem> relationBookLists) {
        RelationBookLists = relationBookLists;
    }

    public List<QDRecomBookListItem> getOwnerOtherBookLists() {
        return OwnerOtherBookLists;
    }

    public void setOwnerOtherBookLists(List<QDRecomBookListItem> ownerOtherBookLists) {
        OwnerOtherBookLists = ownerOtherBookLists;
    }

    public String getAddBookText() {
        return AddBookText;
    }

    public void setAddBookText(String addBookText) {
        AddBookText = addBookText;
    }

    public String getAuthorHeadImg() {
        return AuthorHeadImg;
    }

    public void setAuthorHeadImg(String authorHeadImg) {
        AuthorHeadImg = authorHeadImg;
    }

    public long getAuthorId() {
        return AuthorId;
    }

    public void setAuthorId(long authorId) {
        AuthorId = authorId;
    }

    public String getAuthorName() {
        return AuthorName;
    }

    public void setAuthorName(String authorName) {
        AuthorName = authorName;
    }

    public int getBookCount() {
        return BookCount;
    }

    public void setBookCount(int bookCount) {
        BookCount = bookCount;
    }

    public long getBookEditTime() {
        return BookEditTime;
    }

    public void setBookEditTime(long bookEditTime) {
        BookEditTime = bookEditTime;
    }

    public String getBookEditTimeDesc() {
        return BookEditTimeDesc;
    }

    public void setBookEditTimeDesc(String bookEditTimeDesc) {
        BookEditTimeDesc = bookEditTimeDesc;
    }

    public String getBookListType() {
        return BookListType;
    }

    public void setBookListType(String bookListType) {
        BookListType = bookListType;
    }

    public int getBookListTypeId() {
        return BookListTypeId;
    }

    public void setBookListTypeId(int bookListTypeId) {
        BookListTypeId = bookListTypeId;
    }

    public int getCollectCount() {
        return CollectCount;
    }

    public void setCollectCount(int collectCount) {
        CollectCount = collectCount;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public int getCorAuthorId() {
        return CorAuthorId;
    }

    public void setCorAuthorId(int corAuthorId) {
        CorAuthorId = corAuthorId;
    }

    public String getDes() {
        return Des;
    }

    public void setDes(String des) {
        Des = des;
    }

    public int getFlowerCount() {
        return FlowerCount;
    }

    public void setFlowerCount(int flowerCount) {
        FlowerCount = flowerCount;
    }

    public String getHelpUrl() {
        return HelpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        HelpUrl = helpUrl;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * Only an exact 1 counts as true, so a stored 2 or -1 reads as false.
     */
    public boolean getIsAddBook() {
        return IsAddBook == 1;

    }

    public void setIsAddBook(int isAddBook) {
        IsAddBook = isAddBook;
    }

    public String getIsAddBookMsg() {
        return IsAddBookMsg;
    }

    public void setIsAddBookMsg(String isAddBookMsg) {
        IsAddBookMsg = isAddBookMsg;
    }

    /**
     * Unlike the other flag getters, this treats any nonzero value as true, so a stored 2 reads as
     * collected; the boolean setter below only ever stores 1 or 0.
     */
    public boolean getIsCollect() {
        return IsCollect != 0;
    }

    public void setIsCollect(boolean isCollect) {
        IsCollect = isCollect ? 1 : 0;
    }

    public boolean getIsSelfCreate() {
        return IsSelfCreate == 1;
    }

    /**
     * Takes the raw int, so the caller decides the stored value, and getIsSelfCreate then reads
     * only 1 as true.
     */
    public void setIsSelfCreate(int isSelfCreate) {
        IsSelfCreate = isSelfCreate;
    }

    public long getMoreId() {
        return MoreId;
    }

    public void setMoreId(long moreId) {
        MoreId = moreId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getOwnerCommentCount() {
        return OwnerCommentCount;
    }

    public void setOwnerCommentCount(int ownerCommentCount) {
        OwnerCommentCount = ownerCommentCount;
    }

    public String getOwnerDes() {
        return OwnerDes;
    }

    public void setOwnerDes(String ownerDes) {
        OwnerDes = ownerDes;
    }

    public int getOwnerOtherBookListsCount() {
        return OwnerOtherBookListsCount;
    }

    public void setOwnerOtherBookListsCount(int ownerOtherBookListsCount) {
        OwnerOtherBookListsCount = ownerOtherBookListsCount;
    }

    public int getRelationBookListCount() {
        return RelationBookListCount;
    }

    public void setRelationBookListCount(int relationBookListCount) {
        RelationBookListCount = relationBookListCount;
    }

    public String getShareImgUrl() {
        return ShareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        ShareImgUrl = shareImgUrl;
    }

    public String getShareTitle() {
        return ShareTitle;
    }

    public void setShareTitle(String shareTitle) {
        ShareTitle = shareTitle;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public List<BooksBean> getBooks() {
        return Books;
    }

    public void setBooks(List<BooksBean> books) {
        Books = books;
    }

    public List<LabelsBean> getLabels() {
        return Labels;
    }

    public void setLabels(List<LabelsBean> labels) {
        Labels = labels;
    }

    /**
     * FrameId and FrameUrl have no setters, so they keep whatever deserialization put in them.
     */
    public long getFrameId() {
        return FrameId;
    }

    public String getFrameUrl() {
        return FrameUrl;
    }

    // 荣誉标签列表
    public List<LabelsBean> honorLabelItems;
    // 分类标签列表以及全部模块
    public List<LabelsBean> categoryListLabelItems;

    /**
     * 生成荣誉标签（类型为 1）的数据
     */
    public List<LabelsBean> genalateHonorLabels() {
        // Reuses one list instance: it is created once, then cleared and refilled on each call, so
        // a reference returned earlier sees the new contents rather than a snapshot.
        if (honorLabelItems == null) {
            honorLabelItems = new ArrayList<>();
        }
        if (!honorLabelItems.isEmpty()) {
            honorLabelItems.clear();
        }
        // With no raw labels the result is the empty cached list, never null.
        if (Labels == null) {
            return honorLabelItems;
        }
        for (int i = 0; i < Labels.size(); i++) {
            LabelsBean labelsBean = Labels.get(i);
            // Null entries are skipped, and the kept labels follow their order in Labels.
            if (labelsBean != null) {
                if (labelsBean.getType() == 1) {
                    honorLabelItems.add(labelsBean);
                }
            }
        }
        return honorLabelItems;
    }

    /**
     * Regenerates only when the cache is missing or empty, so a non-empty result stays fixed even
     * after setLabels replaces Labels; call genalateHonorLabels to refresh it. When no label has
     * type 1 the cache stays empty and every call scans Labels again.
     */
    public List<LabelsBean> getHonorLabelItems() {
        if (honorLabelItems == null || honorLabelItems.isEmpty()) {
            genalateHonorLabels();
        }
        return honorLabelItems;
    }

    /**
     * 生成分类标签模块（包含全部）
     */
    public List<LabelsBean> getCategoryListLabelItems() {
        // Once Labels is non-null, genalateLabels always adds the all-books entry, so the list is
        // non-empty and is not rebuilt here again; later setLabels or setBookCount calls need an
        // explicit genalateLabels call to show up.
        if (categoryListLabelItems == null || categoryListLabelItems.isEmpty()) {
            genalateLabels();
        }
        if (null == categoryListLabelItems) {
            categoryListLabelItems = new ArrayList<>();
        }
        return categoryListLabelItems;
    }

    /**
     * 生成分类标签模块（首项为全部）
     */
    public List<LabelsBean> genalateLabels() {
        // The same instance is cleared and refilled. Selected flags on raw labels survive a
        // rebuild because the same objects are added back, while the all-books entry is a new
        // object each time.
        if (categoryListLabelItems == null) {
            categoryListLabelItems = new ArrayList<>();
        }
        if (!categoryListLabelItems.isEmpty()) {

            categoryListLabelItems.clear();
        }
        // A null Labels returns the list empty, without even the all-books entry, so
        // getCategoryListLabelItems will call this again on its next use.
        if (Labels == null) {
            return categoryListLabelItems;
        }
        for (int i = 0; i < Labels.size(); i++) {
            LabelsBean labelsBean = Labels.get(i);
            if (labelsBean != null) {
                // Types 0 and 1 are both left out; type 1 labels appear in the honor list instead,
                // and type 0 labels appear in neither. Example: Labels with types 1, 0, 2, 3 gives
                // [all-books, type 2, type 3] here and [type 1] from genalateHonorLabels.
                if (labelsBean.getType() != 1 && labelsBean.getType() != 0) {
                    categoryListLabelItems.add(labelsBean);
                }
            }
        }
        // The all-books entry has id -1 and the name 全部. Its count is BookCount at this moment, so
        // a later setBookCount is not reflected until the list is rebuilt.
        LabelsBean labelsBean = new LabelsBean(-1L, "全部", true);
        labelsBean.setCount(getBookCount());
        // Inserted at index 0 after the loop, so it heads the list whatever the order of Labels.
        categoryListLabelItems.add(0, labelsBean);
        return categoryListLabelItems;
    }

    /**
     * 更新分类标签状态
     */
    public void updateCategoryLabels(LabelsBean labelsBean, boolean isSelect) {
        // Only a null list triggers generation; an existing list, even an empty one, is used as it
        // is.
        if (categoryListLabelItems == null) {
            genalateLabels();
        }
        LabelsBean temp;
        // Enforces single selection: each non-null entry that matches labelsBean through
        // isSameLabel gets isSelect, and every other entry is set false. Example: with [all(-1),
        // A(7), B(9)], passing B and true leaves only B selected, while passing false clears every
        // entry. If two entries match, both get isSelect.
        for (int i = 0; i < categoryListLabelItems.size(); i++) {
            temp = categoryListLabelItems.get(i);
            if (temp != null) {
                if (isSameLabel(temp, labelsBean)) {
                    temp.setSelected(isSelect);
                } else {
                    temp.setSelected(false);
                }
            }
        }
    }

    /**
     * 判断两个标签是否相同
     */
    public static boolean isSameLabel(LabelsBean source, LabelsBean dest) {
        // Null on either side gives false rather than an exception. A match needs both the same id
        // and equal names, so the all-books entry (id -1) matches only another -1 entry with the
        // same name.
        if (source != null && dest != null) {
            return source.getId() == dest.getId() && source.getName().equals(dest.getName());
        }
        return false;
    }

    /**
     * One book within the list, read by Gson under the same capitalized key names as the outer
     * class.
     */
    public static class BooksBean {
        private int BookLevel;
        private int BeFavoredCount;
        private String BookAuthor;
        private String BookBriefWords;
        private long BookEditTime;
        private String BookEditTimeDesc;
        private long BookId;
        private String BookIntroWords;
        private String BookName;
        private long BssReadTotal;
        private String CategoryName;
        private int DislikedCount;
        private int HasDisliked;
        private String IdentityName;
        private int IsOffLine;
        private int IsSelftFavored;
        private long MoreId;
        private int WordsCount;
        private int Pos;
        private String StatId;
        /**
         * As in the outer class, Gson reads the TitleInfoList key into this field.
         */
        @SerializedName("TitleInfoList")
        private List<UserTag> UserTagList;

        public BooksBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public int getBookLevel() {
            return BookLevel;
        }

        public void setBookLevel(int bookLevel) {
            BookLevel = bookLevel;
        }

        public int getBeFavoredCount() {
            return BeFavoredCount;
        }

        public void setBeFavoredCount(int beFavoredCount) {
            BeFavoredCount = beFavoredCount;
        }

        public String getBookAuthor() {
            return BookAuthor;
        }

        public void setBookAuthor(String bookAuthor) {
            BookAuthor = bookAuthor;
        }

        public String getBookBriefWords() {
            return BookBriefWords;
        }

        public void setBookBriefWords(String bookBriefWords) {
            BookBriefWords = bookBriefWords;
        }

        public long getBookEditTime() {
            return BookEditTime;
        }

        public void setBookEditTime(long bookEditTime) {
            BookEditTime = bookEditTime;
        }

        public String getBookEditTimeDesc() {
            return BookEditTimeDesc;
        }

        public void setBookEditTimeDesc(String bookEditTimeDesc) {
            BookEditTimeDesc = bookEditTimeDesc;
        }

        public long getBookId() {
            return BookId;
        }

        public void setBookId(long bookId) {
            BookId = bookId;
        }

        public List<UserTag> getUserTagList() {
            return UserTagList;
        }

        public void setUserTagList(List<UserTag> userTagList) {
            UserTagList = userTagList;
        }

        public String getBookIntroWords() {
            return BookIntroWords;
        }

        public void setBookIntroWords(String bookIntroWords) {
            BookIntroWords = bookIntroWords;
        }

        public String getBookName() {
            return BookName;
        }

        public void setBookName(String bookName) {
            BookName = bookName;
        }

        public long getBssReadTotal() {
            return BssReadTotal;
        }

        public void setBssReadTotal(long bssReadTotal) {
            BssReadTotal = bssReadTotal;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public void setCategoryName(String categoryName) {
            CategoryName = categoryName;
        }

        public int getDislikedCount() {
            return DislikedCount;
        }

        public void setDislikedCount(int dislikedCount) {
            DislikedCount = dislikedCount;
        }

        /**
         * Only an exact 1 reads as true.
         */
        public boolean getHasDisliked() {
            return HasDisliked == 1;
        }

        public void setHasDisliked(int hasDisliked) {
            HasDisliked = hasDisliked;
        }

        public String getIdentityName() {
            return IdentityName;
        }

        public void setIdentityName(String identityName) {
            IdentityName = identityName;
        }

        /**
         * Returns true when the stored value is 0 and false for 1 or any other value;
         * RecomBookItem applies the same equals-0 test to isOffLine.
         */
        public boolean getIsOffLine() {
            return IsOffLine == 0;
        }

        public void setIsOffLine(int isOffLine) {
            IsOffLine = isOffLine;
        }

        /**
         * True only for an exact 1.
         */
        public boolean getIsSelftFavored() {
            return IsSelftFavored == 1;
        }

        public void setIsSelftFavored(int isSelftFavored) {
            IsSelftFavored = isSelftFavored;
        }

        public long getMoreId() {
            return MoreId;
        }

        public void setMoreId(long moreId) {
            MoreId = moreId;
        }

        public int getWordsCount() {
            return WordsCount;
        }

        public void setWordsCount(int wordsCount) {
            WordsCount = wordsCount;
        }

        public int getPos() {
            return Pos;
        }

        public void setPos(int pos) {
            Pos = pos;
        }

        public void setStatId(String statId) {
            StatId = statId;
        }
    }

    /**
     * Only a CanFavor of exactly 1 allows following. The field has no setter, so it keeps its
     * deserialized value.
     */
    public boolean canBeChased() {
        return CanFavor == 1;
    }

    public boolean getIsChasedCreator() {
        return IsFollow == 1;
    }

    /**
     * Not idempotent: each call moves FollowCount by one whatever the previous flag was, so two
     * calls with true add 2. Callers should call it only when the follow state really changes.
     */
    public void setIsChasedCreator(boolean isChased) {
        IsFollow = isChased ? 1 : 0;
        if (isChased)
            FollowCount++;
        else
            FollowCount--;
        // Clamps at zero, so unfollowing at a count of 0 gives 0, not -1.
        if (FollowCount < 0)
            FollowCount = 0;
    }

    /**
     * Returns FollowCount, the same counter setIsChasedCreator adjusts, so follow and unfollow
     * changes show up here at once.
     */
    public int getCreatorFansCount() {
        return FollowCount;
    }
}
