/*
 * Holds the cloud-delivered configuration as one JSON object, taken from the "Data" key of a local
 * file, and offers typed lookups over its sections. The constructor loads the file once. refresh
 * decides whether to fetch again and passes the response to CloudConfigHttpCallback, which writes
 * the file, calls loadConfigFile to replace data, and then reports through updateListener. Each
 * getter checks data for null and falls back to null, zero, false or an empty string, so callers
 * must cope with a missing file or section. data and updateListener are package-visible so that
 * the callback can read and drive them.
 */
package com.jaltelio.QDReader.components.setting;

import android.content.Context;
import android.text.TextUtils;

import com.jaltelio.QDReader.component.manager.CheckInManager;
import com.jaltelio.QDReader.components.api.RequestTimestamps;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.PackageUtils;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttp;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudConfig {
    /**
     * Created lazily on the first getInstance call and shared from then on.
     */
    private static CloudConfig instance;
    /**
     * The "Data" object from the saved file, or null until a readable file has been loaded. It is
     * kept unchanged when the file is absent or fails to parse.
     */
    JSONObject data;
    CloudConfigListener updateListener;
    int configVersion;
    String cachedText;

    public static CloudConfig getInstance() {

        if (instance == null) {
            instance = new CloudConfig();
        }

        return instance;
    }

    private CloudConfig() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        configVersion = 1;
        cachedText = null;
        // Loading here lets the getters answer from the last saved file before any refresh
        // completes.
        loadConfigFile();
    }

    /**
     * Reads the saved file and parses it. optJSONObject sets data to null when the file has no
     * "Data" object. A parse or read exception is logged and leaves data as it was.
     */
    final void loadConfigFile() {
        File file = new File(PathConfig.getCloudConfigFilePath());

        if(file.exists()) {
            String dataString = FileUtil.readFile(file);

            try {
                JSONObject json = new JSONObject(dataString);
                data = json.optJSONObject("Data");
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }
    }

    /**
     * Fetches only after an app version change or when RequestTimestamps.needConfRequest() asks for it;
     * otherwise the listener gets false at once. Each call replaces updateListener, which
     * CloudConfigHttpCallback reports to.
     */
    public void refresh(Context context, CloudConfigListener listener) {
        updateListener = listener;

        // The stored code defaults to "0", so on first run it differs from the installed code and
        // a fetch happens. For example, stored 0 and installed 120 saves "120" and sends the
        // request.
        int lastVersionCode = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingVersionCode", "0"));
        int currentVersionCode = PackageUtils.getVersionCode(context);

        // After a version change, the timestamp check is skipped and the fetch is forced.
        if(lastVersionCode != currentVersionCode) {
            QDConfig.getInstance().SetSetting("SettingVersionCode", String.valueOf( currentVersionCode));
        } else {
            if(!RequestTimestamps.needConfRequest()) {
                if(updateListener != null) {
                    updateListener.onConfigUpdated(false);
                }

                return;
            }
        }

        QDHttp http = new QDHttp();

        // The result arrives later, through the callback, which reports to updateListener.
        http.get(context, Urls.getCloudConfigUrl(), new CloudConfigHttpCallback(this,context));
    }

    /**
     * Passes the IsCheckIn string to CheckInManager; optString gives "" when the key is missing.
     * The callback runs this after reloading so the flag matches the new data.
     */
    final void syncCheckIn() {
        if(data != null) {
            CheckInManager.getInstance().setCheckInFlag(data.optString("IsCheckIn"));
        }
    }

    /**
     * Returns false whatever data holds.
     */
    public boolean isCloudEnabled() {
        return false;
    }

    /**
     * Looks up key inside the "CloudSetting" object. Returns null when there is no data, section
     * or key. A JSONException, for example when CloudSetting is not an object, is logged and null
     * is returned.
     */
    public String getCloudSetting(String key) {
        String value = null;

        try {
            if(data != null && data.has("CloudSetting")) {
                JSONObject root = data.getJSONObject("CloudSetting");

                if( root != null) {
                    if(root.has(key)) {
                        value = root.getString(key);
                    }
                }
            }
        } catch (JSONException e) {
            QDLog.exception(e);
        }

        return value;
    }

    /**
     * optJSONArray also yields null when "AD" exists but is not an array.
     */
    public JSONArray getAdList() {
        if(data != null) {
        	if (data.has("AD")) {
        		return data.optJSONArray("AD");
        	}
        }
        return null;
    }

    /**
     * Returns the same object held in data, so changes made by a caller are seen by every getter
     * here.
     */
    public JSONObject getConfigJson() {
        if(data != null) {
            return data;
        }
        return null;
    }

    public JSONArray getClientLocalNotify2() {
        if(data != null) {
            if (data.has("ClientLocalNotify2")) {
                return data.optJSONArray("ClientLocalNotify2");
            }
        }
        return null;
    }

	//获取书单说明文档的显示url
	public String getBookListHelpUrl() {
		if (data != null) {
			if (data.has("BookListHelpUrl")) {
				return data.optString("BookListHelpUrl");
			}
		}
		return null;
	}

	// 获取闪屏画面列表
	public JSONArray getSplashScreenList() {
		if (data != null) {
			if (data.has("SplashScreen")) {
				return data.optJSONArray("SplashScreen");
			}
		}
		return null;
	}

    /**
     * 跟踪号码说明
     */
    final int getNetFeedbackType() {
        int feedcackType = 0;

        if(data != null) {
            JSONObject net = data.optJSONObject("Net");

            if(net != null) {
                feedcackType = net.optInt("Feedback",0);
            }
        }
        return feedcackType;
    }

    /**
     * A top-level int that defaults to 0. The callback stores it as SettingHasHongBao.
     */
    final int getHongBaoOnOff() {
        int onOff = 0;

        if(data != null) {
            onOff = data.optInt("HongBaoOnOff",0);
        }
        return onOff;
    }

    public JSONObject getAcsSelfLoginInfo() {
        if(data != null) {
            if (data.has("AcsSelfLoginInfo")) {
                return data.optJSONObject("AcsSelfLoginInfo");
            }
        }
        return null;
    }

    /**
     * 特殊的 URL由Net下内容
     */
    public JSONObject getNetUrls() {
        JSONObject urls = null;

        if(data != null) {
            JSONObject net = data.optJSONObject("Net");

            if(net != null) {
                urls = net.optJSONObject("Urls");
            }
        }

        return urls;
    }

    /**
     * Returns the first ClientPlugin entry whose "Id" equals id, ignoring case. id must not be
     * null. If an element is not an object, getJSONObject throws; the exception is logged, the
     * rest of the array is not searched, and null is returned.
     */
    public JSONObject getClientPlugin(String id) {
        try {
            if(data != null) {
                if(data.has("ClientPlugin")) {
                    JSONArray configs = data.getJSONArray("ClientPlugin");

                    for(int i = 0; i < configs.length(); ++i) {
                        JSONObject item = configs.getJSONObject(i);

                        if(id.equalsIgnoreCase(item.optString("Id"))) {
                            return item;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            QDLog.exception(e);
        }

        return null;
    }

    public JSONArray getClientLocalNotify(){
    	try {
			// When data is null, the NullPointerException is caught by the broad catch below and
			// logged, and null is returned.
			return data.optJSONArray("ClientLocalNotify");
		} catch (Exception e) {
			QDLog.exception(e);
		}
    	return null;
    }

    /**
     * Has three outcomes: "" when no config is loaded, null when there is no HongBao object or no
     * MySendHongBaoUrl key, otherwise the string.
     */
    public String getMySendHongBaoUrl(){
        String value = null;

        if (data == null){
            value = "";
        }
        else{
            JSONObject jsonValue = data.optJSONObject("HongBao");
            if (jsonValue != null){
                value = jsonValue.optString("MySendHongBaoUrl",null);
            }
        }

        return value;
    }

    /**
     * Same three outcomes as getMySendHongBaoUrl, for the HongBaoHelpActionUrl key.
     */
    public String getHongBaoHelpActionUrl(){
        String value = null;

        if (data == null){
            value = "";
        }
        else{
            JSONObject jsonValue = data.optJSONObject("HongBao");
            if (jsonValue != null){
                value = jsonValue.optString("HongBaoHelpActionUrl",null);
            }
        }

        return value;
    }

    /**
     * These three getters delegate to getHongBaoSetting, so they return null rather than "" when
     * no config is loaded.
     */
    public String getHongbaoAppSendUrl() {
        return getHongBaoSetting("HongbaoAppSendUrl");
    }

    public String getHongBaoResultUrl() {
        return getHongBaoSetting("HongBaoResultUrl");
    }

    public String getHongBaoDetailUrl() {
        return getHongBaoSetting("HongBaoDetailUrl");
    }

    /**
     * Works like getCloudSetting but inside the "HongBao" object. Any JSONException is logged and
     * null is returned.
     */
    public String getHongBaoSetting(String key) {
        String value = null;

        try {
            if(data != null && data.has("HongBao")) {
                JSONObject root = data.getJSONObject("HongBao");

                if( root != null) {
                    if(root.has(key)) {
                        value = root.getString(key);
                    }
                }
            }
        } catch (JSONException e) {
            QDLog.exception(e);
        }

        return value;
    }

    /**
     * 活动入口
     */
    public JSONObject getActivityIcon() {
        JSONObject activity = null;

        if(data != null) {
            activity = data.optJSONObject("ActivityIcon");
        }

        return activity;
    }

    /**
     * A non-static inner class, so each AppItem is tied to a CloudConfig instance. Its fields are
     * filled only by getExternalAppConfig.
     */
    public class AppItem {
        public String AppId;
        public String AppKey;
        public String AppSecret;
        public String Key;

        public AppItem() {
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
                System.out.print(AntiLazyLoad.class);
            }
        }
    }

    /**
     * Never returns null. With no match, every field of the returned item stays null. The loop
     * does not stop at a match, so when several entries share the key, the last one wins. The key
     * is compared case-sensitively, unlike in getClientPlugin.
     */
    public AppItem getExternalAppConfig(String name) {
        AppItem item = new AppItem();

        try {
            if(data != null) {
                if(data.has("App")) {
                    JSONArray apps = data.optJSONArray("App");

                    for(int i = 0; i < apps.length(); ++i) {
                        JSONObject app = apps.optJSONObject(i);
                        String key = null;

                        // A non-object element leaves key null, which the isEmpty check below
                        // skips.
                        if(app != null) {
                            key = app.optString("Key");
                        }
                        if(!TextUtils.isEmpty(key) && (key.equals(name))) {
                            item.AppId = app.optString("AppId");
                            item.AppKey = app.optString("AppKey");
                            item.AppSecret = app.optString("AppSecret");
                            item.Key = key;
                        }
                    }
                }
            }
        } catch (Exception e) {
            QDLog.exception(e);
        }

        return item;
    }

    /**
     * True only when the flag under EnablePloyList is exactly 1. A missing list or flag counts as
     * 0.
     */
    public boolean isFreeReadDayPloyEnabled() {
        boolean enabled = false;

        if(data != null) {
            JSONObject enablePloys = data.optJSONObject("EnablePloyList");

            if(enablePloys != null) {
                if(enablePloys.optInt("FreeReadDayPloy20160108", 0) == 1) {
                    enabled = true;
                }
            }
        }

        return enabled;
    }

    //获取是否允许赠送
    public boolean isPresentEnabled() {
        boolean enabled = false;

        if (data != null) {
            int value = data.optInt("EnablePresent",0);
            if (value == 1) {
                enabled = true;
            }
        }
        return enabled;
    }


    /**
     * 获取是否可以分账   1：允许   0：不允许（默认不允许）
     */
    public boolean isDisAccountEnabled() {
        boolean enabled = false;

        if (data != null) {
            int value = data.optInt("EnableDisAccount",0);
            if (value == 1) {
                enabled = true;
            }
        }
        return enabled;
    }

    /**
     * 首充标记
     */
    public boolean isFirstRechargeSign(){
        boolean enabled = false;
        if(data != null) {
            data.optInt("FirstRechargeSign");
            if(data.optInt("FirstRechargeSign") == 1){
                enabled = true;
            }
        }
        return enabled;
    }

    /**
     * 首充描述
     */
    public String getFirstRechargeText(){
        // optString returns "" for a missing key, so this never returns null.
        String value = "";
        if(data != null){
            value = data.optString("FirstRechargeText");
        }
        return value;
    }

    /**
     * Each call with loaded data copies XGServiceEnable (default 1) into SettingXGPushEnable.
     * Without data, the last stored value is used, or 1 if none was ever stored. For example, a
     * server value of 0 is saved, so a later start without a config file still returns false.
     */
    public boolean isXgPushEnabled() {
        int value = 1;
        if(data == null) {
            value = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingXGPushEnable", "1"));
        } else {
            value = data.optInt("XGServiceEnable", 1);
            QDConfig.getInstance().SetSetting("SettingXGPushEnable", String.valueOf(value));
        }
        if(value == 1) {
            return true;
        } else {
            return false;
        }
    }
}
