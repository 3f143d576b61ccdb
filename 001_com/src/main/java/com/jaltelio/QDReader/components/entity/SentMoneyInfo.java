/*
 * Holds one sender's entry, with name, head icon, sent amount, author id and topNo, parsed from
 * JSON or restored from a Parcel and passed between components through CREATOR. writeToParcel and
 * the Parcel constructor use the same order: two strings, then three ints.
 */
package com.jaltelio.QDReader.components.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import org.json.JSONObject;

public class SentMoneyInfo implements Parcelable {
  private String headIconUrl;
  private String userName;
  private int sentMoneyAmount;
  private int authorId;
  private int topNo;

  public SentMoneyInfo(JSONObject jsonObject) {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
    // Every field is guarded by has(), so absent keys leave ints at 0 and strings null. A present
    // key with a non-numeric value still gives 0 through optInt.
    if (jsonObject.has("SentMoneyAmount")) {
      sentMoneyAmount = jsonObject.optInt("SentMoneyAmount");
    }
    if (jsonObject.has("UserName")) {
      userName = jsonObject.optString("UserName");
    }
    if (jsonObject.has("HeadIconUrl")) {
      headIconUrl = jsonObject.optString("HeadIconUrl");
    }
    if (jsonObject.has("AuthorId")) {
      authorId = jsonObject.optInt("AuthorId");
    }
    if (jsonObject.has("TopNo")) {
      topNo = jsonObject.optInt("TopNo");
    }

  }

  public int getTopNo() {
    return topNo;
  }

  public int getSentMoneyAmount() {
    return sentMoneyAmount;
  }

  public int getAuthorId() {
    return authorId;
  }


  public String getHeadIconUrl() {
    return headIconUrl;
  }

  public String getUserName() {
    return userName;
  }




  @Override
  public int describeContents() {
    return 0;
  }
 
  /**
   * Example: with amount 100, author id 7 and topNo 2, the ints are written as 100, 7, 2 and read
   * back in that order. Moving one write without its matching read swaps the values.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.headIconUrl);
    dest.writeString(this.userName);
    dest.writeInt(this.sentMoneyAmount);
    dest.writeInt(this.authorId);
    dest.writeInt(this.topNo);
  }

  protected SentMoneyInfo(Parcel in) {
    this.headIconUrl = in.readString();
    this.userName = in.readString();
    this.sentMoneyAmount = in.readInt();
    this.authorId = in.readInt();
    this.topNo = in.readInt();
  }

  public static final Parcelable.Creator<SentMoneyInfo> CREATOR = new SentMoneyInfoCreator();
}
