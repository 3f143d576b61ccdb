// Stand-in for the Tencent Beacon analytics SDK (com.tencent.nywbeacon; its report server cannot be
// had here). Events reported after start() are taken and
// kept in memory, newest last, up to MAX_KEPT; none is sent. The server's device id (QIMEI) is never
// obtained, so getQimei hands out an empty one.
package com.tencent.nywbeacon.event.open;

import android.content.Context;

import com.tencent.nywbeacon.qimei.IAsyncQimeiListener;
import com.tencent.nywbeacon.qimei.Qimei;

import java.util.ArrayList;
import java.util.List;

public class BeaconReport {

    private static final int MAX_KEPT = 1000;
    private static final BeaconReport INSTANCE = new BeaconReport();

    private final List<BeaconEvent> mEvents = new ArrayList<>();
    private boolean mStarted;
    private String mAppKey;
    private String mUserId;
    private boolean mLogAble;
    private String mAndroidId;
    private String mAppVersion;
    private String mChannelId;

    private BeaconReport() {
    }

    public static BeaconReport getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context, String appKey, BeaconConfig config) {
        mAppKey = appKey;
        mStarted = true;
    }

    public synchronized void setLogAble(boolean logAble) {
        mLogAble = logAble;
    }

    public synchronized void setAndroidID(String androidId) {
        mAndroidId = androidId;
    }

    public synchronized void setAppVersion(String appVersion) {
        mAppVersion = appVersion;
    }

    public synchronized void setChannelID(String channelId) {
        mChannelId = channelId;
    }

    public synchronized void setUserID(String userId) {
        mUserId = userId;
    }

    public synchronized EventResult report(BeaconEvent event) {
        if (!mStarted || event == null || event.getCode() == null) {
            return new EventResult(false);
        }
        if (mEvents.size() >= MAX_KEPT) {
            mEvents.remove(0);
        }
        mEvents.add(event);
        return new EventResult(true);
    }

    public void getQimei(IAsyncQimeiListener listener) {
        listener.onQimeiDispatch(new Qimei("", ""));
    }
}
