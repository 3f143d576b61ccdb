/*
 * Extends the base microblog user with author data. The base constructor parses the common user
 * fields; this one then marks the item as author data and reads the author id, level, the names of
 * the first two books and the book fans count. It overrides the information, popularity and title
 * text of the base class, building them from string resources and the parsed values.
 */
package com.jaltelio.QDReader.component.entity.MicroBlog;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.component.AppResourceIds;
import com.jaltelio.QDReader.core.util.CountFormatter;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class MicroBlogAuthorUser extends MicroBlogBaseUser{

    protected long authorId;
    protected int levelInt;
    //作者等级显示
    protected String levelStr;
    protected String bookName;
    protected String bookName2;
    protected long bookFansCount;

    public static int LEVEL_BAIJIN = 4;
    public static int LEVEL_DASHEN = 5;

    MicroBlogAuthorUser(JSONObject json, int index) {
        super(json, index);
        // Set after super, so it replaces whatever the base constructor leaves in dataType, on the
        // null-JSON path too.
        dataType = DATA_TYPE_AUTHOR;
        if (json != null) {
            authorId = json.optLong("AuthorId", 0);
            levelInt = json.optInt("AuthorLevel", 0);
            levelStr = json.optString("AuthorLevelStr", "");

            // Only the first two books are read and further entries are ignored; an entry that is
            // not an object leaves its name null.
            JSONArray bookList = json.optJSONArray("BookList");
            if (bookList != null && bookList.length() > 0) {
                JSONObject itemBook = bookList.optJSONObject(0);
                if (itemBook != null) {
                    // optString without a fallback gives "" when the book has no "BookName".
                    bookName = itemBook.optString("BookName");
                }
            }
            if (bookList != null && bookList.length() > 1) {
                JSONObject itemBook = bookList.optJSONObject(1);
                if (itemBook != null) {
                    bookName2 = itemBook.optString("BookName");
                }
            }
            bookFansCount = json.optLong("BookFansCount", 0);
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public String getInformation() {
        if (StringUtil.isEmpty(bookName)) {
            return "";
        } else {
            // Wraps the first book name in 《》; for example, "Tide" becomes "《Tide》". An empty name
            // gives "".
            return String.format("《%1$s》", bookName);
        }
    }

    @Override
    public String getPopularity() {
        // Fills the fans-count resource pattern with CountFormatter's text for bookFansCount;
        // getString needs the application context held by ApplicationHolder.
        return String.format(getString(AppResourceIds.string.shuliang_zuopinfensi), CountFormatter.format(bookFansCount));
    }

    @Override
    public String getTitle() {
        return getString(AppResourceIds.string.zuojia);
    }

    public int getLevelInt() {
        return levelInt;
    }

    public String getLevelStr() {
        return StringUtil.isEmpty(levelStr) ? "" : levelStr;
    }

    /**
     * Joins both wrapped names with no separator: "A" and "B" give "《A》《B》". If only one name is
     * present the result holds just that one, and if none is present it is "".
     */
    public String getBookNameStr() {
        StringBuilder sb = new StringBuilder();
        if (!StringUtil.isEmpty(this.bookName)) {
            sb.append(String.format("《%1$s》", bookName));
        }
        if (!StringUtil.isEmpty(this.bookName2)) {
            sb.append(String.format("《%1$s》", bookName2));
        }
        return sb.toString();
    }
}
