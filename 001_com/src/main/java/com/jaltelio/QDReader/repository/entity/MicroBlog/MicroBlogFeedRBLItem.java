/*
 * Summarises a recommended book list for a feed card: its id, name, owner, book and favourite
 * counts, and its book ids. The constructor reads these fields from JSON. getOtherInfo turns the
 * counts into a localised summary line using app string resources. The three cover getters pick
 * ids from the first three positions of the book id list.
 */
package com.jaltelio.QDReader.repository.entity.MicroBlog;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.NumberFormatUtil2;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.repository.ResourceIds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MicroBlogFeedRBLItem {
    protected long rblId;
    protected String rblName;
    protected String creatorName;
    protected int bookCount;
    protected int fansCount;
    protected ArrayList<Long> bookIdList;

    public MicroBlogFeedRBLItem(JSONObject json) {
        if (json != null) {
            rblId = json.optLong("Id", 0L);
            rblName = json.optString("BookListName", "");
            creatorName = json.optString("OwnerName", "");
            bookCount = json.optInt("BookCount", 0);
            fansCount = json.optInt("FavorCount", 0);
            JSONArray bookIdArray = json.optJSONArray("BookIds");
            // Built only for a non-null json; a null json leaves it null, which the cover getters
            // treat like too few ids. Elements that are not numbers come out as 0 through optLong.
            bookIdList = new ArrayList<Long>();
            for (int i = 0; i < (bookIdArray == null ? 0 : bookIdArray.length()); i++) {
                bookIdList.add(bookIdArray.optLong(i));
            }
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getName() {
        return StringUtil2.isEmpty(rblName) ? "" : rblName;
    }

    public String getCreatorName() {
        return StringUtil2.isEmpty(creatorName) ? "" : creatorName;
    }

    /**
     * The result starts with a divider only when creatorName is non-empty. Then come the formatted
     * book count with its unit, another divider, and the formatted favourite count followed by the
     * collect label formatted with an empty argument.
     */
    public String getOtherInfo() {
        StringBuilder info = new StringBuilder();
        if (!StringUtil2.isEmpty(creatorName)) {
            info.append(getString(ResourceIds.string.divider_dot));
        }
        info.append(NumberFormatUtil2.formatNumber(bookCount)).append(getString(ResourceIds.string.bu)).append(getString(ResourceIds.string.divider_dot));
        info.append(NumberFormatUtil2.formatNumber(fansCount))
                .append(String.format(getString(ResourceIds.string.shuliang_shoucang), ""));
        return info.toString();
    }

    /**
     * Resolves resource ids through the application-wide context singleton, so it needs that
     * instance to be set up first.
     */
    private String getString(int stringId) {
        return ApplicationContext.getInstance().getString(stringId);
    }

    public long getRblId() {
        return rblId;
    }

    //第一本和第二本书左右顺序颠倒
    public long getLeftBookId() {
        // Example: ids [a, b] give left b, middle a and right -1. Each getter returns -1 when its
        // position is past the end of the list.
        return (bookIdList == null || bookIdList.size() < 2) ? -1 : bookIdList.get(1);
    }

    public long getMiddleBookId() {
        return (bookIdList == null || bookIdList.size() < 1) ? -1 : bookIdList.get(0);
    }

    public long getRightBookId() {
        return (bookIdList == null || bookIdList.size() < 3) ? -1 : bookIdList.get(2);
    }

}
