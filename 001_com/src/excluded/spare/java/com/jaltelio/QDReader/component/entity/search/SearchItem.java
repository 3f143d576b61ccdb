/*
 * Holds one row of a search result list, with a Type that picks among the ITEM_TYPE constants and
 * a broad set of public fields for books, authors, roles, labels, categories, comics, audio and
 * book lists. Most fields are filled by outside code assigning them directly; only the BookItem
 * constructor sets any of them itself. That constructor makes a bookshelf row and builds a
 * ReadPercent text from string resources through the application context.
 */
package com.jaltelio.QDReader.component.entity.search;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.component.AppResourceIds;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.framework.core.ApplicationHolder;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

import java.util.List;

public class SearchItem {

    /**
     * Type values run 0 to 7 and then 9 to 21, so no constant uses 8.
     */
    public static final int ITEM_TYPE_BOOKSHELF = 0;
    public static final int ITEM_TYPE_BOOK_ONLINE = 1;
    public static final int ITEM_TYPE_AUTHOR = 2;
    public static final int ITEM_TYPE_ROLE = 3;
    public static final int ITEM_TYPE_AUTOCOMPLETE_BOOK_LIST = 4;
    public static final int ITEM_TYPE_MORE = 5;
    public static final int ITEM_TYPE_LABEL = 6;
    public static final int ITEM_TYPE_CATEGORY = 7;
    public static final int ITEM_TYPE_MORE_RESULT = 9;
    public static final int ITEM_TYPE_BOOKSTORE = 10;
    public static final int ITEM_TYPE_BOOKSTORE_AUTHOR = 11;
    public static final int ITEM_TYPE_BOOK_LIST = 12;

    /**
     * Each group of constants here extends the same Type code space, so a new type needs a value
     * unused by every constant in this class.
     */
    public static final int ITEM_TYPE_HIT_BOOK = 13;
    public static final int ITEM_TYPE_HIT_CATEGORY = 14;
    public static final int ITEM_TYPE_HIT_LABEL = 15;

    public static final int ITEM_TYPE_RECOM_CATEGORY = 16;
    public static final int ITEM_TYPE_RECOM_LABEL = 17;

    public static final int ITEM_TYPE_COMIC = 18;
    public static final int ITEM_TYPE_AUDIO = 19;
    public static final int ITEM_TYPE_HOT_KEY_EMPTY = 20;
    public static final int ITEM_TYPE_HOT_KEY = 21;


    public String Col;
    public String keyword;
    public long LabelId;
    public String LabelName;
    public int CategoryId;
    public String CategoryName;
    public String Recommend;
    public String RecommendRate;
    public String RecommendTarget;
    public long BssReadTotal;
    public long BssRecomTotal;
    public int IsTop;
    /**
     * This list is null until outside code assigns it.
     */
    public List<SearchRecommendBookItem> TagRecommendsBooks;

    public String AlgInfo;
    public int EnableBookUnitLease;
    public int EnableBookUnitBuy;
    public String BookStatus;
    public String Intro;
    public String Description;
    public long CmId;
    public String ComicName;
    public String TagName;
    public String TagTitle;
    public String TagDesc;
    public List<BookItem> AuthorBooks;

    // for audio
    public long AudioId;
    public long AudioPlayCount;

    public int BookListType;
    public long BookListId;
    public String BookListName;
    public String BookListDescription;
    public int BookListBookCounts;
    public int BookListCollectCounts;
    public long BookListAuthorId;
    public String BookListAuthorName;
    public String BookListAuthorIcon;
    public String BookListTypeName;
    public List<Long> BookListCoverIds;

    /**
     * mMoreTxt is a plain public string that nothing in this class sets.
     */
    public String mMoreTxt;


    public int SubCategoryId;


    public String Position;
    public int Pos;
    public String ExtValues;

    public String ExtraTag;
    public String ActionUrl;
    /**
     * A SearchItem made with the no-argument constructor has Type 0, which equals
     * ITEM_TYPE_BOOKSHELF, until Type is assigned.
     */
    public int Type;
    public String BookName;
    public long BookId;
    public String AuthorName;
    public String BookType;
    public String ReadPercent;
    /**
     * This holds a BookStoreItem reference alongside the flat book fields; nothing here keeps the
     * two in step.
     */
    public BookStoreItem mBookStoreItem;

    public long RoleId;
    public String RoleName;


    public long Did;
    public int IsSpecific;
    public String RealImageUrl; //原始图
    public String CoverUrl;
    public String AuthorDesc;
    public int SectionCount;
    public long AuthorId;
    public String AuthorLevel;
    public long StaticScore;
    public long WordsCount;
    /**
     * These update times are stored as longs; nothing here gives their unit.
     */
    public long LastUpdateSectionUpdateTime;
    public long LastChapterUpdateTime;
    public long LastVipChapterUpdateTime;
    public String LastVipUpdateChapterName;
    public String LastUpdateChapterName;
    public int BookLevel;
    public int IsVip;
    public int Dt;

    /**
     * book must not be null; BookId comes from its QDBookId field and BookType from its Type
     * field.
     */
    public SearchItem(BookItem book) {
        Type = ITEM_TYPE_BOOKSHELF;
        BookName = book.BookName;
        BookId = book.QDBookId;
        AuthorName = book.Author;
        BookType = book.Type;
        // Only a percent above 0 is formatted: 0 or less takes the second resource string, so a
        // book with ReadPercent 0 gets that text with no number. Both branches need
        // ApplicationHolder to return a context.
        if (book.ReadPercent > 0) {
            // StringUtil.formatPercent turns the number into text, which String.format puts into
            // the yidu resource pattern.
            ReadPercent = String.format(ApplicationHolder.getApplicationContext().getString(AppResourceIds.string.yidu), StringUtil.formatPercent(book.ReadPercent));
        } else {
            ReadPercent = ApplicationHolder.getApplicationContext().getString(AppResourceIds.string.yizaishujia);
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Leaves every field at its Java default, so Type is 0 and every reference field is null.
     */
    public SearchItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
