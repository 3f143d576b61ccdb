/*
 * Chooses, for each TTS request, whether the lib should run online (0) or offline (1). The choice
 * uses a count of forced offline requests, the last request's error code, how many times online
 * requests have already been downgraded, and the network state. The object registers itself as a
 * connectivity broadcast receiver when built and keeps the network state up to date from that
 * broadcast. release unregisters it and resets the downgrade count. checkSdkModel only returns a
 * mode; the caller has to apply it to the lib.
 */
package com.qq.reader.wxtts.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.qq.reader.wxtts.log.RdmEvent;
import com.qq.reader.wxtts.sdk.InitParams;

import app.ttslog.TtsLogReporter;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @description 网络和模式切换类
 */

public class RequestModelCheck extends BroadcastReceiver {

    public static final int TYPE_MOBILE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;
    public static final int TYPE_NONE = -1;
    /**
     * After this many sentence-retry downgrades, every later online request goes offline until
     * release resets the count.
     */
    private static final int ONLINE_MAX_FAIL_COUNT = 10;


    /**
     * Each checkSdkModel call uses up one forced offline request while this count is above zero.
     */
    private volatile int mOfflineCount;
    private int mOnlineRetryCount;

    /**
     * True while the receiver is registered; it stops a second registration and an unregister call
     * with nothing registered.
     */
    public AtomicBoolean mAtomicBoolean;
    private Context mContext;

    private int mCurNetState;
    private int currentReqErrorCode;

    private InitParams params;

    public RequestModelCheck(Context context, InitParams params) {
        this.params = params;
        this.mAtomicBoolean = new AtomicBoolean(false);
        this.mContext = context;
        mCurNetState = getNetWorkStates(context);
        //注册广播用于检测网络状态
        registerNetworkChangeBroadcast();
    }

    private boolean canNotReqFromServer(int errorCode) {
        if (errorCode == 500 || errorCode == 501 || errorCode == 502) {
            return true;
        }
        return false;
    }

    private int getNetWorkStates(Context context) {
        // Falls back to TYPE_NONE when there is no active or connected network, and to TYPE_MOBILE
        // for a mobile network whose type code is in none of the lists below.
        int result = TYPE_NONE;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            result = TYPE_NONE;// 没有网络
        } else {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    result = TYPE_WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    result = TYPE_MOBILE;
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        // Groups the raw mobile network-type codes into 2G, 3G and 4G buckets;
                        // checkSdkModel treats 2G and 3G the same as no network.
                        switch (telephonyManager.getNetworkType()) {
                            case 1:
                            case 2:
                            case 4:
                            case 7:
                            case 11:
                                result = TYPE_2G;
                                break;
                            case 3:
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 14:
                            case 15:
                                result = TYPE_3G;
                                break;
                            case 13:
                                result = TYPE_4G;
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    private void rdmTtsDowngrade(String desc) {
        if (TtsLogReporter.getInstance().isEnabled()) {
            // Reported only when the reporter is enabled, once for each downgrade decision, with
            // the reason as the description.
            TtsLogReporter.getInstance().report(RdmEvent.TTS_DOWNGRADE, desc, 1L, null, true, 10);
        }
    }

    /***
     * 注册网络变化广播
     */
    private void registerNetworkChangeBroadcast() {

        if (mAtomicBoolean.get()) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(this, intentFilter);
            mAtomicBoolean.set(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 获取网络切换的模式
    public synchronized int checkSdkModel(int curSyncMode, int retryCount) {
        if (mOfflineCount > 0) {// 离线模式
            mOfflineCount--;
            return 1;
        } else {
            //如果从服务器取值失败，则直接走本地
            if (canNotReqFromServer(currentReqErrorCode)) {
                rdmTtsDowngrade("server_error");

                return 1;
            }
            
            //在线模式
            if (mOnlineRetryCount >= ONLINE_MAX_FAIL_COUNT) {//改成使用离线模式
                rdmTtsDowngrade("max_retry");
                return 1;
            } else {
                if (mCurNetState == TYPE_NONE || mCurNetState == TYPE_2G || mCurNetState == TYPE_3G) {//不适合在线模式
                    rdmTtsDowngrade("poor_net");
                    return 1;
                } else {//在线模式
                    // 处理在线模式
                    if (curSyncMode == 0) {
                        if (retryCount >= 2) {//连续重试2次，则换渠道重试
                            ++mOnlineRetryCount;
                            rdmTtsDowngrade("sentence_retry");
                            return 1;
                        } else {
                            return 0;
                        }
                    } else {
                        return 0;
                    }
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 网络切换时，这里是不会做SDK切换的,是在checkSdkModel中做的
        try {
            // Only records the new state; the mode changes on the next checkSdkModel call.
            mCurNetState = getNetWorkStates(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        if (!mAtomicBoolean.get()) {
            return;
        }
        mContext.unregisterReceiver(this);
        mAtomicBoolean.set(false);
        // Clears the downgrade count so a later checker, or a new registration, starts with online
        // requests allowed again.
        mOnlineRetryCount = 0;
    }

    public synchronized void setCurrentReqErrorCode(int currentReqErrorCode) {
        this.currentReqErrorCode = currentReqErrorCode;
    }

    public synchronized void setOfflineCount(int offline_count) {
        this.mOfflineCount = offline_count;
    }

}
