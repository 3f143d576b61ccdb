/*
 * Holds the fields of one JSON response: gold and silver messages and amounts, a balance, a help
 * URL, and two further messages with their names. Each field is copied from its matching key.
 */
package com.jaltelio.QDReader.repository.entity;

import org.json.JSONObject;

public class QDFansDaShangItem {

  public String mGoldMessage;
  public String mSilverMessage;
  public long mBlance;
  public String mHelpUrl;

  public String mFirstFansMessaage;
  public String mVoteKingMessage;

  public int mGoldAmmount;
  public int mSilverAmmount;

  public String mFirstName;
  public String mVoteName;

  /**
   * A null object leaves every field null or 0. Absent keys give an empty string from optString
   * and 0 from optInt or optLong.
   */
  public QDFansDaShangItem(JSONObject item) {

    if (item == null) return;
    mGoldMessage = item.optString("GoldMessage");
    mSilverMessage = item.optString("SilverMessage");
    mBlance = item.optLong("Balance", 0);
    mHelpUrl = item.optString("HelpUrl");
    mFirstFansMessaage = item.optString("FirstFansMessage");
    mVoteKingMessage = item.optString("VoteSetterMessage");

    mGoldAmmount = item.optInt("GoldAmount");
    mSilverAmmount = item.optInt("SilverAmount");

    mFirstName = item.optString("FirstFansName");
    mVoteName = item.optString("VoteSetterName");
  }

}
