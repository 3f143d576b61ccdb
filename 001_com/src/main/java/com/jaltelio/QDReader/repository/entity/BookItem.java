/*
 * Models one shelf book and converts it between four forms: a JSON object from a server response,
 * a database row read through a Cursor, ContentValues for writing that row back, and a Parcel for
 * passing the object between Android components. Every constructor first sets the same defaults
 * (Type "qd", Status -1, EnableHongBao 1, SourceBookId -1, FreeType -1) and then overwrites fields
 * from its source, so a field missing from the source keeps its default. The row mapping in
 * getContentValues uses the same column names the Cursor constructors read, and writeToParcel
 * writes fields in exactly the order the Parcel constructor reads them. The type checks (audio,
 * comic, publication, local) are derived from Type and the integer flags, while offline and series
 * state are looked up in the config holder by _Id.
 */
package com.jaltelio.QDReader.repository.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jaltelio.QDReader.config2.ReaderConfigHolder;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

/**
 * Fields are public and set directly by callers; the getters and is-checks add no state of their
 * own, and each AppMethodBeat.i call is paired with an AppMethodBeat.o call that has the same id
 * on every return path.
 */
public class BookItem implements Parcelable {
    /**
     * Built in the static block; createFromParcel delegates to the protected Parcel constructor,
     * so the read order there must match writeToParcel.
     */
    public static final Creator<BookItem> CREATOR;

    static {
        // The i/o trace pair wraps the creation of CREATOR; the anonymous Creator's own methods
        // carry their own pairs.
        AppMethodBeat.i(141996);
        CREATOR = new Creator<BookItem>() {
            @Override
            public BookItem createFromParcel(Parcel in) {
                // Two nested i/o pairs bracket the single constructor call; both are closed before
                // the result is returned.
                AppMethodBeat.i(141946);
                AppMethodBeat.i(141944);
                BookItem bookItem = new BookItem(in);
                AppMethodBeat.o(141944);
                AppMethodBeat.o(141946);
                return bookItem;
            }

            @Override
            public BookItem[] newArray(int size) {
                AppMethodBeat.i(141945);
                BookItem[] bookItemArr = new BookItem[size];
                AppMethodBeat.o(141945);
                return bookItemArr;
            }
        };
        AppMethodBeat.o(141996);
    }

    /**
     * Values for the Status field; every constructor starts Status at -1, which equals
     * STATUS_ADDED, and only a source that supplies Status overrides it.
     */
    public static final int STATUS_ADDED = -1;
    public static final int STATUS_DELETED = -3;
    public static final int STATUS_MOVED = -2;
    public static final int STATUS_OK = 0;
    public static final int STATUS_PREVIEWED = -4;
    public int AddSource;
    public long Adid;
    public String Author;
    public String BookCategoryName;
    public String BookName;
    public String BookStatus;
    public String BookSubCategoryName;
    public int BookCategoryId;
    public int BookSubCategoryId;
    public int BookLevel;
    public int BookMode;
    public String Cover;
    public int CategoryId;
    public int CheckLevelStatus;
    public String FilePath;
    public long SourceBookId;
    public long FileSize;
    public int FreeType;
    public int IsGeneratedChapter;
    public long LastChapterId;
    public long LastChapterTime;
    public String LastChapterName;
    public long LastReadTime;
    public int LastChapterHasMidPage;
    public long LimitStart;
    public int LimitStatus;
    public long LimitEnd;
    public long OpTime;
    public long Position;
    public long Position2;
    public long Position3;
    public float ReadPercent;
    public int ScrollToExtra;
    public int StartScrollY;
    /**
     * Written to the row and the parcel; the JSON constructor always resets it to -1 rather than
     * reading it from the response.
     */
    public int Status;
    public int UnReadChapter;
    public long QDUserId;
    /**
     * Private and set only by the JSON and Parcel constructors; getOffline returns it, but
     * isOffline ignores it and asks the config holder instead.
     */
    private int IsOffline;
    public int IsPublication;
    public int IsJingPai;
    public int WholeSale;
    public int IsVip;
    public int EnableVoteMonth;
    public int EnableDonate;
    public int EnableHongBao;
    /**
     * These three display strings are carried through the parcel but are never put into
     * ContentValues or read from a Cursor, so they do not survive a database round trip.
     */
    public String LastChapterTimeStr;
    public String LastReadTimeString;
    public String PercentString;
    public int Pos;
    public int IsTop;
    public long SortTime;
    /**
     * Distinct from the int field IsChecked below; only this boolean is parceled, as one byte.
     */
    public boolean isChecked;
    public int QDCategoryId;
    public String Sp;
    public long LastReadUpdateChapterId;
    /**
     * Local row key, stored under the column "BookId" and used by isOffline and isSeriesBook to
     * query the config holder.
     */
    public int _Id;
    /**
     * In JSON input this comes from the key "BookId", whereas in the database it has its own
     * "QDBookId" column; the two ids must not be confused when mapping.
     */
    public long QDBookId;
    public int ViewType;
    /**
     * Drives getQDBookType, getReadBookType and isLocalBook; defaults to "qd" and can become null
     * if a Cursor or Parcel supplies null.
     */
    public String Type;
    public int readIndex;
    public int IsChecked;
    public int IsDoubleTicket;

