/*
 * Holds one daily-reading recommendation, built from server JSON or restored from a Parcel, and
 * reported to feedback through IFeedbackData. The JSON constructor derives display values:
 * formatted intro and description, a formatted word count, year, month and day split from
 * ShowTime, the recommendation style chosen by whether ShowTime is zero, and the latest chapter
 * taken from whichever of the free or VIP updates is newer. writeToParcel and the Parcel
 * constructor must move the same fields in the same order. Items built by the no-argument
 * constructor have isReal false, while JSON-built items keep it true.
 */
package com.jaltelio.QDReader.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NumberFormatUtil;
import com.jaltelio.QDReader.core.util.NumberFormatUtil2;
import com.jaltelio.QDReader.repository.entity.feedback.IFeedbackData;

import java.util.Date;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public class DailyReadingItem implements Parcelable, IFeedbackData {
    /**
     * Type starts at TYPE_BOOK, and neither the JSON nor the Parcel constructor changes it.
     */
    public static final int TYPE_BOOK = 0;
    public static final int TYPE_GAME = 1;

    public String AlgInfo = "";
    /** The statistics parameter reported with clicks on the book. */
    public String sp;
    public String AuthorName;
    public int CategoryId;
    public String CategoryName;
    public long BookId;
    public String Description;
    public String SubCategoryName;
    public String BookIntro;
    public String BookName;
    public String[] AuthorTags;
    public long LastChapterId;
    public String LastChapterName;
    public long LastChapterTime;
    public String WordCount;
    public String BookStatus;
    public int Dt = 1;
    public int Pos;
    public String Did;
    public String year;
    public String month;
    public String day;

    public String recommendCol;//值域 rengongtuijian 人工推荐    zhinengtuijian 智能推荐
    public static final int RECOMMENDATION_ARTIFICIAL = 0;
    public static final int RECOMMENDATION_INTELLIGENT = 1;
    /**
     * Set by the JSON constructor together with recommendCol, both chosen from ShowTime.
     */
    public int recommendStyle = RECOMMENDATION_ARTIFICIAL;//0 为人工推荐，1 智能推荐
    public String Ex2 = "";
    public int Type = TYPE_BOOK;
    public long ShowTime;
    public String lastUpdateTimes;
    public int isVip = 0;
    /**
     * Travels through the Parcel as a single byte, 1 for true and 0 for false.
     */
    public boolean isReal = true;


    /**
     * Required by Parcelable. It rebuilds items through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<DailyReadingItem> CREATOR = new Parcelable.Creator<DailyReadingItem>() {
        @Override
        public DailyReadingItem createFromParcel(Parcel source) {
            return new DailyReadingItem(source);
        }

        @Override
        public DailyReadingItem[] newArray(int size) {
            return new DailyReadingItem[size];
        }
    };

    public String Honor = "";
    /** What a tap on the item opens: 0 the book's details, 1 the reader, else the daily reading page. */
    public int ActionType;
    /** The ranking the book stands in, shown as the reason for the pick; empty when none. */
    public String RankName = "";

    public DailyReadingItem() {
        // Distinguishes placeholder items from parsed ones. The JSON and Parcel paths leave or
        // restore isReal as true.
        isReal = false;
    }

    /**
     * Reads must follow writeToParcel's order exactly. Fields that are not written (CategoryName,
     * AuthorTags, Honor, ActionType, RankName, Did, Type, Ex2, Dt, Pos, appId) come back at their initial values.
     */
    protected DailyReadingItem(Parcel in) {
        BookId = in.readLong();
        BookName = in.readString();
        AuthorName = in.readString();
        CategoryId = in.readInt();
        SubCategoryName = in.readString();
        BookStatus = in.readString();
        BookIntro = in.readString();
        Description = in.readString();
        ShowTime = in.readLong();
        year = in.readString();
        month = in.readString();
        day = in.readString();
        LastChapterId = in.readLong();
        LastChapterName = in.readString();
        LastChapterTime = in.readLong();
        lastUpdateTimes = in.readString();
        WordCount = in.readString();
        recommendStyle = in.readInt();
        recommendCol = in.readString();
        this.isVip = in.readInt();
        this.isReal = in.readByte() != 0;
        AlgInfo = in.readString();
        sp = in.readString();
    }

    public DailyReadingItem(JSONObject json) {
        // A null json returns at once, leaving every field at its initial value, with isReal true.
        if (null == json) return;
        // Any exception is logged and swallowed. Fields parsed before the failure keep their
        // values, and the rest stay at their defaults.
        try {
            BookId = json.optLong("BookId");
            Did = String.valueOf(BookId);
            BookName = json.optString("BookName");
            AuthorName = json.optString("Author");
            SubCategoryName = json.optString("SubCategoryName");
            CategoryName = json.optString("CategoryName");
            CategoryId = json.optInt("CategoryId");
            BookStatus = json.optString("BookStatus");

            BookIntro = NumberFormatUtil.formatText(json.optString("BookIntro"));
            // Description is filtered first and then formatted. The intro and honor text are only
            // formatted.
            Description = NumberFormatUtil.formatText(NumberFormatUtil.filterText(json.optString("Description")));
            Honor = NumberFormatUtil.formatText(json.optString("Honor"));
            ActionType = json.optInt("ActionType");
            RankName = json.optString("RankName");
            JSONArray tagArray = json.optJSONArray("AuthorTags");
            // AuthorTags stays null when the array is missing or empty, so callers must null-check
            // it.
            if (tagArray != null && tagArray.length() > 0) {
                AuthorTags = new String[tagArray.length()];
                for (int i = 0; i < tagArray.length(); i++) {
                    AuthorTags[i] = tagArray.optString(i);
                }
            }

            WordCount = NumberFormatUtil2.formatNumber(json.optInt("WordsCount"), true);
            ShowTime = json.optLong("ShowTime");
            // A ShowTime of 0 means intelligent recommendation: recommendStyle becomes 1 and
            // recommendCol becomes "zhinengtuijian". Any other value gives 0 and "rengongtuijian".
            if (ShowTime == 0) {
                recommendStyle = RECOMMENDATION_INTELLIGENT;
                recommendCol = "zhinengtuijian";
            } else {
                recommendStyle = RECOMMENDATION_ARTIFICIAL;
                recommendCol = "rengongtuijian";
            }
            // 日期格式为 年-月-日
            String dateTemp = NumberFormatUtil.formatDate(new Date(ShowTime));
            String[] temp = dateTemp.split("-");
            // When the formatted date has fewer than three parts, year, month and day stay null.
            if (temp.length > 2) {
                year = temp[0];
                month = temp[1];
                day = temp[2];
            }

            long freeUpdate = json.optLong("LastChapterUpdateTime");
            long vipUpdate = json.optLong("LastVipChapterUpdateTime");

            // The larger of the two update times feeds lastUpdateTimes. For example, free 100 and
            // VIP 300 give 300.
            long maxUpdateTime = vipUpdate > freeUpdate ? vipUpdate : freeUpdate;
            lastUpdateTimes = NumberFormatUtil.formatTime(maxUpdateTime);

            // Ties go to the VIP branch. Free 200 and VIP 100 read the free chapter keys, while
            // 100 and 100, or both missing, read the VIP keys.
            if (freeUpdate > vipUpdate) {
                LastChapterId = json.optLong("LastUpdateChapterID");
                LastChapterName = json.optString("LastUpdateChapterName");
                LastChapterTime = json.optLong("LastChapterUpdateTime");
            } else {
                LastChapterId = json.optLong("LastVipUpdateChapterId");
                LastChapterName = json.optString("LastVipUpdateChapterName");
                LastChapterTime = json.optLong("LastVipChapterUpdateTime");
            }
            isVip = json.optInt("IsVip");
            AlgInfo = json.optString("AlgInfo");
            sp = json.optString("Sp");
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract the Parcel constructor reads back. Adding a field means
        // adding it at the same position in both places.
        dest.writeLong(BookId);
        dest.writeString(BookName);
        dest.writeString(AuthorName);
        dest.writeInt(CategoryId);
        dest.writeString(SubCategoryName);
        dest.writeString(BookStatus);
        dest.writeString(BookIntro);
        dest.writeString(Description);
        dest.writeLong(ShowTime);
        dest.writeString(year);
        dest.writeString(month);
        dest.writeString(day);
        dest.writeLong(LastChapterId);
        dest.writeString(LastChapterName);
        dest.writeLong(LastChapterTime);
        dest.writeString(lastUpdateTimes);
        dest.writeString(WordCount);
        dest.writeInt(recommendStyle);
        dest.writeString(recommendCol);
        dest.writeInt(isVip);
        dest.writeByte(isReal ? (byte)1 : (byte)0);
        dest.writeString(AlgInfo);
        dest.writeString(sp);
    }

    /**
     * Stays 0 until setAppId is called, and getFbAppId reports it.
     */
    private int appId = 0;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    @Override
    public long getFbId() {
        return BookId;
    }

    @Override
    public int getFbAppId() {
        return appId;
    }

    @Override
    public int getFbType() {
        return 1;
    }

    @Nullable
    @Override
    public String getFbAlg() {
        // Returns "" unless the JSON or the Parcel supplied an AlgInfo value.
        return AlgInfo;
    }
}
