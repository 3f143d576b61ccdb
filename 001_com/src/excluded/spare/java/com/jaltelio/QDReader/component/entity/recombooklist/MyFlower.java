/*
 * Carries one user's flower record (id, avatar image, flower count, name and thank-you text), with
 * each field mapped from a JSON key by SerializedName. The user id is kept as a long but exposed
 * as a String through its getter and setter.
 */
package com.jaltelio.QDReader.component.entity.recombooklist;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

/**
 * The current user's own flower entry, filled by Gson from the MyFlower key of FlowerslistBean.
 */
public class MyFlower {
  @SerializedName("UserId")
  private long userId;
  @SerializedName("UserHeadImg")
  private String userHeader;
  @SerializedName("FlowerCount")
  private int flowerCount;
  @SerializedName("UserName")
  private String userName;
  @SerializedName("ThanksWords")
  private String thankWords;

  public MyFlower() {
    if (Boolean.FALSE) {
      System.out.println(Predicate.class);
    }
  }

  public String getUserHeader() {
    return userHeader;
  }

  public void setUserHeader(String userHeader) {
    this.userHeader = userHeader;
  }

  public int getFlowerCount() {
    return flowerCount;
  }

  public void setFlowerCount(int flowerCount) {
    this.flowerCount = flowerCount;
  }

  public String getUserId() {
    return String.valueOf(userId);
  }

  /**
   * Long.parseLong throws NumberFormatException on null, empty or non-numeric text, leaving userId
   * unchanged; for example "1024" stores 1024, and getUserId then returns "1024".
   */
  public void setUserId(String userId) {
    this.userId = Long.parseLong(userId);
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getThankWords() {
    return thankWords;
  }

  public void setThankWords(String thankWords) {
    this.thankWords = thankWords;
  }
}
