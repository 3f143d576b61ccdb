/*
 * Turns server JSON for an author page, feeds, book lists and book rows into flat lists of
 * ReadingHistoryItem, where itemType tells each row's kind, and filters a local book list by a
 * search string. loadAuthorInfo posts the author id, and AuthorInfoCallback passes the reply back
 * into parseAuthorDetail on this class. parseAuthorDetail and parseBookItems look up each book in
 * the BookManager2 singleton, and a book found there gets a progress text built with
 * formatPercent. Every method is static and builds a new list on each call, so calls share no
 * state here.
 */
package com.jaltelio.QDReader.components.api;

import android.content.Context;
import android.text.TextUtils;

import com.jaltelio.QDReader.components.StringRes;
import com.jaltelio.QDReader.components.book.BookManager2;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.components.entity.ReadingHistoryItem;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.TextNormalizer;
import com.jaltelio.QDReader.core.network.QDHttp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AuthorApi
{
    public AuthorApi()
    {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Returns at once. The parsed rows reach the listener later through AuthorInfoCallback, never
     * as a return value. The client is set to use the cache and also to force a reload before the
     * author id is posted.
     */
    public static void loadAuthorInfo(Context context, String authorId, AuthorInfoListener listener)
    {
        QDHttp localQDHttp = new QDHttp();
        localQDHttp.setUseCache(true);
        localQDHttp.setForceReload(true);

        ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
        localArrayList.add(new BasicNameValuePair("authorId", authorId));
        localQDHttp.post(context, Urls.getAuthorInfoUrl(), localArrayList, new AuthorInfoCallback(listener));
    }

    /**
     * Builds rows in a fixed order: one itemType 3 row with the author fields, then one itemType 6
     * row with the book count and AuthorDynamic, then one itemType 2 row for each element of
     * Books. A null data gives an empty list. For example, a Books array with two entries gives
     * four rows, and a missing or empty Books array gives only the first two.
     */
    static List<ReadingHistoryItem> parseAuthorDetail(JSONObject data)
    {
        List list = new ArrayList();
        if (data == null)
            return list;
        ReadingHistoryItem bookItem = new ReadingHistoryItem();
        bookItem.itemType = 3;

        bookItem.authorBook = data.optString("AuthorBook");
        bookItem.authorId = data.optLong("AuthorId");
        bookItem.authorName = data.optString("AuthorName");
        bookItem.authorLevel = data.optString("AuthorLevel");
        bookItem.authorDesc = data.optString("AuthorDesc");
        bookItem.realImageUrl = data.optString("RealImageUrl");
        bookItem.extraInfo = data.optString("");
        bookItem.authorWordsCount = data.optLong("AuthorWordsCount");
        bookItem.authorFansCount = data.optLong("AuthorFansCount");
        bookItem.writeDayCount = data.optInt("WriteDayCount");

        list.add(bookItem);

        bookItem = new ReadingHistoryItem();
        bookItem.itemType = 6;
        JSONArray books = data.optJSONArray("Books");
        // authorBookCount is set only when Books has entries, so with no books it keeps the
        // ReadingHistoryItem default.
        if ((books != null) && (books.length() > 0))
        {
            bookItem.authorBookCount = books.length();
        }
        bookItem.authorDynamic = data.optString("AuthorDynamic");
        list.add(bookItem);

        // Stops after the two header rows when there are no books to list.
        if ((books == null) || (books.length() <= 0))
            return list;
        for (int i = 0; i < books.length(); i++)
        {
            // Each element of Books is expected to be a JSON object, because optJSONObject returns
            // null for anything else.
            JSONObject dataItem = books.optJSONObject(i);
            bookItem = new ReadingHistoryItem();
            bookItem.itemType = 2;
            bookItem.bookId = dataItem.optLong("BookId");
            bookItem.bookName = dataItem.optString("BookName");
            bookItem.authorId = dataItem.optLong("AuthorId");
            bookItem.authorName = dataItem.optString("Author");
            bookItem.categoryId = dataItem.optInt("CategoryId");
            bookItem.categoryName = dataItem.optString("CategoryName");
            bookItem.description = dataItem.optString("Description");
            bookItem.bookStatus = dataItem.optString("BookStatus");
            bookItem.wordsCount = dataItem.optLong("WordsCount");
            bookItem.readTotal = dataItem.optInt("BssReadTotal");
            bookItem.recomTotal = dataItem.optInt("BssRecomTotal");
            bookItem.lastChapterUpdateTime = dataItem.optLong("LastChapterUpdateTime");
            bookItem.lastUpdateChapterName = dataItem.optString("LastUpdateChapterName");
            bookItem.lastVipChapterUpdateTime = dataItem.optLong("LastVipChapterUpdateTime");
            bookItem.lastVipUpdateChapterName = dataItem.optString("LastVipUpdateChapterName");
            bookItem.extraInfo = dataItem.optString("");
            bookItem.isVip = dataItem.optInt("IsVip");

            // Chooses the progress text in three cases. A held book with readPercent above 0 gets
            // StringRes.yidu formatted with formatPercent. A held book with readPercent 0, or one
            // getBook returns null for, gets StringRes.yizaishujia. A book that isn't held gets an
            // empty string.
            if (BookManager2.getInstance().hasBook(bookItem.bookId))
            {
                BookInfo book = BookManager2.getInstance().getBook(bookItem.bookId);
                if ((book != null) && (book.readPercent > 0.0F))
                    bookItem.progressText = String.format(ApplicationContext.getInstance().getString(StringRes.yidu), new Object[] { formatPercent(book.readPercent) });
                else
                    bookItem.progressText = ApplicationContext.getInstance().getString(StringRes.yizaishujia);

            }
            else
            {
                bookItem.progressText = "";
            }

            list.add(bookItem);
        }
        return list;
    }

    /**
     * Keeps the books that match in their list order and adds each book at most once. A null
     * bookList gives an empty list.
     */
    public static List<ReadingHistoryItem> searchBooks(String searchText, ArrayList<BookInfo> bookList, boolean showVipWords)
    {
        List<ReadingHistoryItem> list = new ArrayList();
        if (bookList == null)
            return list;
        for (BookInfo book : bookList)
        {
            // Skips null books and books with empty titles. When showVipWords is false, only books
            // whose type is exactly the empty string pass, so a null type is rejected as well.
            if ((book != null) && (!TextUtils.isEmpty(book.title)) && ((showVipWords) || ("".equals(book.type))))
            {
                String lowerSearch;
                String normalizedTitle;
                // Tries a case-sensitive substring match on the raw title first. Only on a miss
                // does it lowercase the search text and look for it inside the normalized title.
                if (book.title.indexOf(searchText) > -1)
                    list.add(new ReadingHistoryItem(book));
                else
                {
                    lowerSearch = searchText.toLowerCase();
                    normalizedTitle = TextNormalizer.normalize(book.title);
                    // TextNormalizer.normalize can return null here, so that case is checked
                    // before indexOf.
                    if ((normalizedTitle != null) && (lowerSearch != null) && (normalizedTitle.indexOf(lowerSearch) > -1))
                        list.add(new ReadingHistoryItem(book));
                }
            }
        }
        return list;
    }

    /**
     * Turns a fraction into a percentage with exactly two decimals, for example 0.125 becomes 12.5
     * and then "12.50%". DecimalFormat takes the decimal separator from the default locale.
     */
    private static String formatPercent(float discount) {
        String p;
        DecimalFormat formatter;
        formatter = new DecimalFormat("0.00");
        p = formatter.format(100.0F * discount) + "%";
        return p;
    }

    /**
     * items must not be null, since its length is read directly. The Type field picks the row
     * kind: "user" gives 3 (only when sponsor is false), "book" gives 1, "label" gives 10 and
     * "category" gives 11, and each row carries sourceTag.
     */
    public static List<ReadingHistoryItem> parseFeedItems(JSONArray items, String sourceTag, boolean sponsor) {
        List<ReadingHistoryItem> list = new ArrayList();
        // Looks only at indices 0 through 9. With 15 entries, only the first ten are examined, and
        // skipped entries still use up their slot.
        for (int i = 0; (i < items.length()) && (i <= 9); i++) {
            JSONObject dataItem = items.optJSONObject(i);
            ReadingHistoryItem bookItem = new ReadingHistoryItem();
            String type = dataItem.optString("Type");
            // org.json's optString returns the text "null" for a JSON null, so that text is
            // skipped along with an empty or absent Type.
            if ((TextUtils.isEmpty(type)) || ("null".equals(type)))
                continue;
            if (("user".equals(type)) && (!sponsor)) {
                bookItem.itemType = 3;
                bookItem.authorBook = dataItem.optString("AuthorBook");
                bookItem.authorId = dataItem.optLong("AuthorId");
                bookItem.authorName = dataItem.optString("AuthorName");
                bookItem.authorLevel = dataItem.optString("AuthorLevel");
                bookItem.authorDesc = dataItem.optString("AuthorDesc");
                bookItem.realImageUrl = dataItem.optString("RealImageUrl");
                bookItem.extraInfo = dataItem.optString("");
                bookItem.sourceTag = sourceTag;
            } else if ("book".equals(type)) {
                bookItem.itemType = 1;
                bookItem.bookId = dataItem.optLong("BookId");
                bookItem.bookName = dataItem.optString("BookName");
                bookItem.authorId = dataItem.optLong("AuthorId");
                bookItem.authorName = dataItem.optString("AuthorName");
                bookItem.wordsCount = dataItem.optLong("WordsCount");
                bookItem.categoryName = dataItem.optString("CategoryName");
                bookItem.bookStatus = dataItem.optString("BookStatus");
                bookItem.actionUrl = dataItem.optString("ActionUrl");
                bookItem.extraInfo = dataItem.optString("");
                bookItem.sourceTag = sourceTag;
            } else if ("label".equals(type)) {
                bookItem.itemType = 10;
                bookItem.labelName = dataItem.optString("LabelName");
                bookItem.labelId = dataItem.optInt("LabelId");
                bookItem.sourceTag = sourceTag;
            } else if ("category".equals(type)) {
                bookItem.itemType = 11;
                bookItem.categoryName = dataItem.optString("CategoryName");
                bookItem.categoryId = dataItem.optInt("CategoryId");
                bookItem.sourceTag = sourceTag;
            }
            list.add(bookItem);
        }
        return list;
    }

    /**
     * Returns an empty list when noPublic is true. Otherwise it returns one itemType 7 row for
     * each element of bookListItems.
     */
    public static List<ReadingHistoryItem> parseBookListsOfType7(JSONArray bookListItems, String tag, boolean noPublic) {
        List list = new ArrayList();
        if (!noPublic) {
            list = appendBookLists(list, bookListItems, 7);
        }
        return list;
    }

    /**
     * Same as parseBookListsOfType7 but with itemType 8. It returns an empty list when noPublic is
     * true.
     */
    public static List<ReadingHistoryItem> parseBookListsOfType8(JSONArray bookListItems, String tag, boolean noPublic) {
        List list = new ArrayList();
        if (!noPublic) {
            list = appendBookLists(list, bookListItems, 8);
        }
        return list;
    }

    /**
     * Adds rows to the list it is given and returns that same list. A null or empty items array
     * leaves the list unchanged.
     */
    private static List<ReadingHistoryItem> appendBookLists(List<ReadingHistoryItem> list, JSONArray items, int type) {
        if ((items != null) && (items.length() > 0)) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject dataItem = items.optJSONObject(i);
                ReadingHistoryItem bookItem = new ReadingHistoryItem();
                bookItem.itemType = type;

                bookItem.bookListId = dataItem.optLong("");
                bookItem.ownerUserId = dataItem.optLong("OwnerUserId");
                bookItem.bookListName = dataItem.optString("Name");
                bookItem.ownerName = dataItem.optString("OwnerName");
                bookItem.bookListLabel = dataItem.optString("Label");

                // Copies the ThreeBookIds array into a new list of Long values. optLong turns
                // entries that aren't numbers into 0, and a missing array gives an empty list.
                JSONArray ids = dataItem.optJSONArray("ThreeBookIds");
                List arrayList = new ArrayList();
                if ((ids != null) && (ids.length() > 0)) {
                    for (int j = 0; j < ids.length(); j++) {
                        arrayList.add(Long.valueOf(ids.optLong(j)));
                    }
                }

                bookItem.threeBookIds = arrayList;
                bookItem.bookCount = dataItem.optInt("BookCount");
                bookItem.collectCount = dataItem.optInt("CollectCount");
                bookItem.bookListType = dataItem.optInt("Type");
                bookItem.bookListDesc = dataItem.optString("Des");

                list.add(bookItem);
            }
        }
        return list;
    }

    /**
     * Builds one itemType 2 row with sourceTag for each element of items. A null or empty array
     * gives an empty list.
     */
    public static List<ReadingHistoryItem> parseBookItems(String sourceTag, JSONArray items) {
        List list = new ArrayList();
        if ((items != null) && (items.length() > 0)) {
            for (int i = 0; i < items.length(); i++) {
                ReadingHistoryItem bookItem = new ReadingHistoryItem();
                JSONObject dataItem = items.optJSONObject(i);
                bookItem.itemType = 2;
                bookItem.bookId = dataItem.optLong("BookId");
                bookItem.bookName = dataItem.optString("BookName");
                bookItem.authorId = dataItem.optLong("AuthorId");
                bookItem.authorName = dataItem.optString("Author");
                bookItem.isVip = dataItem.optInt("IsVip");
                bookItem.lastUpdateChapterName = dataItem.optString("LastUpdateChapterName");
                bookItem.lastChapterUpdateTime = dataItem.optLong("LastChapterUpdateTime");
                bookItem.lastVipUpdateChapterName = dataItem.optString("LastVipUpdateChapterName");
                bookItem.lastVipChapterUpdateTime = dataItem.optLong("LastVipChapterUpdateTime");

                bookItem.wordsCount = dataItem.optLong("WordsCount");
                bookItem.categoryName = dataItem.optString("CategoryName");
                bookItem.bookStatus = dataItem.optString("BookStatus");
                bookItem.readTotal = dataItem.optInt("BssReadTotal");
                bookItem.recomTotal = dataItem.optInt("BssRecomTotal");
                bookItem.description = dataItem.optString("Description");
                bookItem.enableBookUnitBuy = dataItem.optInt("EnableBookUnitBuy");
                bookItem.enableBookUnitLease = dataItem.optInt("EnableBookUnitLease");
                bookItem.extraInfo = dataItem.optString("");
                bookItem.sourceTag = sourceTag;
                // Uses the same three-way progress rule as parseAuthorDetail: read percentage, the
                // StringRes.yizaishujia text, or an empty string.
                if (BookManager2.getInstance().hasBook(bookItem.bookId)) {
                    BookInfo book = BookManager2.getInstance().getBook(bookItem.bookId);
                    if ((book != null) && (book.readPercent > 0.0F))
                        bookItem.progressText = String.format(ApplicationContext.getInstance().getString(StringRes.yidu), new Object[]{formatPercent(book.readPercent)});
                    else
                        bookItem.progressText = ApplicationContext.getInstance().getString(StringRes.yizaishujia);
                } else {
                    bookItem.progressText = "";
                }
                list.add(bookItem);
            }
        }

        return list;
    }
}
