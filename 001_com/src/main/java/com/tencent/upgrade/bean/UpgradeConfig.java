/*
 * Holds the upgrade-check settings as public mutable fields that callers assign directly after
 * construction. The constructor gives every field a default: empty strings, build number zero,
 * cache expiry -1, automatic checking on, silence mode, mobile downloads and debug off, an empty
 * header map, and null callbacks and downloader. toString reports only the identity and mode
 * fields.
 */
package com.tencent.upgrade.bean;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.upgrade.callback.CustomDialogCallback;
import com.tencent.upgrade.callback.ShowRedDotCallback;
import com.tencent.upgrade.callback.UpgradeCallback;
import com.tencent.upgrade.download.IDownloader;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * 升级通用配置参数
 * </pre>
 */
public class UpgradeConfig {

    /**
     * 是否自动检查升级，默认true
     */
    public boolean autoCheckUpgrade;

    /**
     * Custom upgrade callback; the constructor leaves it null, like the other callback fields.
     */
    public UpgradeCallback customUpgradeCallback;
    /**
     * 是否开启静默更新，默认false
     */
    public boolean silenceMode;

    /**
     * 当前应用的buildNo
     */
    public int currentBuildNo;

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 应用appId
     */
    public String appId;

    /**
     * 检查升级缓存过期时间，默认-1
     * */
    public long cacheExpireTime;

    /**
     * 是否允许在移动网络下下载(默认不允许)
     */
    public boolean allowDownloadOverMobile;

    /**
     * 开启debug模式，默认false
     */
    public boolean debugMode;

    /**
     * 升级请求自定义HTTP头
     */
    public Map<String, String> extraHeaders;

    /**
     * App自定义升级弹窗回调
     */
    public CustomDialogCallback customDialogCallback;

    /**
     * App自定义红点展示回调
     */
    public ShowRedDotCallback redDotCallback;

    /**
     * App自定义下载器
     * 默认为空
     * */
    public IDownloader customDownloader;

    @Override
    public String toString() {
        AppMethodBeat.i(43707);
        // Only appId, userId, currentBuildNo, silenceMode and autoCheckUpgrade appear here;
        // headers, callbacks, the downloader, cache expiry and the other flags are left out.
        String str = "UpgradeConfig{" +
                "appId='" + appId + '\'' +
                ", userId='" + userId + '\'' +
                ", currentBuildNo=" + currentBuildNo +
                ", silenceMode=" + silenceMode +
                ", autoCheckUpgrade=" + autoCheckUpgrade +
                '}';
        AppMethodBeat.o(43707);
        return str;
    }

    /**
     * 构造方法、设置默认值
     */
    public UpgradeConfig() {
        AppMethodBeat.i(43702);
        // Strings start empty rather than null, so toString prints appId='' instead of
        // appId='null'.
        appId = "";
        userId = "";
        currentBuildNo = 0;
        cacheExpireTime = -1L;
        silenceMode = false;
        autoCheckUpgrade = true;
        allowDownloadOverMobile = false;
        debugMode = false;
        // Each instance gets its own HashMap, so callers can add headers directly without a null
        // check.
        extraHeaders = new HashMap<>();
        customDialogCallback = null;
        redDotCallback = null;
        customDownloader = null;
        customUpgradeCallback = null;
        AppMethodBeat.o(43702);
    }

}
