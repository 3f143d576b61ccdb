/*
 * Holds one row of search results as a flat set of public fields for books, authors, roles,
 * categories, labels, comics, audio, book lists, users, adverts and redeem codes, with Type
 * holding one of the ITEM_TYPE constants. A given row fills only some of these fields, and the
 * rest stay at their defaults. The no-argument constructor sets nothing, while the BookItem
 * constructor turns a bookshelf book into a row and builds its read-progress label from string
 * resources.
 */
package com.jaltelio.QDReader.repository.entity.search;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.repository.ResourceIds;
import com.jaltelio.QDReader.repository.entity.UserTag;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;

import java.util.List;

/**
 * The type values do not follow declaration order and skip 8: ITEM_TYPE_MORE_RESULT is 9, the
 * book-detail types run from 10 to 19 and the hot-key types sit at 20 to 22, so code must compare
 * against the constants and not rely on their positions.
 */
public class SearchItem {
    /**查询结果BookShelf数据类型*/
    public static final int ITEM_TYPE_BOOKSHELF = 0;
    /**查询结果BookOnline数据类型*/
    public static final int ITEM_TYPE_BOOK_ONLINE = 1;
    /**查询结果Author数据类型*/
    public static final int ITEM_TYPE_AUTHOR = 2;
    /**查询结果Role数据类型*/
    public static final int ITEM_TYPE_ROLE = 3;
    /**查询结果AutoComplete数据类型*/
    public static final int ITEM_TYPE_AUTOCOMPLETE_BOOK_LIST = 4;
    /**See All类型*/
    public static final int ITEM_TYPE_MORE = 5;
    /**查询产品标签*/
    public static final int ITEM_TYPE_LABEL = 6;
    /**查询产品分类*/
    public static final int ITEM_TYPE_CATEGORY = 7;
    /**搜索结果为空，Server返回的默认热词列表*/
    public static final int ITEM_TYPE_HOT_KEY_EMPTY = 20;
    /**搜索结果不为空，Server返回的热词列表*/
    public static final int ITEM_TYPE_HOT_KEY = 21;
    /**搜索结果不为空，搜索框下的热词*/
    public static final int ITEM_TYPE_HIT_HOTKEY = 22;
    /**作品详情书架推荐结果作品*/
    public static final int ITEM_TYPE_BOOKSTORE = 10;
    /**作品详情书架推荐结果作者*/
    public static final int ITEM_TYPE_BOOKSTORE_AUTHOR = 11;
    /**作品详情书架推荐List*/
    public static final int ITEM_TYPE_BOOK_LIST = 12;
    /**热搜Book*/
    public static final int ITEM_TYPE_HIT_BOOK = 13;
    /**热搜Category*/
    public static final int ITEM_TYPE_HIT_CATEGORY = 14;
    /**热搜Label*/
    public static final int ITEM_TYPE_HIT_LABEL = 15;
    /**推荐Category*/
    public static final int ITEM_TYPE_RECOM_CATEGORY = 16;
    /**推荐Label*/
    public static final int ITEM_TYPE_RECOM_LABEL = 17;
    /**搜索到漫画*/
    public static final int ITEM_TYPE_COMIC = 18;
    /**搜索到音频*/
    public static final int ITEM_TYPE_AUDIO = 19;
    /**搜索结果列表生成的See More数据类型*/
    public static final int ITEM_TYPE_MORE_RESULT = 9;

