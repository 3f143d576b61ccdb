/*
 * Holds one banner entry read from a server JSON object or from a Parcel, and moves it between
 * Android components through CREATOR. The JSON constructor and the Parcel constructor fill the
 * same three strings. writeToParcel writes them in the order the Parcel constructor reads them
 * back.
 */
package com.jaltelio.QDReader.components.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import org.json.JSONObject;

public class BannerInfo implements Parcelable {
  private String actionUrl;
  private String src;
  private String positionMark;

  public BannerInfo(JSONObject jsonObject) {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
    // ActionUrl sits inside the nested ExtraJson object. A missing or non-object ExtraJson leaves
    // actionUrl null, not empty.
    if (jsonObject.has("ExtraJson")) {
      JSONObject extra = jsonObject.optJSONObject("ExtraJson");
      if (extra != null && extra.has("ActionUrl")) {
        actionUrl = extra.optString("ActionUrl");
      }
    }
    // Each has() guard keeps a field null when its key is absent, where optString alone would give
    // an empty string.
    if (jsonObject.has("Src")) {
      src = jsonObject.optString("Src");
    }
    if (jsonObject.has("PositionMark")) {
      positionMark = jsonObject.optString("PositionMark");
    }

  }

  public String getActionUrl() {
    return actionUrl;
  }

  public String getSrc() {
    return src;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.actionUrl);
    dest.writeString(this.src);
    dest.writeString(this.positionMark);
  }

  protected BannerInfo(Parcel in) {
    this.actionUrl = in.readString();
    this.src = in.readString();
    this.positionMark = in.readString();
  }

  public static final Parcelable.Creator<BannerInfo> CREATOR = new BannerInfoCreator();
}
