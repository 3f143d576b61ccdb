/*
 * Card form of a circle that adds the linked book and a total fan count, and takes the icon from
 * the book for book circles.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.BookPartItem;
import com.jaltelio.QDReader.component.entity.QDBookTypeHelper;

public class CircleCardInfoBean extends CircleBasicBean {
    @SerializedName("BookInfo")
    protected BookPartItem BookInfo;
    protected int TotalFansCount;

    public CircleCardInfoBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * For a book circle with book data present, builds the cover URL from the book's id and type;
     * otherwise, including when BookInfo is absent, falls back to the base icon.
     */
    @Override
    public String getIcon() {
        if (Type == CircleStaticValue.TYPE_BOOK_CIRCLE && BookInfo != null) {
            return QDBookTypeHelper.getCoverUrlByBookType(BookInfo.getQDBookId(), BookInfo.getBookType());
        }
        return super.getIcon();
    }

    public int getTotalFansCount() {
        return TotalFansCount;
    }

}
