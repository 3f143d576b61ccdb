/*
 * Circle card record that adds a total fan count and the linked book to the base fields. For a
 * book circle that has book info, the icon comes from BookManager's cover URL for that book
 * instead of from the Icon field. Every other card falls back to the base icon.
 */
package com.jaltelio.QDReader.repository.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.BookManager;
import com.jaltelio.QDReader.repository.entity.BookPartItem;

public class CircleCardInfoBean extends CircleBasicBean {
    protected int TotalFansCount;

    @SerializedName(value = "BookInfo")
    protected BookPartItem BookInfo;

    public CircleCardInfoBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public String getIcon() {
        // 书圈使用书籍封面作为图标
        if (CircleType == CircleStaticValue.TYPE_BOOK_CIRCLE && BookInfo != null) {
            return BookManager.getInstance().getCoverUrl(BookInfo.getQDBookId(), BookInfo.getBookType());
        }
        return super.getIcon();
    }

    public int getTotalFansCount() {
        // A negative total from the payload reads as 0.
        return Math.max(0, TotalFansCount);
    }
}
