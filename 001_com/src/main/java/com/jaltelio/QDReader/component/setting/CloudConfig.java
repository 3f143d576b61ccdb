/*
 * Keeps one shared, lazily created copy of a server-sent configuration: the "Data" object of a
 * JSON file at AppConfig2.getCloudConfigPath(), held in cloudData and read by the many getters.
 * Each getter falls back to a fixed default when no config is loaded or a key is absent.
 * checkUpdate posts the user's gender and local labels to the cloud config URL. On a zero Result
 * the callback first saves the body and reloads cloudData, then notifies the listener, broadcasts
 * the update, and applies derived values to QDConfig, ConfigSwitch, Urls and the check-in managers
 * on the IO executor. refreshConfig does the same save and reload synchronously but applies only
 * the switch and check-in parts.
 */
package com.jaltelio.QDReader.component.setting;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jaltelio.QDReader.component.api.ConfigSwitch;
import com.jaltelio.QDReader.component.manager.CheckInManager;
import com.jaltelio.QDReader.component.manager.AbTestManager;
import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.components.setting.CloudConfigListener;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.AppConfig2;
import com.jaltelio.QDReader.network.config.ThreadPoolManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PackageUtils;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.repository.entity.QDBKTActionItem;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudConfig {
    /**
     * Created on the first getInstance call; the constructor reads the saved file at once, so that
     * first caller pays for the file read.
     */
    private static CloudConfig instance;
    /**
     * The "Data" object of the saved response, or null before any readable file holding such an
     * object has been loaded.
     */
    private JSONObject cloudData;

    private CloudConfig()
    {
        loadConfig();
    }

    public static CloudConfig getInstance()
    {
        // Lazily created on first use; every later call returns the same instance and therefore
        // the same cloudData.
        if (instance == null)
            instance = new CloudConfig();
        return instance;
    }

    /**
     * Reads the whole saved file and replaces cloudData with its "Data" object. A missing file
     * changes nothing. A body that is not JSON is logged and keeps the previous cloudData. Valid
     * JSON without a "Data" object sets cloudData to null.
     */
    private void loadConfig()
    {
        File configFile = new File(AppConfig2.getCloudConfigPath());
        if (configFile.exists())
        {
            String json = FileUtil.readFile(configFile);
            try
            {
                JSONObject object = new JSONObject(json);
                cloudData = object.optJSONObject("Data");
            }catch (Exception e)
            {
                Logger.exception(e);
            }
        }
    }

    public void checkUpdate(Context context, UpdateListener listener)
    {
        // ConfigSwitch.shouldRefreshCloudConfig decides whether the request is still sent when the
        // app version has not changed since the last check; see requestUpdate.
        requestUpdate(context, ConfigSwitch.shouldRefreshCloudConfig(), listener);
    }

    /**
     * Told true only after a zero Result has been saved and reloaded. Told false on a skipped
     * request, a network error, a non-zero Result or a body that is not JSON.
     */
    public interface UpdateListener
    {
        void onResult(boolean isSuccess);
    }

    /**
     * @param listener 回调包括请求失败时，还回调
     */
    private void requestUpdate(Context context, boolean notifyUpdateSuccess, UpdateListener listener)
    {
        // The saved version code decides whether to ask the server at all. With the same version
        // and notifyUpdateSuccess false, the listener gets false and nothing is sent. After an
        // update from version 40 to 41, the first call saves 41 and requests; a second call with
        // the flag false is then skipped.
        int lastVersionCode = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingVersionCode", "0"));
        int newVersionCode = PackageUtils.getVersionCode(context);
        if (lastVersionCode == newVersionCode)
        {
            if (!notifyUpdateSuccess)
            {
                if (listener != null)
                {
                    listener.onResult(false);
                }
                return;
            }
        }
        else
        {
            // Saved before the request is sent, so the version counts as checked even if this
            // request then fails.
            QDConfig.getInstance().SetSetting("SettingVersionCode", String.valueOf(newVersionCode));
        }

        ContentValues values = new ContentValues();
        // SettingSiteTypeId "0" is sent as gender "m" and any other value as "f"; the same setting
        // picks the first label in buildLocalLabels.
        String gender = "0".equals(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"))? "m" : "f";
        values.put("gender", gender);
        String labels = buildLocalLabels();
        values.put("localLabels", labels);

        new QDHttpClient.Builder().build()
                .post(context.toString(), Urls.getCloudConfigUrl(), values, new QDHttpCallback()
                {
                    @Override
                    public void beforeSuccess(QDHttpResp result)
                    {
                        super.beforeSuccess(result);
                        // This runs before onSuccess. A non-zero Result or a body that is not JSON
                        // leaves both the saved file and cloudData untouched, so onSuccess already
                        // sees the reloaded data.
                        if (result.isSuccess())
                        {
                            try {
                                JSONObject obj = new JSONObject(result.getData());
                                if (obj.optInt("Result") != 0) {
                                    // 结果不对，不更新配置
                                    return;
                                }
                            } catch (Exception e) {
                                Logger.exception(e);
                                return;
                            }

                            // The raw body, Result included, is what loadConfig later reads; only
                            // its Data object becomes cloudData.
                            FileUtil.writeFile(new File(AppConfig2.getCloudConfigPath()), result.getData());
                            CloudConfig.this.loadConfig();
                        }
                    }

                    @Override
                    public void onSuccess(QDHttpResp result)
                    {
                        // Re-checks the body the same way beforeSuccess did, so a response
                        // rejected there is reported to the listener as false here and triggers no
                        // broadcast.
                        if (result.isSuccess())
                        {
                            try {
                                JSONObject obj = new JSONObject(result.getData());
                                if (obj.optInt("Result") != 0) {
                                    // 结果不对
                                    if (listener != null)
                                    {
                                        listener.onResult(false);
                                    }
                                    return;
                                }
                            } catch (Exception e) {
                                Logger.exception(e);
                                if (listener != null)
                                {
                                    listener.onResult(false);
                                }
                                return;
                            }

                            // The listener and the broadcast run before applySettings is queued.
                            // At that point cloudData is already reloaded, but QDConfig,
                            // ConfigSwitch and Urls may still hold values derived from the
                            // previous config.
                            if (listener != null)
                            {
                                listener.onResult(true);
                            }
                            sendUpdateBroadcast();

                            //同步配置进行其他操作
                            ThreadPoolManager.getIoExecutor().submit(this::syncConfig);
                        }
                    }

                    // 应用刚加载的配置
                    final void syncConfig()
                    {
                        // Queued on the IO executor; applySettings reads whatever cloudData holds
                        // when it actually runs.
                        CloudConfig.this.applySettings();
                    }

                    @Override
                    public void onError(QDHttpResp result)
                    {
                        // A network failure leaves the saved file and cloudData as they were. The
                        // listener gets false before the error report is uploaded, and
                        // String.valueOf turns a missing message or body into the text "null" in
                        // the report.
                        if (listener != null)
                        {
                            listener.onResult(false);
                        }

                        Map<String, String> info = new HashMap<>();
                        info.put("code", String.valueOf(result.getErrorCode()));
                        info.put("msg", String.valueOf(result.getErrorMessage()));
                        info.put("data", String.valueOf(result.getData()));
                        MonitorUtil.upload("update_cloud_config_exception", info);
                    }
                });
    }

    private void applySettings()
    {
        // Pushes values from the current cloudData into other components. With no config loaded,
        // each step that reads cloudData writes its default; for example, SettingHttpLogType and
        // SettingHasHongBao both become "0".
        ConfigSwitch.reload();
        QDConfig.getInstance().SetSetting("SettingHttpLogType", "" + getFeedbackType());//日志上报方式
        QDConfig.getInstance().SetSetting("SettingHasHongBao", "" + getHongBaoOnOff());
        applyRechargeSdkSetting();
        Urls.loadCloudConfig();//更新相关URL
        applyCheckInConfig();
        // Runs last and may change SettingSiteTypeId, which the next request reads for its gender
        // field and its first local label.
        syncSiteTypeSetting();
    }

    public void refreshConfig()
    {
        // Unlike requestUpdate there is no version check and no listener; the outcome is seen only
        // through the broadcast or the monitor report.
        String url = Urls.getCloudConfigUrl();
        // An empty URL returns at once, with no request, no broadcast and no monitor report.
        if (TextUtils.isEmpty(url))
            return;

        ContentValues values = new ContentValues();
        String gender = "0".equals(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")) ? "m" : "f";
        values.put("gender", gender);
        String labels = buildLocalLabels();
        values.put("localLabels", labels);

        try {
            // This is a blocking post, so the caller waits for the response. As in requestUpdate,
            // a non-zero Result leaves the saved config alone. Only the switch reload and the
            // check-in config are applied here, not the full applySettings.
            QDHttpResp rsp = new QDHttpClient.Builder().build()
                    .post(url, values);

            // A null response and a failed one are both reported under the same event name as the
            // asynchronous path; the null case carries only a msg entry.
            if (rsp == null || !rsp.isSuccess()) {
                Map<String, String> info = new HashMap<>();
                if (rsp != null) {
                    info.put("code", String.valueOf(rsp.getErrorCode()));
                    info.put("msg", String.valueOf(rsp.getErrorMessage()));
                    info.put("data", String.valueOf(rsp.getData()));
                } else {
                    info.put("msg", "update cloud config resp is null");
                }
                MonitorUtil.upload("update_cloud_config_exception", info);
            } else {
                // A non-zero Result returns silently: no file write, no broadcast and no monitor
                // report. A body that is not JSON throws here and is reported by the catch below.
                if (new JSONObject(rsp.getData()).optInt("Result") != 0) {
                    return;
                }
                //保存返回内容
                FileUtil.writeFile(new File(AppConfig2.getCloudConfigPath()), rsp.getData());

                //重新加载配置，直接应用配置
                loadConfig();

                //应用配置
                ConfigSwitch.reload();
                applyCheckInConfig();

                sendUpdateBroadcast();
            }
        }catch (Exception e)
        {
            // Catches anything thrown by the post, parse, write or apply steps; work already done,
            // such as a written file, is not undone.
            MonitorUtil.upload("update_cloud_config_exception", e);
        }
    }

    private void sendUpdateBroadcast()
    {
        // The intent carries only the action, so receivers read the new values back from this
        // class; it is sent through the application context, independent of the Context given to
        // checkUpdate.
        Intent intent = new Intent();
        intent.setAction("com.jaltelio.QDReader.CLOUD_CONFIG_UPDATED");
        ApplicationContext.getInstance().getApplicationContext().sendBroadcast(intent);
    }

    private void applyCheckInConfig()
    {
        // IsCheckIn goes to CheckInManager as raw text and to AbTestManager as a boolean that is
        // true only for exactly "1". The whole cloudData is then parsed before applyConfig runs.
        // With no config loaded, both managers keep their previous state.
        if (cloudData != null)
        {
            CheckInManager.getInstance().setCheckInFlag(cloudData.optString("IsCheckIn"));
            AbTestManager.getInstance().setCheckInEnabled("1".equals(cloudData.optString("IsCheckIn")), true);
            AbTestManager.getInstance().parseConfig(cloudData);
            AbTestManager.getInstance().applyConfig();

        }
    }

    /**
     * 获取云设置
     * @param key  设置名称
     * @return       云设置
     */
    public String getCloudSetting(String key)
    {
        // Returns "" when no config is loaded or when CloudSetting or the key is absent. If
        // CloudSetting is not an object, getJSONObject throws, the exception is logged, and "" is
        // returned.
        String value = "";

        try {
            if (cloudData != null && cloudData.has("CloudSetting")) {
                JSONObject cloudSetting = cloudData.getJSONObject("CloudSetting");
                if (cloudSetting != null && cloudSetting.has(key)) {
                    value = cloudSetting.optString(key, "");
                    if (value == null)
                        value = "";
                }
            }
        }catch(JSONException e)
        {
            Logger.exception(e);
        }

        return value;
    }

    /**
     * 所有配置信息
     */
    public JSONObject getData()
    {
        // Hands out the live cloudData object itself, so a caller that modifies it changes what
        // every getter here returns until the next loadConfig; null when no config is loaded.
        return cloudData != null ? cloudData : null;
    }

    /**
     * 本地消息提醒
     */
    public JSONArray getLocalNotifyConfig()
    {
        // Reads ClientLocalNotify2; getClientLocalNotify reads the separate key ClientLocalNotify.
        return cloudData != null && cloudData.has("ClientLocalNotify2")
                ? cloudData.optJSONArray("ClientLocalNotify2") : null;
    }

    /**
     * Plain holder filled by getExternalAppConfig; being an inner class, each instance keeps a
     * reference to the CloudConfig that created it.
     */
    public class AppItem
    {
        public String AppId;    //对外AppId
        public String AppSecret;//AppSecret
        public String AppKey;
        public String Key;
    }
    public String getBookListHelpUrl()
    {
        // null, not "", when no config is loaded or the key is absent.
        String result = null;
        if (cloudData != null && cloudData.has("BookListHelpUrl"))
        {
            result = cloudData.optString("BookListHelpUrl");
        }
        return result;
    }

    /**
     * 红包入口开关
     */
    private int getHongBaoOnOff()
    {
        // Default 0; applySettings saves the number as text under SettingHasHongBao.
        int result = 0;
        if (cloudData != null)
        {
            result = cloudData.optInt("HongBaoOnOff", 0);
        }
        return result;
    }

    private void applyRechargeSdkSetting()
    {
        // Saved as text, so a config value of 1 becomes "1", and an absent key or no config
        // becomes "0".
        int enable = getEnableRechargeSdkNew();
        QDConfig.getInstance().SetSetting("SettingEnableRechargeSDKNew", String.valueOf(enable));
    }

    private int getEnableRechargeSdkNew()
    {
        int result = 0;
        if (cloudData != null)
        {
            result = cloudData.optInt("EnableRechargeSDKNew", 0);
        }
        return result;
    }

    public JSONObject getAcsSelfLoginInfo()
    {
        JSONObject result = null;
        if (cloudData != null && cloudData.has("AcsSelfLoginInfo"))
        {
            result = cloudData.optJSONObject("AcsSelfLoginInfo");
        }
        return result;
    }

    public JSONObject getNetUrls()
    {
        JSONObject result = null;
        if (cloudData != null)
        {
            // Net.Urls sits two levels deep; null if either level is missing or not an object.
            JSONObject Net = cloudData.optJSONObject("Net");
            if (Net != null)
            {
                result = Net.optJSONObject("Urls");
            }
        }
        return  result;
    }

    /**
     * 日志上报方式
     */
    private int getFeedbackType()
    {
        // Net.Feedback, default 0 at either level; applySettings saves it under
        // SettingHttpLogType.
        int result = 0;
        if (cloudData != null)
        {
            JSONObject Net = cloudData.optJSONObject("Net");
            if (Net != null)
            {
                result = Net.optInt("Feedback", 0);
            }
        }
        return result;
    }


    public JSONArray getClientLocalNotify()
    {
        JSONArray array = null;
        try
        {
            // With no config loaded the lookup throws inside the try; the exception is logged and
            // null is returned, the same result as an absent key.
            array = cloudData.optJSONArray("ClientLocalNotify");

        }catch (Exception e)
        {
            Logger.exception(e);
        }
        return array;
    }

    public String getHongBaoHelpUrl()
    {
        // Returns "" when no config is loaded, but null when HongBao or its help URL key is
        // absent, so both empty and null reach callers.
        String actionUrl = null;
        if (cloudData == null)
        {
            actionUrl = "";
            return actionUrl;
        }
        JSONObject hongBao = cloudData.optJSONObject("HongBao");
        if (hongBao != null)
        {
            actionUrl = hongBao.optString("HongBaoHelpActionUrl",null);
        }
        return actionUrl;
    }

    public JSONObject getActivityIcon()
    {
        return cloudData != null ? cloudData.optJSONObject("ActivityIcon") : null;
    }

    public AppItem getExternalAppConfig(String key)
    {
        // Always returns a new AppItem; with no match all four fields stay null. The loop does not
        // stop at a match, so with two entries whose Key equals "x" the fields come from the later
        // one. Entries with a null or empty Key are skipped, and a null key argument matches
        // nothing. An App value that is not an array throws, is logged, and yields the empty item.
        AppItem item = new AppItem();
        try
        {
            if (cloudData != null && cloudData.has("App"))
            {
                JSONArray array = cloudData.optJSONArray("App");
                for(int i = 0; i < array.length(); i++)
                {
                    JSONObject obj = array.optJSONObject(i);
                    String curKey = obj == null ? "" : obj.optString("Key");
                    if (!TextUtils.isEmpty(curKey) && curKey.equals(key))
                    {
                        if (obj != null) {
                            item.AppId = obj.optString("AppId");
                            item.AppKey = obj.optString("AppKey");
                            item.AppSecret = obj.optString("AppSecret");
                            item.Key = key;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            Logger.exception(e);
        }
        return item;
    }

    public boolean isFreeReadDayPloyEnabled()
    {
        // True only when EnablePloyList holds the value 1 for this flag; an absent list, an absent
        // flag or any other number gives false.
        boolean result = false;
        if (cloudData != null)
        {
            JSONObject obj = cloudData.optJSONObject("EnablePloyList");
            if (obj != null)
            {
                int enable = obj.optInt("FreeReadDayPloy20160108", 0);
                if (enable == 1)
                {
                   result = true;
                }
            }
        }

        return result;
    }

    public QDBKTActionItem getActivityPopup()
    {
        // Returns null with no config or no ActivityPopup, or when Data is not an array. Otherwise
        // it returns an item carrying Version, filled from the first live entry: StartTime < now <
        // EndTime in currentTimeMillis units, ends exclusive, and ShowNum not 0. A negative
        // ShowNum therefore still counts. With StartTime 1000, EndTime 5000 and now 3000 the entry
        // is used; at 5000 only Version is set. A null entry or a non-object ActivityPopup throws,
        // is logged, and gives null.
        QDBKTActionItem item = null;
        if (cloudData != null)
        {
            try {
                if (cloudData.has("ActivityPopup")) {
                    JSONObject object = cloudData.optJSONObject("ActivityPopup");
                    JSONArray array = object.optJSONArray("Data");
                    if (array != null) {
                        long curDate = System.currentTimeMillis();
                        QDBKTActionItem actionItem = new QDBKTActionItem();
                        actionItem.mVersion = object.optLong("Version");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject action = array.optJSONObject(i);
                            long startTime = action.optLong("StartTime");
                            long endTime = action.optLong("EndTime");
                            int showNum = action.optInt("ShowNum");
                            if (startTime < curDate && curDate < endTime && showNum != 0) {
                                actionItem.Id = action.optLong("Id");
                                actionItem.mPicUrl = action.optString("PicUrl");
                                actionItem.mActionUrl = action.optString("ActionUrl");
                                actionItem.mStartTime = action.optLong("StartTime");
                                actionItem.mEndTime = action.optLong("EndTime");
                                actionItem.mShowNum = action.optInt("ShowNum");
                                actionItem.mPosition = action.optInt("Location");
                                break;
                            }
                        }
                        return actionItem;
                    }
                }
            }
            catch (Exception e)
            {
                Logger.exception(e);
            }
        }
        return item;
    }

    public boolean isPresentEnabled()
    {
        // Flags of this form are on only for exactly 1; an absent key, no config, or any other
        // number such as 2 gives false.
        return cloudData != null && cloudData.optInt("EnablePresent", 0) == 1;
    }

    public boolean isUseIpV6()
    {
        return cloudData != null && cloudData.optInt("UseIpV6", 0) == 1;
    }

    /**
     * 订阅赠币
     */
    public boolean isSubscriptionAwardEnabled()
    {
        return cloudData != null && cloudData.optInt("EnableSubscriptionAward", 0) == 1;
    }

    /**
     * 用户中心邀请功能
     */
    public boolean isInvitationEnabled()
    {
        return cloudData != null && cloudData.optInt("EnableInvitation", 0) == 1;
    }

    public void onPlanChanged(int newPlan) {
    }

    /**
     * 新用户免费读 (QDBookDetailActivity's free-reading entry); only when the config sends 1, as
     * free reading is a trial.
     */
    public boolean isNewUserFreeReadingEnabled()
    {
        return cloudData != null && cloudData.optInt("EnableNewUserFreeReading", 0) == 1;
    }

    /**
     * Whether the discount-free read button says "limited free" (QDBookDetailActivity); only when
     * the config sends 1.
     */
    public boolean useLimitFreeText()
    {
        return cloudData != null && cloudData.optInt("UseLimitFreeText", 0) == 1;
    }

    public boolean isNewUserRechargeEnabled()
    {
        return cloudData != null && cloudData.optInt("EnableNewUserRecharge", 0) == 1;
    }

    public boolean isFreeReadingUser()
    {
        // Restricted mode wins, giving false even when the config says true. Unlike the integer
        // flags, IsFreeReadingUser is read as a boolean.
        return !AppConfig.isRestrictedMode() && cloudData != null && cloudData.optBoolean("IsFreeReadingUser", false);
    }

    public boolean isFreshManTabShown()
    {
        // Restricted mode hides the tab whatever ShowFreshManTab says.
        return !AppConfig.isRestrictedMode() && cloudData != null && cloudData.optInt("ShowFreshManTab", 0) == 1;
    }

    public boolean isFreshmanAnimationOpen()
    {
        if (cloudData != null && cloudData.has("CloudSetting"))
        {
            JSONObject setting = cloudData.optJSONObject("CloudSetting");
            if (setting != null)
            {
                // Read inside CloudSetting rather than at the top level like most flags; false
                // when CloudSetting is absent or not an object.
                return setting.optInt("IsFreshmanAnimationOpen", 0) == 1;
            }
        }
        return false;
    }

    public JSONObject getQuitReaderDialog()
    {
        // Both dialogs live under ReaderDialog; null at any missing level.
        JSONObject readerDialog = cloudData == null ? null : cloudData.optJSONObject("ReaderDialog");
        return readerDialog == null ? null : readerDialog.optJSONObject("QuitReader");
    }

    public JSONObject getMultiChaptersDialog()
    {
        JSONObject readerDialog = cloudData == null ? null : cloudData.optJSONObject("ReaderDialog");
        return readerDialog == null ? null : readerDialog.optJSONObject("MultiChapters");
    }

    public void setFreshmanLimitFree(boolean isFreshmanLimitFree) {
        // Changes only the in-memory cloudData and writes nothing to the file, so the next
        // loadConfig after an update replaces it with whatever the server sent. Ignored when no
        // config is loaded.
        try {
            if (cloudData != null) {
                cloudData.put("IsFreshmanLimitFree", isFreshmanLimitFree);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * 是否新用户限免
     */
    public boolean isFreshmanLimitFree() {
        // Reads the value setFreshmanLimitFree may have placed in cloudData; restricted mode
        // forces false.
        return !AppConfig.isRestrictedMode() && cloudData != null && cloudData.optBoolean("IsFreshmanLimitFree", false);
    }

    public boolean isBackUser()
    {
        return cloudData != null && cloudData.optInt("IsBackUser", 0) == 1;
    }

    public int getQQImeiGender()
    {
        // 0 when no config is loaded; syncSiteTypeSetting maps every value other than 1, including
        // this 0, to 0.
        return cloudData != null ? cloudData.optInt("QQImeiGender", 0) : 0;
    }

    private boolean isPotentialGameUser()
    {
        // The default "0" means the epoch, so with no saved time the difference is huge and the
        // result is false.
        long lastPlayGameTime = Long.parseLong(
                QDConfig.getInstance().GetSetting("SettingLocalLabelPotentialGameUser", "0"));
        // The window is 24L * 60 * 60 * 1000 * 7 = 604,800,000 ms, seven days, computed in long
        // because the product starts with 24L.
        return System.currentTimeMillis() - lastPlayGameTime <= 24L * 60 * 60 * 1000 * 7;
    }

    private String buildLocalLabels()
    {
        StringBuilder labels = new StringBuilder();
        // Site type "0" gives label 100 and any other value gives 101. Label 104 is appended for a
        // potential game user, so a "0" user who played three days ago sends "100,104", and a "1"
        // user with no saved time sends "101".
        labels.append("0".equals(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")) ? 100 : 101);
        if (isPotentialGameUser())
        {
            labels.append(",").append(104);
        }
        return labels.toString();
    }

    public JSONArray getWebTools()
    {
        return (cloudData != null && cloudData.has("WebTools")) ?
                cloudData.optJSONArray("WebTools") : null;
    }

    public int getAutoTrackerVer()
    {
        // 0 when CloudSetting or AutoTrackerVer is missing, since optInt without a default gives
        // 0.
        if (cloudData != null && cloudData.has("CloudSetting"))
        {
            JSONObject setting = cloudData.optJSONObject("CloudSetting");
            if (setting != null)
            {
                return setting.optInt("AutoTrackerVer");
            }
        }
        return 0;
    }

    public String getAutoTrackerUrl()
    {
        // null when CloudSetting is absent or not an object, but "" when only AutoTrackerUrl is
        // missing, because optString without a default returns an empty string.
        if (cloudData != null && cloudData.has("CloudSetting"))
        {
            JSONObject setting = cloudData.optJSONObject("CloudSetting");
            if (setting != null)
            {
                return setting.optString("AutoTrackerUrl");
            }
        }
        return null;
    }

    /**
     * 获取小程序用户名配置，可为空
     */
    public String getWXMiniProgramUserName()
    {
        // Unlike getAutoTrackerUrl, every missing level gives "".
        if (cloudData != null && cloudData.has("CloudSetting"))
        {
            JSONObject setting = cloudData.optJSONObject("CloudSetting");
            return setting == null ? "" : setting.optString("WXMiniProgramUserName", "");
        }
        return "";
    }

    public String getSanJiangText()
    {
        if (cloudData != null && cloudData.has("CloudSetting"))
        {
            JSONObject setting = cloudData.optJSONObject("CloudSetting");
            return setting != null ? setting.optString("SanJiangText", "") : "";
        }
        return "";
    }

    public String getQingYunText()
    {
        if (cloudData != null && cloudData.has("CloudSetting"))
        {
            JSONObject setting = cloudData.optJSONObject("CloudSetting");
            return setting != null ? setting.optString("QingYunText", "") : "";
        }
        return "";
    }

    public String getCategoryText(long subCateId)
    {
        // A negative id returns "" without a lookup; otherwise the id is used as decimal text, so
        // 12 looks up CategoryText."12".
        if (cloudData != null && cloudData.has("CloudSetting") && subCateId >= 0)
        {
            JSONObject setting = cloudData.optJSONObject("CloudSetting");
            if (setting != null)
            {
                JSONObject categoryText = setting.optJSONObject("CategoryText");
                return categoryText != null ? categoryText.optString(String.valueOf(subCateId), "") : "";
            }
        }
        return "";
    }

    public String getChoiceChatText()
    {
        // null when CloudSetting is absent or not an object; "" when only ChoiceChatText is
        // missing. getChoiceChatActionUrl follows the same rules.
        if (cloudData == null || !cloudData.has("CloudSetting"))
        {
            return null;
        }
        JSONObject cloudSetting = cloudData.optJSONObject("CloudSetting");
        if (cloudSetting != null)
        {
            return cloudSetting.optString("ChoiceChatText");
        }
        return null;
    }

    public String getChoiceChatActionUrl()
    {
        if (cloudData == null || !cloudData.has("CloudSetting"))
        {
            return null;
        }
        JSONObject cloudSetting = cloudData.optJSONObject("CloudSetting");
        if (cloudSetting != null)
        {
            return cloudSetting.optString("ChoiceChatActionUrl");
        }
        return null;
    }

    public boolean isReadQuitOpenRedPacket()
    {
        return cloudData != null && cloudData.optInt("ReadQuitOpenRedPacket", 0) == 1;
    }

    public boolean isChapterReviewShareEnabled()
    {
        // Inverted flag: sharing is on when DisableChapterReviewShareToProgram is 0 or absent, but
        // off when CloudSetting itself is absent or not an object. So a config with an empty
        // CloudSetting enables it, and one without CloudSetting disables it.
        if (cloudData == null || !cloudData.has("CloudSetting"))
        {
            return false;
        }
        JSONObject cloudSetting = cloudData.optJSONObject("CloudSetting");
        if (cloudSetting != null)
        {
            return cloudSetting.optInt("DisableChapterReviewShareToProgram", 0) == 0;
        }
        return false;
    }

    private void syncSiteTypeSetting() {
        // Does nothing with no config loaded. The saved value is read with the text "null" as its
        // default, and StringUtil2.isEmpty decides whether it counts as unset.
        if (cloudData == null) {
            return;
        }

        String curSetting = QDConfig.getInstance().GetSetting("SettingSiteTypeId", "null");
        if (StringUtil2.isEmpty(curSetting)) {
            int gender = getQQImeiGender();
            // 如果为0或者等于-1，那么默认为男生
            gender = (gender == 1) ? 1 : 0;
            // Only this branch uses QQImeiGender; the other branch uses ReadGender instead.
            QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(gender));
        } else {
            // Any saved value other than "0" counts as 1. A ReadGender outside 0..1, including the
            // default -1, is ignored. With a saved "1" and ReadGender 0 the setting becomes "0",
            // while ReadGender 2 changes nothing.
            int curGender = "0".equals(curSetting) ? 0 : 1;

            int serverGender = cloudData.optInt("ReadGender", -1);
            if (serverGender >= 0 && serverGender <= 1) {
                if (serverGender != curGender) {
                    QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(serverGender));
                }
            }
        }
    }

    public boolean isComicBulletEnabled() {
        return cloudData != null && cloudData.optInt("EnableComicBullet", 0) == 1;
    }

    public boolean isMemberActive() {
        if (cloudData == null || !cloudData.has("Member")) {
            return false;
        }

        JSONObject obj = cloudData.optJSONObject("Member");
        if (obj == null) {
            return false;
        }

        // Active needs a MemberType above 0 and an ExpireTime later than now in milliseconds; a
        // missing ExpireTime reads as 0 and so counts as expired.
        int type = obj.optInt("MemberType", 0);
        long expire = obj.optLong("ExpireTime");
        if (type > 0 && System.currentTimeMillis() < expire) {
            return true;
        }
        return false;
    }

    public boolean isSpecialMember() {
        if (cloudData == null || !cloudData.has("Member")) {
            return false;
        }

        JSONObject obj = cloudData.optJSONObject("Member");
        if (obj == null) {
            return false;
        }

        // Type 3 passes both this check and isPremiumMember, which accepts 2 or 3; type 1 passes
        // only here.
        int type = obj.optInt("MemberType", 0);
        long expire = obj.optLong("ExpireTime");
        if ((type == 1 || type == 3) && System.currentTimeMillis() < expire) {
            return true;
        }
        return false;
    }

    public boolean isPremiumMember() {
        if (cloudData == null || !cloudData.has("Member")) {
            return false;
        }

        JSONObject obj = cloudData.optJSONObject("Member");
        if (obj == null) {
            return false;
        }

        int type = obj.optInt("MemberType", 0);
        long expire = obj.optLong("ExpireTime");
        if ((type == 2 || type == 3) && System.currentTimeMillis() < expire) {
            return true;
        }
        return false;
    }

    public int getMemberType() {
        if (cloudData == null || !cloudData.has("Member")) {
            return 0;
        }

        JSONObject obj = cloudData.optJSONObject("Member");
        if (obj == null) {
            return 0;
        }

        // Returns the type without checking ExpireTime, so an expired member still reports its
        // type; 0 when Member is absent or not an object.
        int type = obj.optInt("MemberType", 0);
        return type;
    }

    public boolean isChoiceRecFeedShown() {
        if (cloudData == null || !cloudData.has("CloudSetting")) {
            return false;
        }
        JSONObject obj = cloudData.optJSONObject("CloudSetting");
        if (obj != null) {
            int type = obj.optInt("ShowChoiceRecFeed", 0);
            return type == 1;
        }
        return false;
    }

    public String getChoiceRecFeedText() {
        if (cloudData == null || !cloudData.has("CloudSetting")) {
            return "";
        }
        JSONObject setting = cloudData.optJSONObject("CloudSetting");
        return setting != null ? setting.optString("ChoiceRecFeedText", "") : "";
    }

    public String getDefaultSiteTypeId() {
        // Fixed "1", not read from cloudData; requestUpdate and buildLocalLabels default an unset
        // SettingSiteTypeId to "0" instead.
        return "1";
    }

    public boolean isAegisSignOn() {
        return cloudData != null && cloudData.optInt("AegisSignOn", 0) == 1;
    }

    public int getReadTimePlan() {
        // 0 when no config is loaded or ReadTimePlan is absent.
        return cloudData == null ? 0 : cloudData.optInt("ReadTimePlan", 0);
    }

    public int getBookMarkMaxCount() {
        // 500 at every missing level, and also when BookMarkMaxCnt is present but not a number.
        if (cloudData == null || !cloudData.has("CloudSetting")) {
            return 500;
        }
        JSONObject cloudSetting = cloudData.optJSONObject("CloudSetting");
        if (cloudSetting != null) {
            return cloudSetting.optInt("BookMarkMaxCnt", 500);
        }
        return 500;
    }

    public int getWeekCheckInPopCount() {
        // 每周内弹出签到框的次数, 默认"1"
        if (cloudData != null && cloudData.has("WeekCheckInPop")) {
            // optString turns a number 3 into "3" before parsing; text such as "abc" fails, is
            // logged, and the method falls through to 1.
            String value = cloudData.optString("WeekCheckInPop");
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        return 1;
    }

    public String getWeekCheckInPopSub() {
        // 签到框的弹出策略, 默认 "a"
        if (cloudData != null && cloudData.has("WeekCheckInPopSub")) {
            String value = cloudData.optString("WeekCheckInPopSub");
            // An empty value counts as absent and gives "a", the same as a missing key;
            // getAccountCheckIn below applies the same rule.
            return !TextUtils.isEmpty(value) ? value : "a";
        }
        return "a";
    }

    public String getAccountCheckIn() {
        if (cloudData != null && cloudData.has("AccountCheckIn")) {
            String value = cloudData.optString("AccountCheckIn");
            return !TextUtils.isEmpty(value) ? value : "a";
        }
        return "a";
    }

    public boolean isMidPageInRealFlipEnabled()
    {
        // On unless EnableMidPageInRealFlip is present in CloudSetting with text other than "1"; a
        // number 1 reads as "1", while 0 or "false" turn it off.
        boolean result = true;
        if (cloudData != null && cloudData.has("CloudSetting"))
        {
            JSONObject setting = cloudData.optJSONObject("CloudSetting");
            if (setting != null && setting != null && setting.has("EnableMidPageInRealFlip"))
            {
               result = setting.optString("EnableMidPageInRealFlip", "1").equals("1");
            }
        }
        return  result;
    }

    // 获取开关
    public boolean isTeenagerModeOpen() {
        // Reads local settings only, not cloudData; any saved value above 0 means open, and the
        // default "0" means closed.
        String close = QDConfig.getInstance().GetSetting("SettingTeenagerModeOpen", "0");
        int closeInt = Integer.valueOf(close).intValue();
        return closeInt > 0;
    }

    public int getProSegmentSize() {
        // Returns 0 when CloudSetting or ProSegmentSize is absent, and 20 only when ProSegmentSize
        // is present but not a number. A CloudSetting that is not an object throws, is logged, and
        // gives 0.
        try {
            if (cloudData != null && cloudData.has("CloudSetting")) {
                JSONObject cloudSetting = cloudData.getJSONObject("CloudSetting");
                if (cloudSetting != null && cloudSetting.has("ProSegmentSize")) {
                    return cloudSetting.optInt("ProSegmentSize", 20);
                }
            }
        } catch (JSONException e) {
            Logger.exception(e);
        }
        return 0;
    }

    public int getProSegmentPageSize() {
        // Same rules as getProSegmentSize, applied to ProSegmentPageSize.
        try {
            if (cloudData != null && cloudData.has("CloudSetting")) {
                JSONObject cloudSetting = cloudData.getJSONObject("CloudSetting");
                if (cloudSetting != null && cloudSetting.has("ProSegmentPageSize")) {
                    return cloudSetting.optInt("ProSegmentPageSize", 20);
                }
            }
        } catch (JSONException e) {
            Logger.exception(e);
        }
        return 0;
    }

    public int getTeenShowFreq() {
        // 7 at every missing level, and also when TeenShowFreq is present but not a number.
        if (cloudData == null || !cloudData.has("CloudSetting")) {
            return 7;
        }
        JSONObject cloudSetting = cloudData.optJSONObject("CloudSetting");
        if (cloudSetting != null) {
            return cloudSetting.optInt("TeenShowFreq", 7);
        }
        return 7;
    }

    /**
     * checkUpdate for callers that listen with a components.setting.CloudConfigListener.
     */
    public void refresh(Context context, final CloudConfigListener listener) {
        // Goes through checkUpdate, so it obeys the same version check and forwards each result,
        // true or false, to onConfigUpdated; with a null listener the request still runs.
        checkUpdate(context, isSuccess -> {
            if (listener != null) {
                listener.onConfigUpdated(isSuccess);
            }
        });
    }

    // getData under the name older callers use
    public JSONObject getConfigJson() {
        return getData();
    }

    // getLocalNotifyConfig under the name older callers use
    public JSONArray getClientLocalNotify2() {
        return getLocalNotifyConfig();
    }

    // getHongBaoHelpUrl under the name older callers use
    public String getHongBaoHelpActionUrl() {
        return getHongBaoHelpUrl();
    }

    public String getHongbaoAppSendUrl() {
        // Each of these three URL getters returns null when its key is absent; see
        // getHongBaoSetting.
        return getHongBaoSetting("HongbaoAppSendUrl");
    }

    public String getHongBaoResultUrl() {
        return getHongBaoSetting("HongBaoResultUrl");
    }

    public String getHongBaoDetailUrl() {
        return getHongBaoSetting("HongBaoDetailUrl");
    }

    public String getHongBaoSetting(String key) {
        // null, not "", when no config is loaded or when HongBao or the key is absent. A HongBao
        // that is not an object, or a value getString rejects, is logged and gives null.
        String value = null;
        try {
            if (cloudData != null && cloudData.has("HongBao")) {
                JSONObject root = cloudData.getJSONObject("HongBao");
                if (root != null && root.has(key)) {
                    value = root.getString(key);
                }
            }
        } catch (JSONException e) {
            Logger.exception(e);
        }
        return value;
    }

    // 是否可以分账：1 允许，其余（默认）不允许
    public boolean isDisAccountEnabled() {
        return cloudData != null && cloudData.optInt("EnableDisAccount", 0) == 1;
    }

    // 首充标记
    public boolean isFirstRechargeSign() {
        // No explicit default: an absent FirstRechargeSign reads as 0, so the result is false.
        return cloudData != null && cloudData.optInt("FirstRechargeSign") == 1;
    }

    // 首充描述, "" when no config is loaded
    public String getFirstRechargeText() {
        // Returns "" with no config, and also "" when the key is absent, since optString without a
        // default returns an empty string.
        return cloudData != null ? cloudData.optString("FirstRechargeText") : "";
    }

    /**
     * A loaded config's XGServiceEnable (default 1) is saved on each call, so the last server value
     * still applies when no config is loaded. Enabled only for exactly 1.
     */
    public boolean isXgPushEnabled() {
        int value;
        if (cloudData == null) {
            value = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingXGPushEnable", "1"));
        } else {
            value = cloudData.optInt("XGServiceEnable", 1);
            QDConfig.getInstance().SetSetting("SettingXGPushEnable", String.valueOf(value));
        }
        return value == 1;
    }
}
