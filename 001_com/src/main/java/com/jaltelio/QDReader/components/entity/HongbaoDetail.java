/*
 * Describes one hongbao tied to a book, parsed from a server JSON object or restored from a
 * Parcel, and passed between components through CREATOR. Top-level keys give the book, id, cover,
 * type, message, creation time and status. The creator's name and head icon come from the nested
 * UserInfoOfCreateHongbao object. writeToParcel and the Parcel constructor walk the ten fields in
 * the same order, so a new field must go into both at the same position.
 */
package com.jaltelio.QDReader.components.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import org.json.JSONObject;

public class HongbaoDetail implements Parcelable {
  private long bookId;
  private long hongbaoId;
  private String bookName;
  private String hongbaoMessage;
  private long createTime;
  private String userName;
  private String coverUrl;
  private String headIconUrl;
  private int status;
  private int type;


  /**
   * Each top-level field is set only when its key exists, so an absent key leaves 0 for numbers
   * and null for strings rather than the empty string optString would return.
   */
  public HongbaoDetail(JSONObject jsonObject) {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
    if (jsonObject.has("BookId")) {
      bookId = jsonObject.optLong("BookId");
    }
    if (jsonObject.has("HongbaoId")) {
      hongbaoId = jsonObject.optLong("HongbaoId");
    }
    if (jsonObject.has("CoverUrl")) {
      coverUrl = jsonObject.optString("CoverUrl");
    }
    if (jsonObject.has("BookName")) {
      bookName = jsonObject.optString("BookName");
    }
    if (jsonObject.has("Type")) {
      type = jsonObject.optInt("Type");
    }
    if (jsonObject.has("HongbaoMessage")) {
      hongbaoMessage = jsonObject.optString("HongbaoMessage");
    }
    // The creation time comes from the key TimeOfCreateHongbao.
    if (jsonObject.has("TimeOfCreateHongbao")) {
      createTime = jsonObject.optLong("TimeOfCreateHongbao");

    }
    if (jsonObject.has("Status")) {
      status = jsonObject.optInt("Status");
    }
    // Without the nested object, userName and headIconUrl stay null. With it, a missing inner key
    // gives an empty string, because no has() check guards these two reads.
    JSONObject userInfo = jsonObject.optJSONObject("UserInfoOfCreateHongbao");
    if (userInfo != null) {
      userName = userInfo.optString("UserName");
      headIconUrl = userInfo.optString("HeadIconUrl");
    }




  }


  public long getHongbaoId() {
    return hongbaoId;
  }

  public long getBookId() {
    return bookId;
  }

  public String getBookName() {
    return bookName;
  }

  public int getType() {
    return type;
  }

  public String getHongbaoMessage() {
    return hongbaoMessage;
  }


  public long getCreateTime() {
    return createTime;
  }

  public String getUserName() {
    return userName;
  }

  public String getHeadIconUrl() {
    return headIconUrl;
  }

  public int getStatus() {
    return status;
  }


  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Example: status 1 and type 2 are written last as two ints, and the Parcel constructor reads
   * status and then type. Swapping only those two reads would swap the values.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.bookId);
    dest.writeLong(this.hongbaoId);
    dest.writeString(this.bookName);
    dest.writeString(this.hongbaoMessage);
    dest.writeLong(this.createTime);
    dest.writeString(this.userName);
    dest.writeString(this.coverUrl);
    dest.writeString(this.headIconUrl);
    dest.writeInt(this.status);
    dest.writeInt(this.type);
  }

  protected HongbaoDetail(Parcel in) {
    this.bookId = in.readLong();
    this.hongbaoId = in.readLong();
    this.bookName = in.readString();
    this.hongbaoMessage = in.readString();
    this.createTime = in.readLong();
    this.userName = in.readString();
    this.coverUrl = in.readString();
    this.headIconUrl = in.readString();
    this.status = in.readInt();
    this.type = in.readInt();
  }

  public static final Parcelable.Creator<HongbaoDetail> CREATOR = new HongbaoDetailCreator();

}
