/*
 * Parses one JSON response into either book-list home data or a list of banners, chosen by the
 * constructor flag. In book-list mode it reads the header picture, title and description, then
 * builds a BookList with its BookListBook entries for each element of bookList. In banner mode it
 * builds a BannerItem for each element of Data. currentBookList and currentBanner are working
 * slots that each loop overwrites, so after parsing they hold the last item built, or null if none
 * was built.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookListHomeData {
    public List<BookList> bookLists = new ArrayList<BookList>();
    public List<BannerItem> banners = new ArrayList<BannerItem>();

    public BookList currentBookList;
    public BannerItem currentBanner;

    public String pic;
    public String title;
    public String description;

    public BookListHomeData(JSONObject json, boolean isOnlyParseBanners) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // A null JSON leaves both lists empty and every other field null.
        if (json == null) {
            return;
        }

        // Only one branch runs. Banner mode leaves pic, title and description null, and book-list
        // mode leaves banners empty.
        if (!isOnlyParseBanners) {
            parseBookListData(json);
        } else {
            parseBanners(json);
        }
    }

    private void parseBookListData(JSONObject json) {
        pic = json.optString("pic", "");
        title = json.optString("title", "");
        description = json.optString("des", "");

        JSONArray arr = json.optJSONArray("bookList");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jBookList = arr.optJSONObject(i);

                currentBookList = new BookList();
                currentBookList.id = jBookList.optLong("id");
                currentBookList.isCollect = jBookList.optInt("isCollect");
                currentBookList.collectCount = jBookList.optLong("collectCount");
                currentBookList.bookCount = jBookList.optLong("bookCount");
                currentBookList.des = jBookList.optString("des");
                currentBookList.name = jBookList.optString("name");
                currentBookList.authorHeadImg = jBookList.optString("authorHeadImg");
                currentBookList.bookListType = jBookList.optString("bookListType");
                currentBookList.authorName = jBookList.optString("authorName");
                currentBookList.bookListTypeId = jBookList.optInt("bookListTypeId");
                // bookListTypeName is read from the same bookListType key as bookListType, so the
                // two start equal.
                currentBookList.bookListTypeName = jBookList.optString("bookListType");
                currentBookList.isSelfCreate = jBookList.optInt("isSelfCreate");
                // totalBookCount is read from the same bookCount key as bookCount, so both start
                // with the same value.
                currentBookList.totalBookCount = jBookList.optLong("bookCount");

                JSONArray booksArr = jBookList.optJSONArray("books");
                if (booksArr != null && booksArr.length() > 0) {
                    for (int j = 0; j < booksArr.length(); j++) {
                        JSONObject jBook = booksArr.optJSONObject(j);

                        // Each book comes from a fresh BookList's book field, so every entry added
                        // to books is a separate object, even though the currentBookList.book slot
                        // is reused.
                        currentBookList.book = new BookList().book;
                        currentBookList.book.bookId = jBook.optLong("bookId");
                        currentBookList.book.bookName = jBook.optString("bookName");

                        currentBookList.books.add(currentBookList.book);
                    }
                }

                bookLists.add(currentBookList);
            }
        }
    }

    private void parseBanners(JSONObject json) {
        // Banners are read from the capitalised Data key, unlike the lowercase keys used in
        // book-list mode.
        JSONArray arr = json.optJSONArray("Data");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jBanner = arr.optJSONObject(i);

                currentBanner = new BannerItem(this);
                // A missing id gives 0, missing URLs give empty strings, and type takes optInt's
                // own fallback of 0.
                currentBanner.id = jBanner.optInt("id", 0);
                currentBanner.imgUrl = jBanner.optString("imgUrl", "");
                currentBanner.actionUrl = jBanner.optString("actionUrl", "");
                currentBanner.type = jBanner.optInt("type");

                banners.add(currentBanner);
            }
        }
    }
}
