/*
 * Holds one HongBao entry read from a JSON object, with a getter for each stored value and setters
 * for only some of them. The JSON constructor fills most fields from keys matching the field
 * names. gender, hongBaoMsg, hongBaoType, resultActionUrl and totalCount are never read from JSON
 * and change only through their setters. Missing keys give 0 or an empty string from the opt
 * calls.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.io.Serializable;

import org.json.JSONObject;

public class HongBaoItem
  implements Serializable
{
  /**
   * Fixed so that serialized instances stay readable; changing it makes older serialized data fail
   * to load.
   */
  private static final long serialVersionUID = 4457681200419852334L;
  /**
   * Kept as the raw int from JSON; isAuthor treats exactly 1 as true.
   */
  private int IsAuthor;
  private int UsePieceId;
  /**
   * Starts at -1, but when a JSON object is given, a missing UsePieceStatus key replaces that with
   * 0 through optInt.
   */
  private int UsePieceStatus;
  private int UseStatus;
  private String UserRankName;
  private int UserRankLevel;
  private int acoinBalance;
  private int bookId;
  private String bookName;
  private String checkBtnText;
  private String checkHongBaoMsg;
  private int getRuleType;
  private int gender;
  private long hongBaoId;
  private String hongBaoMsg;
  private String hongBaoSign;
  private int hongBaoType;
  private String headIconImage;
  private int isPopUp;
  private long expiredTime;
  private int maxHongBaoNum;
  private String message;
  private int minHongBaoNum;
  private String nickName;
  private String resultActionUrl;
  /**
   * Read with optDouble and narrowed to float, so a missing key yields NaN rather than 0.
   */
  private float serviceFee;
  private int singleMaxMoney;
  private int singleMinMoney;
  private int totalCount;
  private int totalMoney;
  private int type;
  private long userId;

  /**
   * Only UsePieceStatus gets a non-default starting value, -1.
   */
  public HongBaoItem()
  {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
      System.out.print(AntiLazyLoad.class);
    this.UsePieceStatus = -1;
  }

  /**
   * A null object leaves every field at its default, with UsePieceStatus at -1.
   */
  public HongBaoItem(JSONObject paramJSONObject)
  {
    this.UsePieceStatus = -1;
    if (paramJSONObject != null)
    {
      this.hongBaoId = paramJSONObject.optLong("HongBaoId");
      this.userId = paramJSONObject.optLong("UserId");
      this.bookId = paramJSONObject.optInt("BookId");
      this.getRuleType = paramJSONObject.optInt("GetRuleType");
      this.nickName = paramJSONObject.optString("NickName");
      this.message = paramJSONObject.optString("Message");
      this.expiredTime = paramJSONObject.optLong("ExpiredTime");
      // Read from the key HeadIconImg, which differs from the field name.
      this.headIconImage = paramJSONObject.optString("HeadIconImg");
      this.bookName = paramJSONObject.optString("BookName");
      this.type = paramJSONObject.optInt("Type");
      this.totalMoney = paramJSONObject.optInt("TotalMoney");
      this.serviceFee = (float)paramJSONObject.optDouble("ServiceFee");
      this.acoinBalance = paramJSONObject.optInt("AcoinBalance");
      this.maxHongBaoNum = paramJSONObject.optInt("MaxHongBaoNum");
      this.minHongBaoNum = paramJSONObject.optInt("MinHongBaoNum");
      this.singleMinMoney = paramJSONObject.optInt("SingleMinMoney");
      this.singleMaxMoney = paramJSONObject.optInt("SingleMaxMoney");
      this.checkBtnText = paramJSONObject.optString("CheckBtnText");
      this.checkHongBaoMsg = paramJSONObject.optString("CheckHongBaoMsg");
      this.isPopUp = paramJSONObject.optInt("IsPopUp");
      this.hongBaoSign = paramJSONObject.optString("HongBaoSign");
      this.UseStatus = paramJSONObject.optInt("UseStatus");
      this.UsePieceStatus = paramJSONObject.optInt("UsePieceStatus");
      this.UsePieceId = paramJSONObject.optInt("UsePieceId");
      this.IsAuthor = paramJSONObject.optInt("IsAuthor");
      this.UserRankLevel = paramJSONObject.optInt("UserRankLevel");
      this.UserRankName = paramJSONObject.optString("UserRankName");
    }
  }

  public int getBookId()
  {
    return this.bookId;
  }

  public String getBookName()
  {
    return this.bookName;
  }

  public String getCheckBtnText()
  {
    return this.checkBtnText;
  }

  public String getCheckHongBaoMsg()
  {
    return this.checkHongBaoMsg;
  }

  public int getGender()
  {
    return this.gender;
  }

  public int getGetRuleType()
  {
    return this.getRuleType;
  }

  public long getExpiredTime()
  {
    return this.expiredTime;
  }

  public long getHongBaoId()
  {
    return this.hongBaoId;
  }

  public String getHongBaoMsg()
  {
    return this.hongBaoMsg;
  }

  public String getHongBaoSign()
  {
    return this.hongBaoSign;
  }

  public int getHongBaoType()
  {
    return this.hongBaoType;
  }

  public String getHeadIconImage()
  {
    return this.headIconImage;
  }

  public int getMaxHongBaoNum()
  {
    return this.maxHongBaoNum;
  }

  public String getMessage()
  {
    return this.message;
  }

  public int getMinHongBaoNum()
  {
    return this.minHongBaoNum;
  }

  public String getNickName()
  {
    return this.nickName;
  }

  /**
   * Stays null until setResultActionUrl is called, since the JSON constructor never sets it.
   */
  public String getResultActionUrl()
  {
    return this.resultActionUrl;
  }

  public float getServiceFee()
  {
    return this.serviceFee;
  }

  public int getSingleMaxMoney()
  {
    return this.singleMaxMoney;
  }

  public int getSingleMinMoney()
  {
    return this.singleMinMoney;
  }

  /**
   * Returns 0 unless setTotalCount was called, since the JSON constructor never sets it.
   */
  public int getTotalCount()
  {
    return this.totalCount;
  }

  public int getTotalMoney()
  {
    return this.totalMoney;
  }

  public long getUserId()
  {
    return this.userId;
  }

  public int getUsePieceId()
  {
    return this.UsePieceId;
  }

  public int getUsePieceStatus()
  {
    return this.UsePieceStatus;
  }

  public String getUserRankName()
  {
    return this.UserRankName;
  }

  public int getUserRankLevel()
  {
    return this.UserRankLevel;
  }

  public int getUseStatus()
  {
    return this.UseStatus;
  }

  /**
   * Any value other than 1, including a missing key read as 0, counts as false.
   */
  public boolean isAuthor()
  {
    if (this.IsAuthor == 1)
      return true;
    return false;
  }

  /**
   * This and the other setters replace whatever value the JSON constructor stored for that field.
   */
  public void setBookId(int paramInt)
  {
    this.bookId = paramInt;
  }

  public void setBookName(String paramString)
  {
    this.bookName = paramString;
  }

  public void setGetRuleType(int paramInt)
  {
    this.getRuleType = paramInt;
  }

  public void setGender(int paramInt)
  {
    this.gender = paramInt;
  }

  public void setHongBaoMsg(String paramString)
  {
    this.hongBaoMsg = paramString;
  }

  public void setHongBaoType(int paramInt)
  {
    this.hongBaoType = paramInt;
  }

  public void setResultActionUrl(String paramString)
  {
    this.resultActionUrl = paramString;
  }

  public void setSingleMaxMoney(int paramInt)
  {
    this.singleMaxMoney = paramInt;
  }

  public void setSingleMinMoney(int paramInt)
  {
    this.singleMinMoney = paramInt;
  }

  public void setTotalCount(int paramInt)
  {
    this.totalCount = paramInt;
  }

  public void setTotalMoney(int paramInt)
  {
    this.totalMoney = paramInt;
  }

  @Override
  public String toString()
  {
    // Only nickName, message and expiredTime appear, so two items can print the same while
    // differing in other fields.
    return "HongBaoItem{nickName='" + this.nickName + "', message='" + this.message + "', expiredTime=" + this.expiredTime + "}";
  }
}