    /**
     * An int field defaults to 0, which equals ITEM_TYPE_BOOKSHELF, so an item from the
     * no-argument constructor reads as a bookshelf row until Type is set.
     */
    public int Type;
    public String keyword;
    public String BookName;
    public long BookId;
    public String BookType;
    public String ReadPercent;
    public String Position;
    public String AuthorName;
    public long AuthorId;
    public long RoleId;
    public String RoleName;
    public int CategoryId;
    public int CategorySite;
    public String CategoryName;
    public int EnableBookUnitLease;
    public int EnableBookUnitBuy;
    public String TagName;
    public String TagDesc;
    public long LabelId;
    public String LabelName;
    public String CoverUrl;
    public String Description;
    public int IsTop;
    public String LastUpdateChapterName;
    public long LastChapterUpdateTime;
    public String AlgInfo;
    public long LastVipChapterUpdateTime;
    public String LastVipUpdateChapterName;
    public long WordsCount;
    public long StaticScore;
    public int SectionCount;
    public String TagTitle;
    /**
     * Holds SearchRecommendBookItem entries and stays null until assigned, since neither
     * constructor here fills it.
     */
    public List<SearchRecommendBookItem> TagRecommendsBooks;
    public String mMoreTxt;
    public String BookStatus;
    /**
     * Held by reference only; assigning it copies none of its values into the flat fields of this
     * item.
     */
    public BookStoreItem mBookStoreItem;
    public String AuthorDesc;
    public String Recommend;
    public int IsSpecific;
    public int IsVip;
    public int SubCategoryId;
    public int BookLevel;
    public String RecommendTarget;
    public String RecommendRate;
    public String Col;
    public String ExtraTag;
    public String ExtValues;

    public String Intro;
    public int Pos;
    public long LastUpdateSectionUpdateTime;
    public List<BookItem> AuthorBooks;

    public String ActionUrl;
    public String RealImageUrl;

    public String ComicName;
    public long CmId;

    public long AudioId;
    public long AudioPlayCount;

    public long BookListId;
    public String BookListName;
    public String BookListDescription;
    public String BookListAuthorIcon;
    public String BookListAuthorName;
    public long BookListAuthorId;
    public int BookListType;
    public String BookListTypeName;
    public int BookListCollectCounts;
    public int BookListBookCounts;
    /**
     * Elements are boxed Long values, so an element can be null, and reading one into a long
     * unboxes it and throws on null.
     */
    public List<Long> BookListCoverIds;
    public String AuthorLevel;

    public long Did;
    public long Spdid;
    public int Dt;

    public long BssReadTotal;
    public long BssRecomTotal;

    public int IsPublication;

    /** Another name of the book that the search matched. */
    public String Alias;
    /** Set for a signed book. */
    public int isSign;
    /**
     * Kept separate from CoverUrl, and the BookItem constructor sets neither of them.
     */
    public String bookCover;
    /** The search's statistics parameter, reported with clicks on the item. */
    public String sp;
    public int ex1;

    // A user found by the search.
    public String userIcon;
    public long frameId;
    public String frameUrl;
    public List<UserTag> userTag;
    public long followCount;
    /** 1 when the current user follows this user. */
    public int followState;

    // An advert among the results.
    public String adUrl;
    public String adAction;

    // A redeem code found by the search.
    public long RedeemCodeId;
    public String RedeemCodeName;
    public int HasRedeemed;
    public String RewardName;
    public String RedeemImage;
    public int RedeemBookType;

    public SearchItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    //BookShelf 结果转SearchItem
    public SearchItem(BookItem bookItem) {
        // bookItem must not be null because its fields are read directly; only Type, BookName,
        // BookId, AuthorName, BookType and ReadPercent get filled, and BookId comes from QDBookId.
        Type = ITEM_TYPE_BOOKSHELF;
        BookName = bookItem.BookName;
        BookId = bookItem.QDBookId;
        AuthorName = bookItem.Author;
        BookType = bookItem.Type;
        // Only a strictly positive ReadPercent gets the yidu label, with the formatted percent
        // passed into its format string; 0 or a negative value gets the plain yizaishujia text, so
        // a book at 0 never shows a zero-percent label.
        if (bookItem.ReadPercent > 0) {
            ReadPercent = String.format(ApplicationContext.getInstance().getString(ResourceIds.StringRes2.yidu),
                    StringUtil2.formatPercent(bookItem.ReadPercent));
        } else {
            ReadPercent = ApplicationContext.getInstance().getString(ResourceIds.StringRes2.yizaishujia);
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
