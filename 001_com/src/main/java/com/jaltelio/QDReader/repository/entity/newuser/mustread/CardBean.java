package com.jaltelio.QDReader.repository.entity.newuser.mustread;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One card of the new user's must-read page. cardType picks the layout: bookrec and
 * bookrecpage (split on the client into one card per book, held in bookItem), preference,
 * hotbookv, hotbookh, bossadv, bossadh, reasonbookv, reasonbookh, mustread, category, gourd.
 * enableDislike and enableSwitch are 1 when the card offers "not interested" and "switch".
 * pos (the card's place in the list) and refreshCount (books that a load brought) are kept on
 * the client.
 */
public class CardBean {

    @SerializedName("CardId")
    private long cardId;
    @SerializedName("CardType")
    private String cardType;
    @SerializedName("CardName")
    private String cardName;
    @SerializedName("CardDescription")
    private String cardDescription;
    @SerializedName("EnableDislike")
    private int enableDislike;
    @SerializedName("EnableSwitch")
    private int enableSwitch;
    @SerializedName("More")
    private MoreBean more;
    @SerializedName("Books")
    private List<BooksBean> books;
    @SerializedName("CategoryList")
    private List<CategoryListBean> categoryList;
    @SerializedName("GourdList")
    private List<GourdItem> gourdList;
    private transient MustBookItem bookItem;
    private transient int pos;
    private transient int refreshCount;

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardDescription() {
        return cardDescription;
    }

    public void setCardDescription(String cardDescription) {
        this.cardDescription = cardDescription;
    }

    public int getEnableDislike() {
        return enableDislike;
    }

    public void setEnableDislike(int enableDislike) {
        this.enableDislike = enableDislike;
    }

    public int getEnableSwitch() {
        return enableSwitch;
    }

    public void setEnableSwitch(int enableSwitch) {
        this.enableSwitch = enableSwitch;
    }

    public MoreBean getMore() {
        return more;
    }

    public void setMore(MoreBean more) {
        this.more = more;
    }

    public List<BooksBean> getBooks() {
        return books;
    }

    public void setBooks(List<BooksBean> books) {
        this.books = books;
    }

    public List<CategoryListBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryListBean> categoryList) {
        this.categoryList = categoryList;
    }

    public List<GourdItem> getGourdList() {
        return gourdList;
    }

    public void setGourdList(List<GourdItem> gourdList) {
        this.gourdList = gourdList;
    }

    public MustBookItem getBookItem() {
        return bookItem;
    }

    public void setBookItem(MustBookItem bookItem) {
        this.bookItem = bookItem;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getRefreshCount() {
        return refreshCount;
    }

    public void setRefreshCount(int refreshCount) {
        this.refreshCount = refreshCount;
    }

    /**
     * One group of books, such as one ranking of a mustread card.
     */
    public static class BooksBean {

        @SerializedName("RankId")
        private long rankId;
        @SerializedName("Title")
        private String title;
        @SerializedName("ActionUrl")
        private String actionUrl;
        @SerializedName("List")
        private List<MustBookItem> list;

        public long getRankId() {
            return rankId;
        }

        public void setRankId(long rankId) {
            this.rankId = rankId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getActionUrl() {
            return actionUrl;
        }

        public void setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
        }

        public List<MustBookItem> getList() {
            return list;
        }

        public void setList(List<MustBookItem> list) {
            this.list = list;
        }
    }

    /**
     * One category of a category card with its books.
     */
    public static class CategoryListBean {

        @SerializedName("CategoryId")
        private long categoryId;
        @SerializedName("CategoryName")
        private String categoryName;
        @SerializedName("Books")
        private List<MustBookItem> books;

        public long getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(long categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public List<MustBookItem> getBooks() {
            return books;
        }

        public void setBooks(List<MustBookItem> books) {
            this.books = books;
        }
    }
}
