/*
 * Builds one device identifier string by trying sources in a fixed order and returning the first
 * non-empty one, prefixed with a tag for its source. The order is a value stored in the
 * "deviceIdCache" preferences, then the IMEI, the IMSI, the SIM serial and the Wi-Fi MAC address.
 * Each single-source getter returns the platform value, which may be null, or "" if the call
 * throws. debugEnabled is a global switch that other utilities check before logging.
 */
package com.selnevel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Map;

public class DeviceIdUtil {
	
	/**
	 * Read by CacheDatabase, HttpPostTask and HttpUtils to decide whether to call Logger.
	 */
	public static boolean debugEnabled = true;
	/**
	 * 取得设备唯一编号：按顺序依次取各种可得唯一编号ID的能力
	 * 1、先从持久化文件里取
	 * 2、从IMEI取
	 * 3、从IMSI取
	 * 4、从SN取
	 * 5、从Mac地址取
	 * @param context
	 * @return 设备唯一标识ID，空字符串为取不到任唯一识别的能力
	 */
	public static String getDeviceId2(Context context)
	{
		String did = "";
		try
		{
			//从缓存文件取
			SharedPreferences prefs = context.getSharedPreferences("deviceIdCache", Context.MODE_PRIVATE);
			ArrayList<String> arr = new ArrayList<String>();
			// A stored value that is not a String makes this cast throw, and the outer catch then
			// returns "".
			for (Map.Entry<String, ?> entry : prefs.getAll().entrySet())
			{
				String value = (String)entry.getValue();
				arr.add(value);
			}
			String idFromCacheFile = "";
			if(arr.size() > 0)
				idFromCacheFile = arr.get(0);
			String idType;
			if(!idFromCacheFile.equals(""))
			{
				idType = "didCache";
				// For example, a stored "abc" gives "didCacheabc".
				did = idType + idFromCacheFile;
				return did;
			}
			
			//如果缓存文件里取不到，则依次从其他途径取
			String id = getImei(context);
			// A null or empty result counts as unavailable and falls through to the next source.
			if(null != id&&id.length()!=0)
			{
				idType = "imei";
				did = idType + id;
				return did;
			}
			
			id = getImsi(context);
			if(null != id&&id.length()!=0)
			{
				idType = "imsi";
				did = idType + id;
				return did;
			}
			 
			id = getSimSerial(context);
			if(null != id&&id.length()!=0)
			{
				idType = "sn";
				did = idType + id;
				return did;
			}
			 
			id = getWifiMac(context);
			if(null != id&&id.length()!=0)
			{
				idType = "wifi";
				did = idType + id;
				return did;
			}
			
			//都取不到，那就当作没有取到
			did = "";
		}
		catch (Exception e) 
		{

		}
		// did is only assigned just before each return, so any exception leads to "".
		return did;
	}
	
	/**
	 * 取 SIM Serial
	 * @param context
	 * @return SIM卡序列号
	 */
	public static String getSimSerial(Context context)
	{
		String sn = "";
		try
		{
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// Exceptions such as a missing permission are swallowed and leave "".
			sn = tm.getSimSerialNumber();
		}
		catch (Exception e) 
		{

		}
		return sn;
	}
	
	public static String getImei(Context context)
	{
		String imei = "";	
		try
		{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} 
        catch (Exception e) 
        {

		}
		return imei;
	}
	
	public static String getWifiMac(Context context)
	{
		String wifiMac = "";		
		try
		{
			WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
     		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			// If any step throws, including a null connection info, the caught exception leaves
			// "".
			wifiMac = wifiInfo.getMacAddress();
		}
		catch (Exception e) 
		{

		}   	
		return wifiMac;
	}
	
	/**
	 * 取 IMSI
	 * @param context
	 * @return 
	 */
	public static String getImsi(Context context)
	{
		String imsi = "";	
		try
		{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
		} 
        catch (Exception e) 
        {

		}
		return imsi;
	}
	
}
