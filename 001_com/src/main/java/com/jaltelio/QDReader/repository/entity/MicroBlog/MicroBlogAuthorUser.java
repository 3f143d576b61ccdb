/*
 * Parses a recommended-author entry from JSON on top of the common user fields that the superclass
 * constructor reads, and formats author-specific text for display. The constructor tags the
 * instance with the author data type and keeps the names of only the first two books in BookList.
 * getBookNameStr and getInformation wrap those names in 《》, while getPopularity and getTitle build
 * their text from string resources. The level and book-name getters return an empty string rather
 * than null for blank values.
 */
package com.jaltelio.QDReader.repository.entity.MicroBlog;

import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 微博推荐作者
 */

public class MicroBlogAuthorUser extends MicroBlogBaseUser {
    /**
     * Level codes for callers to compare against getLevelInt; nothing in this class reads them.
     */
    public static int LEVEL_BAIJIN = 4;
    public static int LEVEL_DASHEN = 5;
    protected long authorId;
    protected long bookFansCount;
    protected String bookName, bookName2;
    protected int levelInt;
    protected String levelStr;

    /**
     * Package-private, so only classes in this package create authors. super(json, index) runs
     * first and fills the shared user fields, then dataType is overwritten with the author tag.
     * With a null json every author-specific field keeps its Java default (0 or null).
     */
    MicroBlogAuthorUser(JSONObject json, int index) {
        super(json, index);
        AppMethodBeat.i(133829);
        dataType = MicroBlogBaseUser.DATA_TYPE_AUTHOR;
        if (json != null) {
            authorId = json.optLong("AuthorId", 0);
            levelInt = json.optInt("AuthorLevel", 0);
            levelStr = json.optString("AuthorLevelStr", "");
            final JSONArray bookList = json.optJSONArray("BookList");
            // Only slots 0 and 1 are read, so a three-book list yields bookName and bookName2 from
            // the first two. A non-object entry in either slot leaves that name null.
            if (bookList != null && bookList.length() > 0) {
                final JSONObject bookObj = bookList.optJSONObject(0);
                if (bookObj != null) {
                    // optString with no fallback gives an empty string when BookName is missing.
                    bookName = bookObj.optString("BookName");
                }
            }
            if (bookList != null && bookList.length() > 1) {
                final JSONObject bookObj = bookList.optJSONObject(1);
                if (bookObj != null) {
                    bookName2 = bookObj.optString("BookName");
                }
            }
            bookFansCount = json.optLong("BookFansCount", 0);
        }
        AppMethodBeat.o(133829);
    }

    /**
     * Appends each non-blank title in 《》 with no separator. For example, A and B give 《A》《B》, only
     * B gives 《B》, and neither gives an empty string.
     */
    public String getBookNameStr() {
        AppMethodBeat.i(133842);
        final StringBuilder builder = new StringBuilder();
        if (!StringUtils2.isBlank(bookName)) {
            builder.append(String.format("《%1$s》", bookName));
        }
        if (!StringUtils2.isBlank(bookName2)) {
            builder.append(String.format("《%1$s》", bookName2));
        }
        String res = builder.toString();
        AppMethodBeat.o(133842);
        return res;
    }

    @Override
    public String getInformation() {
        AppMethodBeat.i(133830);
        // Uses only the first book, so a blank first name yields an empty string even when
        // bookName2 is set.
        String res = StringUtils2.isBlank(bookName) ? "" : String.format("《%1$s》", bookName);
        AppMethodBeat.o(133830);
        return res;
    }

    public int getLevelInt() {
        return levelInt;
    }

    public String getLevelStr() {
        AppMethodBeat.i(133837);
        String res = StringUtils2.isBlank(levelStr) ? "" : levelStr;
        AppMethodBeat.o(133837);
        return res;
    }

    @Override
    public String getPopularity() {
        AppMethodBeat.i(133833);
        // Fills the format resource with BookFansCount rendered by NumberFormatter.formatChinese,
        // not with the follower count that the base class parses.
        final String res = String.format(getString(R.string.shuliang_zuopinfensi), NumberFormatter.formatChinese(bookFansCount));
        AppMethodBeat.o(133833);
        return res;
    }

    @Override
    public String getTitle() {
        AppMethodBeat.i(133834);
        // Always returns the fixed author resource; titleStr from the base class plays no part.
        final String res = getString(R.string.zuojia);
        AppMethodBeat.o(133834);
        return res;
    }
}
