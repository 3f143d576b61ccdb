/*
 * Models a recommendation action block: either a list of ad items given to one constructor, or a
 * picture, title, description and book lists parsed from JSON by the other. ADS_POSITIONS names
 * four ad slot keys. The JSON constructor builds one QDRecomBookListItem per entry of "bookList",
 * appends each to bookListItems, and leaves the last one built in item.
 */
package com.jaltelio.QDReader.repository.entity;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QDRecomActionItem {
    public static final String[] ADS_POSITIONS = {"booklistsquare_1","booklistsquare_2","booklistsquare_3","booklistsquare_4"};
    public List<QDADItem> mAds = new ArrayList<>();
    public List<QDRecomBookListItem> bookListItems = new ArrayList<>();
    public QDRecomBookListItem item;
    public String mPic;
    public String mActionName;
    public String mActionDes;

    public QDRecomActionItem(List<QDADItem> ads) {
        AppMethodBeat.i(143161);
        mAds = ads;
        AppMethodBeat.o(143161);
    }

    public QDRecomActionItem(JSONObject jsonObject) {
        AppMethodBeat.i(143162);
        // A null object leaves the text fields and item null and both lists empty.
        if (jsonObject == null) {
            AppMethodBeat.o(143162);
            return;
        }
        mPic = jsonObject.optString("pic", "");
        mActionName = jsonObject.optString("title", "");
        mActionDes = jsonObject.optString("des", "");

        JSONArray bookLists = jsonObject.optJSONArray("bookList");
        if (bookLists != null) {
            for (int i = 0; i < bookLists.length(); i++) {
                JSONObject json = bookLists.optJSONObject(i);
                // item is reassigned for each entry, so after the loop it refers to the last book
                // list, or stays null when "bookList" is absent or empty.
                item = new QDRecomBookListItem();
                item.mBookCellId = json.optLong("id");
                item.isCollect = json.optInt("isCollect");
                item.mCollectCount = json.optLong("collectCount");
                item.mCommentCount = json.optLong("bookCount");
                item.mBookCellDesc = json.optString("des");
                item.mBookCellName = json.optString("name");
                item.mAuthorHeadUrl = json.optString("authorHeadImg");
                item.mBookListType = json.optString("bookListType");
                item.mAuthorName = json.optString("authorName");
                item.mBookTag = json.optInt("bookListTypeId");
                item.mBookListLabel = json.optString("bookListType");
                item.mIsSelfCreate = json.optInt("isSelfCreate");
                item.mBookCount = json.optLong("bookCount");
                JSONArray books = json.optJSONArray("books");
                if (books != null && books.length() > 0) {
                    // Each book gets a fresh holder whose Books object is appended to item.mBooks,
                    // and item.mBook ends as the last one; books A then B give mBooks [A, B] and
                    // mBook B.
                    for (int j = 0; j < books.length(); j++) {
                        JSONObject object = books.optJSONObject(j);
                        QDRecomBookListItem listItem = new QDRecomBookListItem();
                        listItem.mBook.mBookId = object.optLong("bookId");
                        listItem.mBook.mBookName = object.optString("bookName");
                        item.mBook = listItem.mBook;
                        item.mBooks.add(item.mBook);
                    }
                }
                bookListItems.add(item);
            }
        }
        AppMethodBeat.o(143162);
    }
}
