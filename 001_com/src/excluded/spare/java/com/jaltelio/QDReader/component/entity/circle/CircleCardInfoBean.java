/*
 * Extends the basic circle bean with the circle's book and a total fans count. It overrides the
 * icon so that book circles show the book cover instead of the circle's own icon.
 */
package com.jaltelio.QDReader.component.entity.circle;

import com.jaltelio.QDReader.component.entity.richtext.circle.CircleStaticValue;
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

    @Override
    public String getIcon() {

        // The cover is used only when the type is TYPE_BOOK_CIRCLE and BookInfo was parsed. If
        // BookInfo is null, or the circle is of any other type, it falls back to the inherited
        // icon.
        if(Type == CircleStaticValue.TYPE_BOOK_CIRCLE
                && BookInfo != null){
            return QDBookTypeHelper.getCoverUrlByBookType(BookInfo.getQDBookId(),BookInfo.getBookType());
        }

        return super.getIcon();
    }

    public int getTotalFansCount() {
        return TotalFansCount;
    }


}
