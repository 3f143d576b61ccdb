// Stand-in for the app-store "super app" SDK's download task (not served; a download service, not
// rebuilt): the app a download is for, what to do once it is installed (action types, "3" = open
// it; auto-open flag) and the launch info to watch the opened app by. No download runs here.
package com.tencent.assistant.download;

import com.tencent.assistant.model.AppLaunchInfo;

public class DownloadTask {
    public String packageName;
    public String actionTypes;
    public int autoOpen;
    public AppLaunchInfo launchInfo;
}
