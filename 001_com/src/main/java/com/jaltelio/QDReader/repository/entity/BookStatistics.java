/*
 * Describes one statistics entry for the shelf filter. It holds a type code from the TYPE_
 * constants, a refId that separates entries of the same type, a display label and a total. An
 * entry can be built from values, from a Parcel, or from the JSON string that toJson produces.
 * toJson and the String constructor use the same four keys, so the values survive a round trip.
 * equals compares type, refId and label, and ignores total.
 */
package com.jaltelio.QDReader.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.Logger;

import org.json.JSONObject;

public class BookStatistics implements Parcelable {

    public static final int TYPE_ALL = 1;// 全部 (menu的)
    public static final int TYPE_MYGROUP = 2;// 我的分组 (分组)
    public static final int TYPE_BOOKTYPE = 3;// 书籍类型 (menu的)
    public static final int TYPE_BOOKSTATUS = 4;// 连载状态
    public static final int TYPE_BOOKCATEGORY_MALE = 5;// 男生分类
    public static final int TYPE_BOOKCATEGORY_FEMALE = 6;// 女生分类
    public static final int TYPE_NOGROUP = 7;// 未分组 (menu的)
    /**
     * Values 11 to 15 each leave one more kind of book out of the full count, in the order the
     * trailing notes give.
     */
    public static final int TYPE_ALL_EXCEPT_LOCAL = 11;// 全部除了本地
    public static final int TYPE_ALL_EXCEPT_LOCAL_AUDIO = 12;// 全部除了本地/听书
    public static final int TYPE_ALL_EXCEPT_LOCAL_COMIC = 13;// 全部除了本地/漫画
    public static final int TYPE_ALL_EXCEPT_LOCAL_AUDIO_COMIC = 14;// 全部除了本地/听书/漫画
    public static final int TYPE_ALL_EXCEPT_LOCAL_AUDIO_COMIC_PUBLICATION = 15;// 全部除了本地/听书/漫画/出版


    public static final int BOOKSTATUS_WANBEI = 1;// 已完本
    public static final int BOOKSTATUS_LIANZAI = 2;// 连载中
    public static final int BOOKSTATUS_UNREAD_UP_50 = 3;// 未读超50
    public static final int BOOKSTATUS_UNREAD_UP_100 = 4;// 未读超100
    public static final int BOOKSTATUS_UNREAD = 5;// 未读章数大于0
    public static final int BOOKSTATUS_READ_FINISHED = 6;// 已读完
    public static final int BOOKSTATUS_UPDATE_WITHIN_10_DAY = 7; // 10天内更新
    public static final int BOOKSTATUS_UPDATE_WITHIN_30_DAY = 8; // 30天内更新

    /**
     * Book kind codes start at 0, while the TYPE_ and BOOKSTATUS_ codes start at 1.
     */
    public static final int BOOKTYPE_FEMALE = 0;// 女生
    public static final int BOOKTYPE_MALE = 1;// 男生
    public static final int BOOKTYPE_PUBLICATION = 2; // 出版
    public static final int BOOKTYPE_AUDIO = 3; // 听书
    public static final int BOOKTYPE_COMIC = 4; // 漫画
    public static final int BOOKTYPE_LOCAL = 5; // 本地

    /**
     * 统计类型
     */
    public int type;
    /**
     * 与其它的区分标识
     */
    public long refId;
    // 统计显示文案
    public String label;
    // 总数
    public int total;


    /**
     * Sets only the type; label stays null, and total and refId stay 0.
     */
    public BookStatistics(int type) {
        this.type = type;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * The main constructor that fills all four values; the parcel and JSON paths restore the same
     * four.
     */
    public BookStatistics(int type, String label, int total, long refId) {
        this.label = label;
        this.total = total;
        this.type = type;
        this.refId = refId;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }


    @Override
    public boolean equals(Object obj) {
        // Two entries match only when the argument's label is non-null and equal to this label,
        // and type and refId are also equal. For example, (2, "A", 5, 9) equals (2, "A", 0, 9)
        // because total is ignored.
        BookStatistics bookStatistics = (BookStatistics) obj;
        return bookStatistics != null && bookStatistics.type == this.type
                && bookStatistics.refId == this.refId && bookStatistics.label != null
                && bookStatistics.label.equals(this.label);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeInt(this.total);
        dest.writeInt(this.type);
        dest.writeLong(this.refId);
    }

    protected BookStatistics(Parcel in) {
        this.label = in.readString();
        this.total = in.readInt();
        this.type = in.readInt();
        this.refId = in.readLong();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public static final Creator<BookStatistics> CREATOR = new Creator<BookStatistics>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public BookStatistics createFromParcel(Parcel source) {
            return new BookStatistics(source);
        }

        @Override
        public BookStatistics[] newArray(int size) {
            return new BookStatistics[size];
        }
    };

    /**
     * Parses a string in the shape toJson writes. Missing keys give 0 or an empty label through
     * the opt calls. A null string leaves all defaults. Malformed JSON fails in the JSONObject
     * constructor before any assignment, so the failure is logged and every field stays at its
     * default.
     */
    public BookStatistics(String json) {
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                label = jsonObject.optString("label");
                type = jsonObject.optInt("type");
                total = jsonObject.optInt("total");
                refId = jsonObject.optLong("refId");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Turns the four fields into a JSON string, for example
     * {"label":"All","type":1,"total":12,"refId":0}. With org.json, putting a null label removes
     * the key, so the String constructor reads it back as the empty string.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("label", label);
            json.put("type", type);
            json.put("total", total);
            json.put("refId", refId);
        } catch (Exception e) {
            Logger.exception(e);
        }
        return json.toString();
    }
}
