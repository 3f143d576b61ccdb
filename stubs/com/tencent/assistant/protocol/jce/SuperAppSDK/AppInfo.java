// Stand-in for the app-store "super app" SDK's protocol struct SuperAppSDK.AppInfo (not served):
// one app as the store's server describes it. Only the fields its readers use; the server (and so
// its wire schema) cannot be had here, so it is never read from the wire.
package com.tencent.assistant.protocol.jce.SuperAppSDK;

public final class AppInfo {
    public long appId = 0;
    public String packageName = "";
    public long apkId = 0;
    public String appName = "";
    public String iconUrl = "";
    public long fileSize = 0;
    public int versionCode = 0;
    public String apkUrl = "";
    public long totalDownloadTimes = 0;
    public String categoryName = "";
    public String recommendId = "";
    public int source = 0;
    public String channelId = "";
    public String versionName = "";
    public String dataAnalysisId = "";
}