    private int qdBookType;

    public void setFreeType(int freeType) {
        this.FreeType = freeType;
    }

    public int getFreeType() {
        return this.FreeType;
    }

    public long Position4;

    /**
     * Used for books created in the app: besides the shared defaults it sets Position3 to 1,
     * stamps OpTime and SortTime with the current time, and takes QDUserId from the config holder.
     */
    public BookItem() {
        AppMethodBeat.i(141984);
        this.Sp = "";
        this.Type = "qd";
        this.Status = -1;
        this.isChecked = false;
        this.EnableHongBao = 1;
        this.SourceBookId = -1;
        this.FreeType = -1;
        this.CheckLevelStatus = 0;
        this.readIndex = 0;
        this.IsDoubleTicket = 0;
        // Only this constructor and the non-null JSON path start Position3 at 1; the Cursor and
        // Parcel paths rely on their source, and a missing column leaves 0.
        this.Position3 = 1;
        this.OpTime = System.currentTimeMillis();
        // Requires ReaderConfigHolder to hold a config before construction; getConfig is called
        // unconditionally.
        this.QDUserId = ReaderConfigHolder.getConfig().getUserId();
        this.SortTime = System.currentTimeMillis();
        AppMethodBeat.o(141984);
    }

    public int getBookMode() {
        return this.BookMode;
    }

    /**
     * Maps fields to the column names the Cursor constructors read back, with _Id stored as
     * "BookId". Values only used for display, such as PercentString or isChecked, and flags like
     * IsVip or EnableDonate are not included, so reading a row back leaves them at defaults.
     */
    public ContentValues getContentValues() {
        AppMethodBeat.i(141988);
        ContentValues contentValues = new ContentValues();
        // A new row written with _Id still 0 sends BookId 0 explicitly rather than leaving the
        // column out.
        contentValues.put("BookId", Integer.valueOf(this._Id));
        contentValues.put("QDBookId", Long.valueOf(this.QDBookId));
        contentValues.put("BookName", this.BookName);
        contentValues.put("FilePath", this.FilePath);
        contentValues.put("Cover", this.Cover);
        contentValues.put("Type", this.Type);
        contentValues.put("Position", Long.valueOf(this.Position));
        contentValues.put("Position2", Long.valueOf(this.Position2));
        contentValues.put("Position3", Long.valueOf(this.Position3));
        contentValues.put("StartScrollY", Integer.valueOf(this.StartScrollY));
        contentValues.put("ScrollToExtra", Integer.valueOf(this.ScrollToExtra));
        contentValues.put("LastChapterHasMidPage", Integer.valueOf(this.LastChapterHasMidPage));
        contentValues.put("Sp", this.Sp);
        contentValues.put("LastReadTime", Long.valueOf(this.LastReadTime));
        contentValues.put("ReadPercent", Float.valueOf(this.ReadPercent));
        contentValues.put("FileSize", Long.valueOf(this.FileSize));
        contentValues.put("CategoryId", Integer.valueOf(this.CategoryId));
        contentValues.put("Author", this.Author);
        contentValues.put("QDUserId", Long.valueOf(this.QDUserId));
        contentValues.put("Status", Integer.valueOf(this.Status));
        contentValues.put("BookStatus", this.BookStatus);
        contentValues.put("IsGeneratedChapter", Integer.valueOf(this.IsGeneratedChapter));
        contentValues.put("LastChapterId", Long.valueOf(this.LastChapterId));
        contentValues.put("LastChapterName", this.LastChapterName);
        contentValues.put("LastChapterTime", Long.valueOf(this.LastChapterTime));
        contentValues.put("UnReadChapter", Integer.valueOf(this.UnReadChapter));
        contentValues.put("AddSource", Integer.valueOf(this.AddSource));
        contentValues.put("SortTime", Long.valueOf(this.SortTime));
        contentValues.put("IsTop", Integer.valueOf(this.IsTop));
        contentValues.put("OpTime", Long.valueOf(this.OpTime));
        contentValues.put("Adid", Long.valueOf(this.Adid));
        contentValues.put("BookCategoryId", Integer.valueOf(this.BookCategoryId));
        contentValues.put("BookCategoryName", this.BookCategoryName);
        contentValues.put("BookSubCategoryId", Integer.valueOf(this.BookSubCategoryId));
        contentValues.put("BookSubCategoryName", this.BookSubCategoryName);
        contentValues.put("IsPublication", Integer.valueOf(this.IsPublication));
        contentValues.put("IsJingPai", Integer.valueOf(this.IsJingPai));
        contentValues.put("WholeSale", Integer.valueOf(this.WholeSale));
        contentValues.put("FreeType", Integer.valueOf(this.FreeType));
        contentValues.put("BookLevel", Integer.valueOf(this.BookLevel));
        contentValues.put("BookMode", Integer.valueOf(this.BookMode));
        contentValues.put("CheckLevelStatus", Integer.valueOf(this.CheckLevelStatus));
        contentValues.put("Position4", Long.valueOf(this.Position4));
        contentValues.put("LastReadUpdateChapterId", Long.valueOf(this.LastReadUpdateChapterId));
        contentValues.put("Sp", this.Sp);
        AppMethodBeat.o(141988);
        return contentValues;
    }

