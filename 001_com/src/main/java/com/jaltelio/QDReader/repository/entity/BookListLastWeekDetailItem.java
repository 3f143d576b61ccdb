/*
 * Parses one book list for a weekly ranking from a JSONObject: identity, owner, counts, type,
 * label and description. Each entry in the ThreeBookIds array becomes a BookInBookListRank holding
 * only its QDBookId, appended to booksInList in array order. After parsing, nullTextFilter applies
 * the "" fallback to the list and owner names.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookListLastWeekDetailItem {
    public long bookListId;
    public String bookListName;
    public long OwnerUserId;
    public String OwnerName;
    public long CollectCount;
    public long BookCount;
    public int Type;
    public String Label;
    public String Des;
    public int IncreasedCount;
    public String OwnerUrl;
    public List<BookInBookListRank> booksInList = new ArrayList<>();

    public BookListLastWeekDetailItem(JSONObject json) {
        bookListId = json.optLong("Id");
        bookListName = json.optString("Name");
        // optJSONArray returns null when the key is absent or not an array, and the loop
        // dereferences it, so the JSON must carry ThreeBookIds as an array.
        JSONArray threeBookIds = json.optJSONArray("ThreeBookIds");
        for (int i = 0; i < threeBookIds.length(); i++) {
            // optLong gives 0 for a non-numeric entry, so such an entry still adds a book with id
            // 0.
            long iconId = threeBookIds.optLong(i);
            BookInBookListRank bookInRank = new BookInBookListRank();
            bookInRank.QDBookId = iconId;
            booksInList.add(bookInRank);
        }
        OwnerUserId = json.optLong("OwnerUserId");
        OwnerName = json.optString("OwnerName");
        CollectCount = json.optLong("CollectCount");
        BookCount = json.optLong("BookCount");
        Type = json.optInt("Type");
        Label = json.optString("Label");
        Des = json.optString("Des");
        OwnerUrl = json.optString("OwnerUrl");
        // An absent IncreasedCount becomes 0 through the explicit default.
        IncreasedCount = json.optInt("IncreasedCount",0);
        nullTextFilter();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Only the list name and owner name get the "" fallback; Label, Des and OwnerUrl stay as
     * parsed.
     */
    private void nullTextFilter() {
        bookListName = StringUtil2.isEmpty(bookListName) ? "" : bookListName;
        OwnerName = StringUtil2.isEmpty(OwnerName) ? "" : OwnerName;
    }
}
