/*
 * Represents a book card in the micro-blog feed. It is parsed from JSON through BookInfoItem, and
 * the book fields are then read again with explicit defaults. The type passed to the constructor
 * selects the text layout. When it is 1, getAuthorName hides the author and getBookOtherInfo shows
 * only the category. Any other type produces a line of category, status and word count joined by
 * dividers.
 */
package com.jaltelio.QDReader.repository.entity.MicroBlog;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.BookInfoItem;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class MicroBlogFeedBookItem extends BookInfoItem {
    /**
     * A value of 1 selects the compact format; any other value uses the full format.
     */
    private int dataType = 0;
    protected String bookIntro;
    public MicroBlogFeedBookItem(JSONObject obj, int type) {
        super(obj);
        AppMethodBeat.i(141320);
        this.dataType = type;
        // super(obj) has already run, so these reads replace whatever it set, with empty strings
        // and 0 as fallbacks for missing keys.
        if (obj != null) {
            bookId = obj.optLong("BookId", 0);
            bookName = obj.optString("BookName", "");
            authorName = obj.optString("AuthorName", "");
            bookStatus = obj.optString("BookStatus", "");
            categoryName = obj.optString("CategoryName", "");
            wordsCount = obj.optInt("WordsCount", 0);
            bookIntro = obj.optString("Description", "");
        }
        AppMethodBeat.o(141320);
    }

    private String getString(int id) {
        AppMethodBeat.i(141326);
        String res = ApplicationContext.getInstance().getString(id);
        AppMethodBeat.o(141326);
        return res;
    }

    @Override
    public String getAuthorName() {
        AppMethodBeat.i(141323);
        if (dataType == 1) {
            AppMethodBeat.o(141323);
            return "";
        }
        String res  = super.getAuthorName();
        AppMethodBeat.o(141323);
        return res;
    }

    public String getBookIntro() {
        AppMethodBeat.i(141322);
        String res = StringUtils2.isBlank(bookIntro) ? "" : bookIntro;
        AppMethodBeat.o(141322);
        return res;
    }

    public String getBookOtherInfo() {
        AppMethodBeat.i(141325);
        final String res;
        if (dataType == 1) {
            // The category is returned as stored and can be null if the superclass left it so.
            res = categoryName;
        } else {
            StringBuilder builder = new StringBuilder();
            // A leading divider is added only when authorName is non-blank. Category and status
            // are appended even when empty, which leaves dividers next to each other. For example,
            // with an author set, category X, status S and 120000 words, the line is divider X
            // divider S divider, then the formatted count and the zi suffix.
            if (!StringUtils2.isBlank(authorName)) {
                builder.append(getString(R.string.divider_dot));
            }
            res = builder.append(categoryName).append(getString(R.string.divider_dot)).append(bookStatus).append(getString(R.string.divider_dot)).append(NumberFormatter.formatChinese(wordsCount)).append(getString(R.string.zi)).toString();
        }
        AppMethodBeat.o(141325);
        return res;
    }
}