    public int getIsJingPai() {
        return this.IsJingPai;
    }

    public int getIsPublication() {
        return this.IsPublication;
    }

    public int getOffline() {
        return this.IsOffline;
    }

    /**
     * Checks run in order and the first match wins, comparing Type without regard to case: Type
     * "Comic" with IsPublication 1 gives COMIC, not PUBLICATION; only when Type is neither audio
     * nor comic does the publication flag decide between PUBLICATION and TEXT.
     */
    public int getQDBookType() {
        AppMethodBeat.i(141994);
        // Calling equalsIgnoreCase on the literal keeps a null Type from throwing; null simply
        // fails each match and falls through to the flag check.
        if ("audio".equalsIgnoreCase(this.Type)) {
            int value = QDBookType.AUDIO.getValue();
            AppMethodBeat.o(141994);
            return value;
        } else if ("comic".equalsIgnoreCase(this.Type)) {
            int value2 = QDBookType.COMIC.getValue();
            AppMethodBeat.o(141994);
            return value2;
        } else if (isPublication()) {
            int value3 = QDBookType.PUBLICATION.getValue();
            AppMethodBeat.o(141994);
            return value3;
        } else {
            int value4 = QDBookType.TEXT.getValue();
            AppMethodBeat.o(141994);
            return value4;
        }
    }

    /**
     * Returns 1 when Type is "qd" in any letter case and 4 for every other value, including null,
     * audio and comic.
     */
    public int getReadBookType() {
        AppMethodBeat.i(141995);
        if ("qd".equalsIgnoreCase(this.Type)) {
            AppMethodBeat.o(141995);
            return 1;
        }
        AppMethodBeat.o(141995);
        return 4;
    }

    /**
     * True only when both flags are exactly 1; IsJingPai 1 with IsPublication 0 is jing-pai but
     * not this case.
     */
    public boolean isEpubBook() {
        return this.IsJingPai == 1 && this.IsPublication == 1;
    }

    /**
     * Requires the exact pair IsJingPai 2 and IsPublication 0, so this and isEpubBook can never
     * both be true.
     */
    public boolean isFLBook() {
        return this.IsJingPai == 2 && this.IsPublication == 0;
    }

    public boolean isJingPai() {
        return this.IsJingPai == 1;
    }

    /**
     * A book is local when Type is none of "qd", "audio" or "comic". Unlike getQDBookType the
     * match is case-sensitive, so Type "Audio" or a null Type counts as local.
     */
    public boolean isLocalBook() {
        AppMethodBeat.i(141989);
        boolean equals = true ^ ("qd".equals(this.Type) || "audio".equals(this.Type) || "comic".equals(this.Type));
        AppMethodBeat.o(141989);
        return equals;
    }

    /**
     * Reads the "IsOffline" book property stored in the config holder under _Id rather than the
     * IsOffline field; only the string value 1 makes it true.
     */
    public boolean isOffline() {
        boolean offline = false;
        AppMethodBeat.i(141990);
        String bookProperty = ReaderConfigHolder.getConfig().getBookProperty(this._Id, "IsOffline");
        // Empty or null property gives false; a non-empty value that is not an integer makes
        // Integer.valueOf throw NumberFormatException out of this method.
        if (!(TextUtils.isEmpty(bookProperty) || Integer.valueOf(bookProperty).intValue() != 1)) {
            offline = true;
        }
        AppMethodBeat.o(141990);
        return offline;
    }

