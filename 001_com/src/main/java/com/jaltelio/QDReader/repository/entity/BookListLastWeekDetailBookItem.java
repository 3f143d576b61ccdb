/*
 * Deprecated holder for one book in a weekly book-list detail, built from a JSONObject whose
 * BookId key fills QDBookId. After parsing, nullTextFilter applies the "" fallback to the book and
 * author names; count defaults to 0.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.StringUtil2;

import org.json.JSONObject;

@Deprecated
public class BookListLastWeekDetailBookItem {
    public long QDBookId;
    public String BookName;
    public String Des;
    public long AuthorId;
    public String AuthorName;
    public String AuthorIconUrl;
    public int count;

    public BookListLastWeekDetailBookItem(JSONObject json) {
        QDBookId = json.optLong("BookId");
        BookName = json.optString("BookName");
        Des = json.optString("Des");
        AuthorId = json.optLong("AuthorId");
        AuthorName = json.optString("AuthorName");
        AuthorIconUrl = json.optString("AuthorIconUrl");
        count = json.optInt("count",0);
        nullTextFilter();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Only BookName and AuthorName are normalized; Des and AuthorIconUrl stay as parsed.
     */
    private void nullTextFilter() {
        BookName = StringUtil2.isEmpty(BookName) ? "" : BookName;
        AuthorName = StringUtil2.isEmpty(AuthorName) ? "" : AuthorName;
    }
}
