// Stand-in for the app-store "super app" SDK's record of an installed app (not served): its package.
package com.tencent.assistant.localres;

public class LocalApkInfo {
    public String packageName;
}
