/*
 * Audio-book record that moves between three forms. A server JSON object is read by the JSONObject
 * constructor. A database row is written by getContentValues and read back by the Cursor
 * constructor. A Parcel is written by writeToParcel and rebuilt through CREATOR. Each form carries
 * a different subset of fields, and curChapterId is in none of them.
 */
package com.jaltelio.QDReader.repository.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class AudioBookItem implements Parcelable {
  /**
   * GroupName is set by no constructor and is neither parceled nor stored, so it holds a value
   * only when assigned directly.
   */
  public String GroupName;
  public long Adid; //书籍
  public String AudioName; //书籍名
  public String CoverUrl; //封面
  public long AnchorId; //主播id
  public String AnchorName; //主播名字
  public long AuthorId; //作者Id
  public String AuthorName; //作者名
  public long BookId;    //作品
  public int Site;   // 1:PC，2:WAP，3:IOS，4:Andorid，5:Audio，6:H5
  public int FreeType;
  public int CategoryId; //资源站分类Id,
  public int SubcategoryId; //资源站子分类Id
  public int AudioType;  //音频类型，0: Mp3， 1: WAV,
  public int AllAudioChapters;
  public int AllChapterSize;
  public int BitRate; //码率，
  public String Intro; //简介
  public static final int CHARGE_TYPE_FREE = 1;
  public static final int CHARGE_TYPE_WHOLE = 2;
  public static final int CHARGE_TYPE_SINGLE = 3;
  public int ChargeType; // 收费类型 1免费,2整本收费,3单章收费
  public int Price; //价格，依据收费类型和起始收费章节Sort
  public int StartChargeChapterSort; //起始收费章节, 排在该章节后收费
  public long LastChapterId; //最新一章Id
  public String LastChapterName; //最新一章名
  public int ScheduleStatus; //更新状态，1:日更，2:周更，3:月更
  public String Creator; //创建人;
  public int Status; //书籍状态:0-草稿1-申请上架2-释放审核拒绝 3-签约审核4-签约审核拒绝 5-上架6-下架,
  /**
   * The chapter being listened to, kept only in memory while the book is played.
   */
  private transient long curChapterId;
  public long CreateTime; //创建时间,
  public long UpdateTime; //更新时间,
  public long LastUpdateTime; //最后章节更新时间,
  public String RecordText; //声优信息,
  public int IsFreeLimit; //免费限制，1:包月，2:包年,
  public String IsFreeLimitMsg; //免费限制描述
  public long RemainingTime; //剩余时长，单位分钟
  public long EndTime; //包月/包年到期时间

  /**
   * Android uses this factory to rebuild items from a Parcel. createFromParcel hands off to the
   * protected Parcel constructor, which fixes the read order.
   */
  public static final Creator<AudioBookItem> CREATOR = new Creator<AudioBookItem>() {
    @Override
    public AudioBookItem createFromParcel(Parcel in) {
      AppMethodBeat.i(143698);
      AudioBookItem audioBookItem = new AudioBookItem(in);
      AppMethodBeat.o(143698);
      return audioBookItem;
    }

    @Override
    public AudioBookItem[] newArray(int size) {
      AppMethodBeat.i(143699);
      AudioBookItem[] audioBookItem = new AudioBookItem[size];
      AppMethodBeat.o(143699);
      return audioBookItem;
    }
  };

  /**
   * These keys are the column names the Cursor constructor matches. CoverUrl, AnchorId, AuthorId,
   * AuthorName, StartChargeChapterSort, ClickCounts, CategoryName, Description and BookStatus are
   * not put here. An item read back from such a row therefore has them at 0 or null.
   */
  public ContentValues getContentValues() {
    AppMethodBeat.i(142211);
    ContentValues values = new ContentValues();
    values.put("Adid", Adid);
    values.put("AudioName", AudioName);
    values.put("AnchorName", AnchorName);
    values.put("BookId", BookId);
    values.put("AllAudioChapters", AllAudioChapters);
    values.put("Intro", Intro);
    values.put("ChargeType", ChargeType);
    values.put("Price", Price);
    values.put("LastChapterId", LastChapterId);
    values.put("LastChapterName", LastChapterName);
    values.put("ScheduleStatus", ScheduleStatus);
    values.put("Creator", Creator);
    values.put("Status", Status);
    values.put("CreateTime", CreateTime);
    values.put("UpdateTime", UpdateTime);
    values.put("Status", Status);
    values.put("LastUpdateTime", LastUpdateTime);
    values.put("Status", Status);
    values.put("RecordText", RecordText);
    values.put("IsFreeLimit", IsFreeLimit);
    values.put("IsFreeLimitMsg", IsFreeLimitMsg);
    values.put("RemainingTime", RemainingTime);
    values.put("EndTime", EndTime);
    AppMethodBeat.o(142211);
    return values;
  }

  /**
   * BookStatus is a text status taken from the JSON key BookStatus and is separate from the
   * numeric Status. It is neither parceled nor stored.
   */
  public String BookStatus; //书籍状态

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    AppMethodBeat.i(142212);
    dest.writeLong(this.Adid);
    dest.writeString(this.AudioName);
    dest.writeString(this.CoverUrl);
    dest.writeLong(this.AnchorId);
    dest.writeString(this.AnchorName);
    dest.writeLong(this.AuthorId);
    dest.writeString(this.AuthorName);
    dest.writeLong(this.BookId);
    dest.writeInt(this.Site);
    dest.writeInt(this.FreeType);
    dest.writeInt(this.CategoryId);
    dest.writeInt(this.SubcategoryId);
    dest.writeInt(this.AudioType);
    dest.writeInt(this.AllAudioChapters);
    dest.writeInt(this.AllChapterSize);
    dest.writeInt(this.BitRate);
    dest.writeString(this.Intro);
    dest.writeInt(this.ChargeType);
    dest.writeInt(this.Price);
    dest.writeInt(this.StartChargeChapterSort);
    dest.writeLong(this.LastChapterId);
    dest.writeString(this.LastChapterName);
    dest.writeInt(this.ScheduleStatus);
    dest.writeString(this.Creator);
    dest.writeInt(this.Status);
    dest.writeLong(this.CreateTime);
    dest.writeLong(this.UpdateTime);
    dest.writeLong(this.LastUpdateTime);
    dest.writeString(this.RecordText);
    dest.writeInt(this.IsFreeLimit);
    dest.writeString(this.IsFreeLimitMsg);
    dest.writeLong(this.RemainingTime);
    dest.writeLong(this.EndTime);
    // The writes after EndTime, from LimitFreeType through StatId, use fields declared further
    // down the class.
    dest.writeInt(this.LimitFreeType);
    dest.writeInt(this.ClickCounts);
    dest.writeString(this.CategoryName);
    dest.writeString(this.Description);
    dest.writeInt(Pos);
    dest.writeString(StatId);
    AppMethodBeat.o(142212);
  }

  /**
   * The playback chapter lives only on this instance, so a copy rebuilt through CREATOR or from a
   * database row starts at 0.
   */
  public long getCurChapterId() {
    return curChapterId;
  }

  public void setCurChapterId(long curChapterId) {
    this.curChapterId = curChapterId;
  }

  /**
   * A null object leaves every field at its default. Otherwise a missing key gives 0 for numbers
   * and an empty string for text.
   */
  public AudioBookItem(JSONObject audioBook) {
    AppMethodBeat.i(142209);
    if (audioBook != null) {
      // Two spellings of the id key are accepted, and AdId is read only when Adid is absent. For
      // example, {"AdId":7} yields Adid 7.
      if (audioBook.has("Adid")) {
        Adid = audioBook.optLong("Adid");
      } else {
        Adid = audioBook.optLong("AdId");
      }

      // AnchorId, AuthorId, Site, FreeType, CategoryId, SubcategoryId, AudioType, AllChapterSize,
      // BitRate, LimitFreeType, Pos and StatId are not read from JSON, so they stay at 0 or null.
      AudioName = audioBook.optString("AudioName");
      CoverUrl = audioBook.optString("CoverUrl");
      AnchorName = audioBook.optString("AnchorName");
      AuthorName = audioBook.optString("AuthorName");
      BookId = audioBook.optLong("BookId");
      // The chapter total comes from AllAudioChapters, else from ChapterCount. With neither key it
      // stays 0.
      if (audioBook.has("AllAudioChapters")) {
        AllAudioChapters = audioBook.optInt("AllAudioChapters");
      } else if (audioBook.has("ChapterCount")) {
        AllAudioChapters = audioBook.optInt("ChapterCount");
      }
      Intro = audioBook.optString("Intro");
      ChargeType = audioBook.optInt("ChargeType");
      Price = audioBook.optInt("Price");
      StartChargeChapterSort = audioBook.optInt("StartChargeChapterSort");
      LastChapterId = audioBook.optLong("LastChapterId");
      LastChapterName = audioBook.optString("LastChapterName");
      ScheduleStatus = audioBook.optInt("ScheduleStatus");
      Creator = audioBook.optString("Creator");

      Status = audioBook.optInt("Status");
      CreateTime = audioBook.optLong("CreateTime");
      UpdateTime = audioBook.optLong("UpdateTime");
      LastUpdateTime = audioBook.optLong("LastUpdateTime");
      RecordText = audioBook.optString("RecordText");
      IsFreeLimit = audioBook.optInt("IsFreeLimit");
      IsFreeLimitMsg = audioBook.optString("IsFreeLimitMsg");
      RemainingTime = audioBook.optLong("RemainingTime");
      EndTime = audioBook.optLong("EndTime");
      ClickCounts = audioBook.optInt("ClickCounts");
      CategoryName = audioBook.optString("CategoryName");
      SubCategoryName = audioBook.optString("SubCategoryName");
      // When the JSON has no Description key, Description falls back to the Intro text, so it is
      // filled even when only Intro is sent.
      if (audioBook.has("Description")) {
        Description = audioBook.optString("Description");
      } else {
        Description = audioBook.optString("Intro");
      }
      BookStatus = audioBook.optString("BookStatus");
    }
    AppMethodBeat.o(142209);
  }
  /**
   * columnNames must list the cursor's columns in cursor order, because entry i is read as column
   * i of the current row. Names match without regard to case, unknown names are skipped, and
   * fields with no matching column stay at 0 or null.
   */
  public AudioBookItem(Cursor c, String[] columnNames) {
    AppMethodBeat.i(142210);
    int columnLength = columnNames.length;
    // For example, with columns {"adid","Price"} the loop sets Adid from column 0 and Price from
    // column 1, and leaves everything else unset.
    for (int i = 0; i < columnLength; i++) {
      String columnName = columnNames[i];
      if (columnName.equalsIgnoreCase("Adid")) {
        this.Adid = c.getLong(i);
      } else if (columnName.equalsIgnoreCase("AudioName")) {
        this.AudioName = c.getString(i);
      } else if (columnName.equalsIgnoreCase("AnchorName")) {
        this.AnchorName = c.getString(i);
      } else if (columnName.equalsIgnoreCase("BookId")) {
        this.BookId = c.getLong(i);
      } else if (columnName.equalsIgnoreCase("AllAudioChapters")) {
        this.AllAudioChapters = c.getInt(i);
      } else if (columnName.equalsIgnoreCase("Intro")) {
        this.Intro = c.getString(i);
      } else if (columnName.equalsIgnoreCase("ChargeType")) {
        this.ChargeType = c.getInt(i);
      } else if (columnName.equalsIgnoreCase("Price")) {
        this.Price = c.getInt(i);
      } else if (columnName.equalsIgnoreCase("LastChapterId")) {
        this.LastChapterId = c.getLong(i);
      } else if (columnName.equalsIgnoreCase("LastChapterName")) {
        this.LastChapterName = c.getString(i);
      } else if (columnName.equalsIgnoreCase("ScheduleStatus")) {
        this.ScheduleStatus = c.getInt(i);
      } else if (columnName.equalsIgnoreCase("Creator")) {
        this.Creator = c.getString(i);
      } else if (columnName.equalsIgnoreCase("Status")) {
        this.Status = c.getInt(i);
      } else if (columnName.equalsIgnoreCase("CreateTime")) {
        this.CreateTime = c.getLong(i);
      } else if (columnName.equalsIgnoreCase("UpdateTime")) {
        this.UpdateTime = c.getLong(i);
      } else if (columnName.equalsIgnoreCase("LastUpdateTime")) {
        this.LastUpdateTime = c.getLong(i);
      } else if (columnName.equalsIgnoreCase("Status")) {
        this.Status = c.getInt(i);
      } else if (columnName.equalsIgnoreCase("RecordText")) {
        this.RecordText = c.getString(i);
      } else if (columnName.equalsIgnoreCase("IsFreeLimit")) {
        this.IsFreeLimit = c.getInt(i);
      } else if (columnName.equalsIgnoreCase("IsFreeLimitMsg")) {
        this.IsFreeLimitMsg = c.getString(i);
      } else if (columnName.equalsIgnoreCase("RemainingTime")) {
        this.RemainingTime = c.getLong(i);
      } else if (columnName.equalsIgnoreCase("EndTime")) {
        this.EndTime = c.getLong(i);
      }
    }
    AppMethodBeat.o(142210);
  }
  // 点赞数量
  public int ClickCounts;

  public String CategoryName; //分类名
  public String SubCategoryName; //分类名

  /**
   * LimitFreeType is filled only by the Parcel constructor or by direct assignment.
   */
  public int LimitFreeType;

  public String Description;
  /**
   * Pos and StatId, like LimitFreeType, are filled only from a parcel or by direct assignment.
   */
  public int Pos;

  public String StatId;
  /**
   * Reads in exactly the order that writeToParcel writes. Because it is protected, code outside
   * the package and subclasses reaches it through CREATOR.
   */
  protected AudioBookItem(Parcel in) {
    AppMethodBeat.i(142213);
    this.Adid = in.readLong();
    this.AudioName = in.readString();
    this.CoverUrl = in.readString();
    this.AnchorId = in.readLong();
    this.AnchorName = in.readString();
    this.AuthorId = in.readLong();
    this.AuthorName = in.readString();
    this.BookId = in.readLong();
    this.Site = in.readInt();
    this.FreeType = in.readInt();
    this.CategoryId = in.readInt();
    this.SubcategoryId = in.readInt();
    this.AudioType = in.readInt();
    this.AllAudioChapters = in.readInt();
    this.AllChapterSize = in.readInt();
    this.BitRate = in.readInt();
    this.Intro = in.readString();
    this.ChargeType = in.readInt();
    this.Price = in.readInt();
    this.StartChargeChapterSort = in.readInt();
    this.LastChapterId = in.readLong();
    this.LastChapterName = in.readString();
    this.ScheduleStatus = in.readInt();
    this.Creator = in.readString();
    this.Status = in.readInt();
    this.CreateTime = in.readLong();
    this.UpdateTime = in.readLong();
    this.LastUpdateTime = in.readLong();
    this.RecordText = in.readString();
    this.IsFreeLimit = in.readInt();
    this.IsFreeLimitMsg = in.readString();
    this.RemainingTime = in.readLong();
    this.EndTime = in.readLong();
    this.LimitFreeType = in.readInt();
    this.ClickCounts = in.readInt();
    this.CategoryName = in.readString();
    this.Description = in.readString();
    this.Pos = in.readInt();
    this.StatId = in.readString();
    AppMethodBeat.o(142213);
  }

  /**
   * Leaves every field at 0 or null, and callers fill the public fields directly.
   */
  public AudioBookItem() {
  }

}
