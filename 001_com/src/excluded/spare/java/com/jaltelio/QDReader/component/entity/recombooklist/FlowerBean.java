/*
 * Gson-mapped record of one user's flower entry. The SerializedName annotations bind capitalized
 * JSON keys to fields whose Java names differ in case, and the getters, setters and toString only
 * read or write those fields.
 */
package com.jaltelio.QDReader.component.entity.recombooklist;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

public class FlowerBean {
  /**
   * Gson matches JSON keys by these annotation strings, so a field can be renamed freely but
   * changing an annotation string breaks parsing of that key.
   */
  @SerializedName("UserId")
  private long userId;
  @SerializedName("CreateTime")
  private long CreateTime;
  @SerializedName("UserHeadImg")
  private String UserHeadImg;
  @SerializedName("FlowerCount")
  private int flowerCount;
  @SerializedName("UserName")
  private String userName;

  public FlowerBean() {
    if (Boolean.FALSE) {
      System.out.println(Predicate.class);
    }
  }

  public long getUserId() {
    return userId;
  }

  public void setUserId(long userId) {
    this.userId = userId;
  }

  public String getUserHeadImg() {
    return UserHeadImg;
  }

  public void setUserHeadImg(String UserHeadImg) {
    this.UserHeadImg = UserHeadImg;
  }

  public long getCreateTime() {
    return CreateTime;
  }

  public void setCreateTime(long CreateTime) {
    this.CreateTime = CreateTime;
  }

  public int getFlowerCount() {
    return flowerCount;
  }

  public void setFlowerCount(int flowerCount) {
    this.flowerCount = flowerCount;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  /**
   * Prints the fields in an order that differs from declaration order; the two string fields are
   * quoted, and a null prints as null inside the quotes.
   */
  @Override public String toString() {
    return "FlowerBean{" +
        "userId=" + userId +
        ", flowerCount=" + flowerCount +
        ", UserHeadImg='" + UserHeadImg + '\'' +
        ", userName='" + userName + '\'' +
        ", CreateTime=" + CreateTime +
        '}';
  }
}
