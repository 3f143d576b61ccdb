/*
 * Builds a category header from the nested BookListWithSameCategory object of a JSON response,
 * wrapping each id in ThreeBookIds in a BookInBookListRank. When that object is absent, every
 * field keeps its initial value and booksInList stays empty.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookStoreHeadItem {
    public String Name;
    public String Des;
    public int TagId;
    public int Count;
    //默认GroupId是4，CategoryId是2
    public int CategoryId = 2;
    public int GroupId = 4;
    /**
     * Created eagerly so callers can iterate it even when the JSON holds no book ids.
     */
    public ArrayList<BookInBookListRank> booksInList = new ArrayList<>();


    public BookStoreHeadItem(JSONObject jsonObject) {
        JSONObject listRankJson = jsonObject.optJSONObject("BookListWithSameCategory");
        if (listRankJson != null) {
            // Once the nested object exists, optInt returns 0 for a missing TagType or TagGroupId,
            // so the defaults are replaced with 0 rather than kept.
            CategoryId = listRankJson.optInt("TagType");
            GroupId = listRankJson.optInt("TagGroupId");
            Name = listRankJson.optString("TagName");
            Des = listRankJson.optString("Des");
            Count = listRankJson.optInt("Count");
            TagId = listRankJson.optInt("TagId");
            JSONArray booksArray = listRankJson.optJSONArray("ThreeBookIds");
            if (booksArray != null) {
                for (int i = 0; i < booksArray.length(); i++) {
                    // optInt yields 0 for an entry that is not numeric, so such entries still add
                    // a book with QDBookId 0; for example, [12, "x"] gives ids 12 and 0. Duplicate
                    // ids are kept.
                    int bookId = booksArray.optInt(i);
                    BookInBookListRank bookInBookListRank = new BookInBookListRank();
                    bookInBookListRank.QDBookId = bookId;
                    booksInList.add(bookInBookListRank);
                }
            }
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
