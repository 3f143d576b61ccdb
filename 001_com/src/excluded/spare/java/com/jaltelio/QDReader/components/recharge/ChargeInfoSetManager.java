/*
 * Saves the user's last recharge choices as strings in QDConfig and reads them back through one
 * shared instance. Setters write a value under a fixed key. Getters read it with a "0" or ""
 * default, so a missing entry yields 0 or an empty string. Numbers are parsed back with
 * Double.parseDouble or Integer.parseInt. Mobile and card details come back in ChargeInfo objects
 * and the user name in a UserNameInfo.
 */
package com.jaltelio.QDReader.components.recharge;

import com.jaltelio.QDReader.components.entity.recharge.LastChargeInfo;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class ChargeInfoSetManager {
	private static ChargeInfoSetManager instance;
	private QDConfig config;
	private String alipayLastPayKey = "alipayLastPay";
	private String tenpayLastPayKey = "tenpayLastPay";
	private String weixinpayLastPayKey = "weixinpayLastPay";
	private String qqWalletLastPayKey = "qqWalletLastPay";
	

	private String alipayInfoOneKey = "alipayInfoOne";
	
	private String mobileMsgInfoOneKey = "mobileMsgInfoOne";
	private String mobileMsgInfoTwoKey =  "mobileMsgInfoTwo";
	private String mobileMsgInfoOneThreeKey =  "mobileMsgInfoOneThree";
	
	private String mobileCardInfoOneKey =  "mobileCardInfoOne";
	private String mobileCardInfoTwoKey =  "mobileCardInfoTwo";
	
	private String paypalInfoKey = "paypalInfo";
	
	
	/*用户名*/
	private String userNameKey = "userNameKey";
	
	public ChargeInfoSetManager()
	{
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		config = QDConfig.getInstance();
	}
	/**
	 * Lazily creates the single instance. The method is synchronized so concurrent first calls
	 * share one object.
	 */
	public static synchronized ChargeInfoSetManager getIntence()
	{
		if(instance == null)
		{
			instance = new ChargeInfoSetManager();
		}
		return instance;
	}
	
	/*最后一次充值*/
	public void setAlipayLastPay(double last)   //支付宝
	{
		// Stored as String.valueOf, so 30 is saved as "30.0" and parsed back to 30.0 by the
		// getter.
		config.SetSetting(alipayLastPayKey, String.valueOf(last));
	}
	
	public double getAlipayLastPay()
	{
		// Gives 0.0 when nothing is stored. A non-numeric stored value makes parseDouble throw
		// NumberFormatException.
		return Double.parseDouble(config.GetSetting(alipayLastPayKey, "0"));
	}
	
	public void setTenpayLastPay(double last)    //财付通
	{
		config.SetSetting(tenpayLastPayKey, String.valueOf(last));
	}
	public double getTenpayLastPay()
	{
		return Double.parseDouble(config.GetSetting(tenpayLastPayKey, "0"));
	}
	
	public double getQQWalletLastPay() {
		return Double.parseDouble(config.GetSetting(qqWalletLastPayKey, "0"));
	}
	public void setQQWalletLastPay(double last){
		config.SetSetting(qqWalletLastPayKey, String.valueOf(last));
	}
	
	public void setWeiXinpayLastPay(double last)    //微信充值
	{
		config.SetSetting(weixinpayLastPayKey, String.valueOf(last));
	}
	
	public double getWeiXinpayLastPay()
	{
		return Double.parseDouble(config.GetSetting(weixinpayLastPayKey, "0"));
	}
	
	/*记录上一次充值的手机号和选择,手机号为空时只在IsSaveMobile为true时保存手机号*/
	public void setMobileMsgInfo(String NO,String type,double money, boolean IsSaveMobile)
	{
		// The number is written when IsSaveMobile is true, even if it is empty, or otherwise only
		// when it is non-empty. An empty NO with false keeps the earlier number, and a null NO
		// with false throws at equals. Type and money are always written.
		if(IsSaveMobile)
		{
			config.SetSetting(mobileMsgInfoOneKey, NO);
		}
		else if(!NO.equals(""))
		{
			config.SetSetting(mobileMsgInfoOneKey, NO);
		}
		config.SetSetting(mobileMsgInfoTwoKey, type);
		config.SetSetting(mobileMsgInfoOneThreeKey, String.valueOf(money));
	}
	
	public ChargeInfo getMobileMsgInfo()
	{
		ChargeInfo chargeInfo  = new ChargeInfo(this);
		chargeInfo.mobile = config.GetSetting(mobileMsgInfoOneKey, "");
		chargeInfo.selection = config.GetSetting(mobileMsgInfoTwoKey, "");
		// Reads back the money string written by setMobileMsgInfo, defaulting to 0.0.
		chargeInfo.money = Double.parseDouble(config.GetSetting(mobileMsgInfoOneThreeKey, "0"));

		return chargeInfo;
	}
	
	/*充值手机卡*/
	public void setMobileCardInfo(String money,int cardTypes)
	{
		config.SetSetting(mobileCardInfoOneKey, money);
		config.SetSetting(mobileCardInfoTwoKey, String.valueOf(cardTypes));
	}
	
	public ChargeInfo getMobileCardInfo()
	{
		ChargeInfo chInfo = new ChargeInfo(this);
		// Card info has no phone number. selection holds the money string stored by
		// setMobileCardInfo.
		chInfo.mobile = "";
		chInfo.selection = config.GetSetting(mobileCardInfoOneKey, "");
		// Gives card type 0 when nothing is stored. A non-integer value makes parseInt throw.
		chInfo.cardType = Integer.parseInt(config.GetSetting(mobileCardInfoTwoKey, "0"));
		return chInfo;
	}
	

	/*用户名*/
	public void setUserName(String userName)
	{
		config.SetSetting(userNameKey, userName);
	}
	
	public UserNameInfo getUserName()
	{
		UserNameInfo aInfo = new UserNameInfo(this);
		aInfo.userName = config.GetSetting(userNameKey, "");
		return aInfo;
	}
	
	/*最后充值信息*/

	public LastChargeInfo getLastCharge() {
		// Reads three fixed keys that this class never writes. Any missing key comes back as an
		// empty string.
		String key = config.GetSetting("SettingLastChargeKey1", "");
		String url = config.GetSetting("SettingLastChargeUrl1", "");
		String value = config.GetSetting("SettingLastCharge1", "");
		LastChargeInfo charge = new LastChargeInfo();
		charge.key = key;
		charge.value = value;
		charge.url = url;
		return charge;
	}
}