    /**
     * The older screens' name for isOffline.
     */
    public boolean checkOffline() {
        return isOffline();
    }

    public boolean isPublication() {
        return this.IsPublication == 1;
    }

    /**
     * Delegates entirely to the config holder keyed by _Id, so the result depends on _Id having
     * been loaded from a row.
     */
    public boolean isSeriesBook() {
        AppMethodBeat.i(141993);
        boolean isSeries = ReaderConfigHolder.getConfig().isSeries(this._Id);
        AppMethodBeat.o(141993);
        return isSeries;
    }

    public boolean isWholeSale() {
        return this.WholeSale == 1;
    }

    /**
     * Write order is a contract with the Parcel constructor: each field must be written here at
     * the same position and with the same primitive type it is read there, or every later field is
     * read misaligned. New fields go at the end of both lists.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(141991);
        // _Id and QDBookId lead the stream; they are written as int and long respectively,
        // matching readInt and readLong in the reader.
        dest.writeInt(this._Id);
        dest.writeLong(this.QDBookId);
        dest.writeString(this.BookName);
        dest.writeString(this.FilePath);
        dest.writeString(this.Cover);
        dest.writeString(this.Type);
        dest.writeLong(this.Position);
        dest.writeLong(this.Position2);
        dest.writeLong(this.Position3);
        dest.writeInt(this.StartScrollY);
        dest.writeInt(this.ScrollToExtra);
        dest.writeInt(this.LastChapterHasMidPage);
        dest.writeString(this.Sp);
        dest.writeLong(this.LastReadTime);
        dest.writeFloat(this.ReadPercent);
        dest.writeLong(this.FileSize);
        dest.writeInt(this.CategoryId);
        dest.writeString(this.Author);
        dest.writeLong(this.QDUserId);
        dest.writeInt(this.Status);
        dest.writeString(this.BookStatus);
        dest.writeInt(this.IsGeneratedChapter);
        dest.writeLong(this.LastChapterId);
        dest.writeString(this.LastChapterName);
        dest.writeLong(this.LastChapterTime);
        // These display strings are parceled even though they are not persisted, so a screen
        // receiving the parcel sees the sender's formatted text.
        dest.writeString(this.LastChapterTimeStr);
        dest.writeString(this.PercentString);
        dest.writeString(this.LastReadTimeString);
        dest.writeInt(this.UnReadChapter);
        dest.writeInt(this.AddSource);
        dest.writeLong(this.SortTime);
        dest.writeInt(this.IsTop);
        dest.writeLong(this.OpTime);
        dest.writeInt(this.QDCategoryId);
        // Parcel has no boolean writer here, so the flag travels as byte 1 or 0 and the reader
        // treats any non-zero byte as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.IsOffline);
        dest.writeInt(this.IsPublication);
        dest.writeInt(this.IsJingPai);
        dest.writeInt(this.WholeSale);
        dest.writeInt(this.IsVip);
        dest.writeInt(this.EnableVoteMonth);
        dest.writeInt(this.EnableDonate);
        dest.writeLong(this.Adid);
        dest.writeLong(this.SourceBookId);
        dest.writeInt(this.BookCategoryId);
        dest.writeString(this.BookCategoryName);
        dest.writeInt(this.BookSubCategoryId);
        dest.writeString(this.BookSubCategoryName);
        dest.writeInt(this.FreeType);
        dest.writeInt(this.BookLevel);
        dest.writeInt(this.BookMode);
        dest.writeInt(this.CheckLevelStatus);
        dest.writeLong(this.Position4);
        dest.writeLong(this.LastReadUpdateChapterId);
        AppMethodBeat.o(141991);
    }

    /**
     * Builds an item from a server book object. A null object skips the whole body, leaving only
     * the shared defaults, so OpTime, SortTime and QDUserId stay 0 and Position3 stays 0, unlike
     * the no-argument constructor.
     */
    public BookItem(JSONObject jsonObject) {
        AppMethodBeat.i(141985);
        this.Sp = "";
        this.Type = "qd";
        this.Status = -1;
        this.isChecked = false;
        this.EnableHongBao = 1;
        this.SourceBookId = -1;
        this.FreeType = -1;
        this.CheckLevelStatus = 0;
        this.readIndex = 0;
        this.IsDoubleTicket = 0;
        // Missing keys do not throw: optString yields an empty string and optInt or optLong yield
        // 0 unless a default is given, so an absent BookName becomes "" rather than null.
        if (jsonObject != null) {
            try {
                this.QDBookId = jsonObject.optLong("BookId");
                this.BookName = jsonObject.optString("BookName");
                this.Sp = jsonObject.optString("Sp");
                // BookType 1 maps to "qd" and 2 to "audio"; any other value, including a missing
                // key (0), leaves Type at its default "qd".
                int optInt = jsonObject.optInt("BookType");
                if (optInt == 1) {
                    this.Type = "qd";
                } else if (optInt == 2) {
                    this.Type = "audio";
                }
                // The local CategoryId is forced to 0 here; the JSON "CategoryId" key is stored in
                // BookCategoryId further down.
                this.CategoryId = 0;
                this.Status = -1;
                this.Position3 = 1;
                this.QDUserId = ReaderConfigHolder.getConfig().getUserId();
                this.Author = jsonObject.optString("Author");
                // Falls back to "AuthorName" when "Author" is blank, so either key can supply the
                // author; if both are absent the result is "".
                if (StringUtils2.isBlank(this.Author)) {
                    this.Author = jsonObject.optString("AuthorName");
                }
                this.BookStatus = jsonObject.optString("BookStatus");
                this.OpTime = System.currentTimeMillis();
                this.SortTime = System.currentTimeMillis();
                this.IsOffline = jsonObject.optInt("IsOffline");
                this.IsPublication = jsonObject.optInt("IsPublication");
                this.IsJingPai = jsonObject.optInt("IsJingPai");
                this.WholeSale = jsonObject.optInt("WholeSale");
                this.WholeSale = jsonObject.optInt("ChargeType");
                this.CheckLevelStatus = jsonObject.optInt("CheckLevelStatus");
                this.IsVip = jsonObject.optInt("IsVip");
                this.EnableVoteMonth = jsonObject.optInt("EnableVoteMonth");
                this.EnableDonate = jsonObject.optInt("EnableDonate");
                // A missing EnableHongBao defaults to 1, matching the field default, while the
                // other Enable flags default to 0.
                this.EnableHongBao = jsonObject.optInt("EnableHongBao", 1);
                // When an "AudioInfo" key is present the top-level Adid is ignored; if AudioInfo
                // is null or lacks Adid, Adid stays 0.
                if (jsonObject.has("AudioInfo")) {
                    JSONObject optJSONObject = jsonObject.optJSONObject("AudioInfo");
                    if (optJSONObject != null && optJSONObject.has("Adid")) {
                        this.Adid = optJSONObject.optLong("Adid");
                    }
                } else {
                    this.Adid = jsonObject.optLong("Adid");
                }
                this.SourceBookId = jsonObject.optLong("SourceBookId", -1);
                // Picks whichever of the free and VIP update is newer. Example:
                // LastChapterUpdateTime 200 and LastVipChapterUpdateTime 100 take the three
                // free-chapter keys; equal times, including both missing (0 and 0), take the VIP
                // keys because the test is strictly greater.
                if (jsonObject.optLong("LastChapterUpdateTime") > jsonObject.optLong("LastVipChapterUpdateTime")) {
                    this.LastChapterId = jsonObject.optLong("LastUpdateChapterID");
                    this.LastChapterName = jsonObject.optString("LastUpdateChapterName");
                    this.LastChapterTime = jsonObject.optLong("LastChapterUpdateTime");
                } else {
                    this.LastChapterId = jsonObject.optLong("LastVipUpdateChapterId");
                    this.LastChapterName = jsonObject.optString("LastVipUpdateChapterName");
                    this.LastChapterTime = jsonObject.optLong("LastVipChapterUpdateTime");
                }
                // Category and subcategory from the response go into the Book* fields, which are
                // the ones persisted as BookCategoryId and BookSubCategoryId.
                this.BookCategoryId = jsonObject.optInt("CategoryId");
                this.BookCategoryName = jsonObject.optString("CategoryName");
                this.BookSubCategoryId = jsonObject.optInt("SubCategoryId");
                this.BookSubCategoryName = jsonObject.optString("SubCategoryName");
                this.BookLevel = jsonObject.optInt("BookLevel");
                // FreeType and SourceBookId keep -1 when their keys are missing, matching the
                // defaults set above.
                this.FreeType = jsonObject.optInt("FreeType", -1);
                this.BookMode = jsonObject.optInt("BookMode");
                this.IsDoubleTicket = jsonObject.optInt("IsDoubleTicket");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        AppMethodBeat.o(141985);
    }

    /**
     * Reads one row at the cursor's current position using getColumnIndex for every column listed;
     * each column must be present in the query, since an absent name gives index -1.
     */
    public BookItem(Cursor cursor) {
        AppMethodBeat.i(141986);
        this.Sp = "";
        this.Type = "qd";
        this.Status = -1;
        this.isChecked = false;
        this.EnableHongBao = 1;
        this.SourceBookId = -1;
        this.FreeType = -1;
        this.CheckLevelStatus = 0;
        this.readIndex = 0;
        this.IsDoubleTicket = 0;
        // The row's "BookId" column fills the local _Id, the same key getContentValues writes it
        // under.
        this._Id = cursor.getInt(cursor.getColumnIndex("BookId"));
        this.QDBookId = cursor.getLong(cursor.getColumnIndex("QDBookId"));
        this.BookName = cursor.getString(cursor.getColumnIndex("BookName"));
        this.Cover = cursor.getString(cursor.getColumnIndex("Cover"));
        this.FilePath = cursor.getString(cursor.getColumnIndex("FilePath"));
        this.Position = cursor.getLong(cursor.getColumnIndex("Position"));
        this.Position2 = cursor.getLong(cursor.getColumnIndex("Position2"));
        this.Position3 = cursor.getLong(cursor.getColumnIndex("Position3"));
        this.StartScrollY = cursor.getInt(cursor.getColumnIndex("StartScrollY"));
        this.ScrollToExtra = cursor.getInt(cursor.getColumnIndex("ScrollToExtra"));
        this.LastChapterHasMidPage = cursor.getInt(cursor.getColumnIndex("LastChapterHasMidPage"));
        this.Sp = cursor.getString(cursor.getColumnIndex("Sp"));
        // Type is taken as stored, so a null in the column replaces the "qd" default with null.
        this.Type = cursor.getString(cursor.getColumnIndex("Type"));
        this.FileSize = cursor.getLong(cursor.getColumnIndex("FileSize"));
        this.ReadPercent = cursor.getFloat(cursor.getColumnIndex("ReadPercent"));
        this.LastReadTime = cursor.getLong(cursor.getColumnIndex("LastReadTime"));
        this.CategoryId = cursor.getInt(cursor.getColumnIndex("CategoryId"));
        this.Author = cursor.getString(cursor.getColumnIndex("Author"));
        this.QDUserId = cursor.getLong(cursor.getColumnIndex("QDUserId"));
        this.Status = cursor.getInt(cursor.getColumnIndex("Status"));
        this.BookStatus = cursor.getString(cursor.getColumnIndex("BookStatus"));
        this.IsGeneratedChapter = cursor.getInt(cursor.getColumnIndex("IsGeneratedChapter"));
        this.LastChapterId = cursor.getLong(cursor.getColumnIndex("LastChapterId"));
        this.LastChapterName = cursor.getString(cursor.getColumnIndex("LastChapterName"));
        this.LastChapterTime = cursor.getLong(cursor.getColumnIndex("LastChapterTime"));
        this.UnReadChapter = cursor.getInt(cursor.getColumnIndex("UnReadChapter"));
        this.AddSource = cursor.getInt(cursor.getColumnIndex("AddSource"));
        this.SortTime = cursor.getLong(cursor.getColumnIndex("SortTime"));
        this.OpTime = cursor.getLong(cursor.getColumnIndex("OpTime"));
        this.IsTop = cursor.getInt(cursor.getColumnIndex("IsTop"));
        this.BookCategoryId = cursor.getInt(cursor.getColumnIndex("BookCategoryId"));
        this.BookCategoryName = cursor.getString(cursor.getColumnIndex("BookCategoryName"));
        this.BookSubCategoryId = cursor.getInt(cursor.getColumnIndex("BookSubCategoryId"));
        this.BookSubCategoryName = cursor.getString(cursor.getColumnIndex("BookSubCategoryName"));
        this.IsPublication = cursor.getInt(cursor.getColumnIndex("IsPublication"));
        this.IsJingPai = cursor.getInt(cursor.getColumnIndex("IsJingPai"));
        this.WholeSale = cursor.getInt(cursor.getColumnIndex("WholeSale"));
        this.FreeType = cursor.getInt(cursor.getColumnIndex("FreeType"));
        this.BookLevel = cursor.getInt(cursor.getColumnIndex("BookLevel"));
        this.BookMode = cursor.getInt(cursor.getColumnIndex("BookMode"));
        this.CheckLevelStatus = cursor.getInt(cursor.getColumnIndex("CheckLevelStatus"));
        this.Position4 = cursor.getLong(cursor.getColumnIndex("Position4"));
        this.LastReadUpdateChapterId = cursor.getLong(cursor.getColumnIndex("LastReadUpdateChapterId"));
        AppMethodBeat.o(141986);
    }

    /**
     * columnNames[i] must name the cursor column at index i. Names are matched ignoring letter case,
     * unknown names are skipped, and fields whose column is absent keep the defaults above. A null
     * array or null entry throws.
     */
    public BookItem(Cursor cursor, String[] columnNames) {
        AppMethodBeat.i(141987);
        this.Sp = "";
        this.Type = "qd";
        this.Status = -1;
        this.isChecked = false;
        this.EnableHongBao = 1;
        this.SourceBookId = -1;
        this.FreeType = -1;
        this.CheckLevelStatus = 0;
        this.readIndex = 0;
        this.IsDoubleTicket = 0;
        // Walks the supplied names by index; when a name appears twice the later column's value
        // wins because each match overwrites the field.
        int i = 0;
        while (i < columnNames.length) {
            String columnName = columnNames[i];
            if (columnName.equalsIgnoreCase("BookId")) {
                this._Id = cursor.getInt(i);
            } else if (columnName.equalsIgnoreCase("QDBookId")) {
                this.QDBookId = cursor.getLong(i);
            } else if (columnName.equalsIgnoreCase("BookName")) {
                this.BookName = cursor.getString(i);
            } else if (columnName.equalsIgnoreCase("Cover")) {
                this.Cover = cursor.getString(i);
            } else if (columnName.equalsIgnoreCase("FilePath")) {
                this.FilePath = cursor.getString(i);
            } else if (columnName.equalsIgnoreCase("Position")) {
                this.Position = cursor.getLong(i);
            } else if (columnName.equalsIgnoreCase("Position2")) {
                this.Position2 = cursor.getLong(i);
            } else if (columnName.equalsIgnoreCase("Position3")) {
                this.Position3 = cursor.getLong(i);
            } else if (columnName.equalsIgnoreCase("StartScrollY")) {
                this.StartScrollY = cursor.getInt(i);
            } else if (columnName.equalsIgnoreCase("ScrollToExtra")) {
                this.ScrollToExtra = cursor.getInt(i);
            } else if (columnName.equalsIgnoreCase("LastChapterHasMidPage")) {
                this.LastChapterHasMidPage = cursor.getInt(i);
            } else if (columnName.equalsIgnoreCase("Sp")) {
                this.Sp = cursor.getString(i);
            } else if (columnName.equalsIgnoreCase("Type")) {
                this.Type = cursor.getString(i);
            } else if (columnName.equalsIgnoreCase("FileSize")) {
                this.FileSize = cursor.getLong(i);
            } else if (columnName.equalsIgnoreCase("ReadPercent")) {
                this.ReadPercent = cursor.getFloat(i);
            } else if (columnName.equalsIgnoreCase("LastReadTime")) {
                this.LastReadTime = cursor.getLong(i);
            } else if (columnName.equalsIgnoreCase("CategoryId")) {
                this.CategoryId = cursor.getInt(i);
            } else if (columnName.equalsIgnoreCase("Author")) {
                this.Author = cursor.getString(i);
            } else if (columnName.equalsIgnoreCase("QDUserId")) {
                this.QDUserId = cursor.getLong(i);
            } else if (columnName.equalsIgnoreCase("Status")) {
                this.Status = cursor.getInt(i);
            } else if (columnName.equalsIgnoreCase("BookStatus")) {
                this.BookStatus = cursor.getString(i);
            } else if (columnName.equalsIgnoreCase("IsGeneratedChapter")) {
                this.IsGeneratedChapter = cursor.getInt(i);
            } else if (columnName.equalsIgnoreCase("LastChapterId")) {
                this.LastChapterId = cursor.getLong(i);
            } else if (columnName.equalsIgnoreCase("LastChapterName")) {
                this.LastChapterName = cursor.getString(i);
            } else if (columnName.equalsIgnoreCase("LastChapterTime")) {
                this.LastChapterTime = cursor.getLong(i);
            } else if (columnName.equalsIgnoreCase("UnReadChapter")) {
                this.UnReadChapter = cursor.getInt(i);
            } else if (columnName.equalsIgnoreCase("AddSource")) {
                this.AddSource = cursor.getInt(i);
            } else if (columnName.equalsIgnoreCase("SortTime")) {
                this.SortTime = cursor.getLong(i);
            } else if (columnName.equalsIgnoreCase("IsTop")) {
                this.IsTop = cursor.getInt(i);
            } else if (columnName.equalsIgnoreCase("OpTime")) {
                this.OpTime = cursor.getLong(i);
            } else if (columnName.equalsIgnoreCase("Adid")) {
                this.Adid = cursor.getLong(i);
            } else if (columnName.equalsIgnoreCase("BookCategoryId")) {
                this.BookCategoryId = cursor.getInt(i);
            } else if (columnName.equalsIgnoreCase("BookCategoryName")) {
                this.BookCategoryName = cursor.getString(i);
            } else if (columnName.equalsIgnoreCase("BookSubCategoryId")) {
                this.BookSubCategoryId = cursor.getInt(i);
            } else if (columnName.equalsIgnoreCase("BookSubCategoryName")) {
                this.BookSubCategoryName = cursor.getString(i);
            } else if (columnName.equalsIgnoreCase("IsPublication")) {
                this.IsPublication = cursor.getInt(i);
            } else if (columnName.equalsIgnoreCase("IsJingPai")) {
                this.IsJingPai = cursor.getInt(i);
            } else if (columnName.equalsIgnoreCase("WholeSale")) {
                this.WholeSale = cursor.getInt(i);
            } else if (columnName.equalsIgnoreCase("FreeType")) {
                this.FreeType = cursor.getInt(i);
            } else if (columnName.equalsIgnoreCase("BookLevel")) {
                this.BookLevel = cursor.getInt(i);
            } else if (columnName.equalsIgnoreCase("BookMode")) {
                this.BookMode = cursor.getInt(i);
            } else if (columnName.equalsIgnoreCase("CheckLevelStatus")) {
                this.CheckLevelStatus = cursor.getInt(i);
            } else if (columnName.equalsIgnoreCase("Position4")) {
                this.Position4 = cursor.getLong(i);
            } else if (columnName.equalsIgnoreCase("LastReadUpdateChapterId")) {
                this.LastReadUpdateChapterId = cursor.getLong(i);
            }
            i++;
        }
        AppMethodBeat.o(141987);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. The defaults set first are then
     * overwritten for every parceled field; fields not in the stream, such as EnableHongBao,
     * readIndex and IsDoubleTicket, keep the defaults rather than the sender's values.
     */
    protected BookItem(Parcel in) {
        AppMethodBeat.i(141992);
        this.Sp = "";
        this.Type = "qd";
        this.Status = -1;
        this.isChecked = false;
        this.EnableHongBao = 1;
        this.SourceBookId = -1;
        this.FreeType = -1;
        this.CheckLevelStatus = 0;
        this.readIndex = 0;
        this.IsDoubleTicket = 0;
        // Reading starts with readInt for _Id then readLong for QDBookId; changing either type
        // here without changing the writer shifts all later reads.
        this._Id = in.readInt();
        this.QDBookId = in.readLong();
        this.BookName = in.readString();
        this.FilePath = in.readString();
        this.Cover = in.readString();
        this.Type = in.readString();
        this.Position = in.readLong();
        this.Position2 = in.readLong();
        this.Position3 = in.readLong();
        this.StartScrollY = in.readInt();
        this.ScrollToExtra = in.readInt();
        this.LastChapterHasMidPage = in.readInt();
        this.Sp = in.readString();
        this.LastReadTime = in.readLong();
        this.ReadPercent = in.readFloat();
        this.FileSize = in.readLong();
        this.CategoryId = in.readInt();
        this.Author = in.readString();
        this.QDUserId = in.readLong();
        this.Status = in.readInt();
        this.BookStatus = in.readString();
        this.IsGeneratedChapter = in.readInt();
        this.LastChapterId = in.readLong();
        this.LastChapterName = in.readString();
        this.LastChapterTime = in.readLong();
        this.LastChapterTimeStr = in.readString();
        this.PercentString = in.readString();
        this.LastReadTimeString = in.readString();
        this.UnReadChapter = in.readInt();
        this.AddSource = in.readInt();
        this.SortTime = in.readLong();
        this.IsTop = in.readInt();
        this.OpTime = in.readLong();
        this.QDCategoryId = in.readInt();
        // Any non-zero byte decodes as true, mirroring the 1 or 0 byte the writer emits.
        this.isChecked = in.readByte() != (byte) 0;
        this.IsOffline = in.readInt();
        this.IsPublication = in.readInt();
        this.IsJingPai = in.readInt();
        this.WholeSale = in.readInt();
        this.IsVip = in.readInt();
        this.EnableVoteMonth = in.readInt();
        this.EnableDonate = in.readInt();
        this.Adid = in.readLong();
        this.SourceBookId = in.readLong();
        this.BookCategoryId = in.readInt();
        this.BookCategoryName = in.readString();
        this.BookSubCategoryId = in.readInt();
        this.BookSubCategoryName = in.readString();
        this.FreeType = in.readInt();
        this.BookLevel = in.readInt();
        this.BookMode = in.readInt();
        this.CheckLevelStatus = in.readInt();
        this.Position4 = in.readLong();
        this.LastReadUpdateChapterId = in.readLong();
        AppMethodBeat.o(141992);
    }

    /**
     * No file descriptors are written to the parcel, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
