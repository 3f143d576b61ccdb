/*
 * Keeps remembered payment choices and login credentials in SettingsStore, one string entry per
 * field under fixed keys. Each getter builds a fresh holder object from the stored strings,
 * parsing the numeric fields. Each setter writes its values back as strings, so this object caches
 * nothing between calls. Access goes through the lazily created shared instance.
 */
package com.jaltelio.QDReader.tool;

import com.jaltelio.QDReader.database.SettingsStore;

public final class PaymentInfoStore
{
  /**
   * Created on the first getInstance call; the synchronized getter keeps concurrent first calls
   * from creating two instances.
   */
  private static PaymentInfoStore instance = null;
  private String alipayInfoOneKey = "alipayInfoOne";
  private String alipayInfoTwoKey = "alipayInfoTwo";
  private String mobileMsgInfoOneKey = "mobileMsgInfoOne";
  private String mobileMsgInfoTwoKey = "mobileMsgInfoTwo";
  private String mobileMsgInfoOneThreeKey = "mobileMsgInfoOneThree";
  private String mobileCardInfoOneKey = "mobileCardInfoOne";
  private String mobileCardInfoTwoKey = "mobileCardInfoTwo";
  private String paypalInfoKey = "paypalInfo";
  private String userNameKey = "userNameKey";
  private String userPasswordKey = "userPassWordKey";

  public static synchronized PaymentInfoStore getInstance()
  {
    if (instance == null)
      instance = new PaymentInfoStore();
    return instance;
  }

  public final MobileCardInfo getMobileCardInfo()
  {
    MobileCardInfo localStatusInfo = new MobileCardInfo(this);
    localStatusInfo.carrierName = SettingsStore.getString(this.mobileCardInfoOneKey, "");
    // Missing entries parse from the default "0"; a stored non-numeric string makes
    // Integer.parseInt throw NumberFormatException.
    localStatusInfo.amount = Integer.parseInt(SettingsStore.getString(this.mobileCardInfoTwoKey, "0"));
    return localStatusInfo;
  }

  public final MobileMsgInfo getMobileMsgInfo()
  {
    MobileMsgInfo localStatusInfo = new MobileMsgInfo(this);
    localStatusInfo.phoneNumber = SettingsStore.getString(this.mobileMsgInfoOneKey, "");
    localStatusInfo.operatorName = SettingsStore.getString(this.mobileMsgInfoTwoKey, "");
    localStatusInfo.mobileMsgInfoType = Integer.parseInt(SettingsStore.getString(this.mobileMsgInfoOneThreeKey, "0"));
    return localStatusInfo;
  }

  public final double getPaypalInfo()
  {
    // Reads back what setPaypalInfo wrote with String.valueOf, e.g. 12.5 stored as "12.5"; an
    // absent entry yields 0.0.
    return Double.parseDouble(SettingsStore.getString(this.paypalInfoKey, "0"));
  }

  public final UserCredentials getUserCredentials()
  {
    UserCredentials localUserCredentials = new UserCredentials(this);
    localUserCredentials.userName = SettingsStore.getString(this.userNameKey, "");
    localUserCredentials.password = SettingsStore.getString(this.userPasswordKey, "");
    return localUserCredentials;
  }

  public final AlipayInfo getAlipayInfo()
  {
    AlipayInfo localPageRange = new AlipayInfo(this);
    localPageRange.defaultAmount =  Integer.parseInt(SettingsStore.getString(this.alipayInfoOneKey, "0"));
    localPageRange.lastAmount = Integer.parseInt(SettingsStore.getString(this.alipayInfoTwoKey, "0"));
    return localPageRange;
  }

  public final void setMobileCardInfo(String paramString, int paramInt)
  {
    SettingsStore.setString(this.mobileCardInfoOneKey, paramString);
    SettingsStore.setString(this.mobileCardInfoTwoKey, String.valueOf(paramInt));
  }

  /**
   * When the last flag is true, all three values are overwritten; otherwise an empty phone number
   * leaves the stored one untouched while operator and type are still written.
   */
  public final void setMobileMsgInfo(String paramString1, String paramString2, int paramInt, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      SettingsStore.setString(this.mobileMsgInfoOneKey, paramString1);
      SettingsStore.setString(this.mobileMsgInfoTwoKey, paramString2);
      SettingsStore.setString(this.mobileMsgInfoOneThreeKey, String.valueOf(paramInt));
      return;
    }
    if (!paramString1.equals(""))
      SettingsStore.setString(this.mobileMsgInfoOneKey, paramString1);
    SettingsStore.setString(this.mobileMsgInfoTwoKey, paramString2);
    SettingsStore.setString(this.mobileMsgInfoOneThreeKey, String.valueOf(paramInt));
  }

  public final void setPaypalInfo(Double paramDouble)
  {
    SettingsStore.setString(this.paypalInfoKey, String.valueOf(paramDouble));
  }

  public final void setUserCredentials(String paramString1, String paramString2)
  {
    SettingsStore.setString(this.userNameKey, paramString1);
    SettingsStore.setString(this.userPasswordKey, paramString2);
  }

  /**
   * A zero argument means leave that entry unchanged, e.g. setAlipayInfo(0, 50) keeps the old
   * default amount and stores 50 as the last amount; since a missing entry also reads as 0, zero
   * can never replace a stored nonzero value.
   */
  public final void setAlipayInfo(int paramInt1, int paramInt2)
  {
    if (paramInt1 != 0)
      SettingsStore.setString(this.alipayInfoOneKey, String.valueOf(paramInt1));
    if (paramInt2 != 0)
      SettingsStore.setString(this.alipayInfoTwoKey, String.valueOf(paramInt2));
  }
}
