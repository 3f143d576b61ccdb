/*
 * Manages the prompts shown when entering a live room: runtime permission checks and
 * network-change notices, both reported through an EnterCommonAlertView. The constructor registers
 * a connectivity broadcast receiver on the activity, and onDestroy unregisters it and drops the
 * activity and view. So onDestroy must be called for each helper built with a non-null activity.
 * checkPermission collects missing permissions and requests them with request code 110. The
 * activity must forward the result to onRequestPermissionsResult, which settles the outcome and
 * clears the in-progress flag. The flags mPermissionSuccess and mPermissionRequesting make
 * repeated checks report a cached success, or do nothing while a request is pending.
 */
package com.qq.reader.liveshow.presenters;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.jaltelio.QDReader.component.util.PermissionUtils;
import com.qq.reader.liveshow.model.MySelfInfo;
import com.qq.reader.liveshow.presenters.viewinface.EnterCommonAlertView;
import com.qq.reader.apm.utils.NetUtils;
import com.qq.reader.liveshow.utils.SxbLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Module:   用于进入直播时，各类通用弹窗的管理，主要有请求权限和网络状态变化的弹窗，不同状态使界面相关重绘
*/

public class EnterCommonAlertHelper implements IPresenter {

    /**
     * Request code passed to the platform and matched in onRequestPermissionsResult; results with
     * any other code are ignored.
     */
    private final int REQUEST_PHONE_PERMISSIONS  = 110;
    private Activity mActivity;
    private EnterCommonAlertView mNetView;
    /**
     * Once true, checkPermission reports success at once without checking the permissions again.
     */
    private boolean mPermissionSuccess;

    /**
     * Maps permission strings to the names passed to onRequestPermissionFail; a permission absent
     * from the map yields null.
     */
    private Map<String, String> permissionName;

    private static final String TAG = EnterCommonAlertHelper.class.getSimpleName();

    /**
     * True from the start of a request until its result arrives, so overlapping calls to
     * checkPermission return without doing anything.
     */
    private boolean mPermissionRequesting;
    private IntentFilter netFileter;

    /**
     * 构造函数
     *
     * @param activity 上下文环境
     * @param view 绘制界面接口
     */
    public EnterCommonAlertHelper(EnterCommonAlertView view, Activity activity) {
        netFileter = new IntentFilter();
        mNetView = view;
        mActivity = activity;

        permissionName = new HashMap<>();
        permissionName.put(Manifest.permission.WAKE_LOCK, "");
        permissionName.put(Manifest.permission.MODIFY_AUDIO_SETTINGS, "");
        permissionName.put(Manifest.permission.CAMERA, "");
        permissionName.put(Manifest.permission.RECORD_AUDIO, "");
        permissionName.put(Manifest.permission.PROCESS_OUTGOING_CALLS, "");
        //注册网络广播监听
        if(mActivity != null){
            netFileter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // mReceiver is an instance field initializer, so it is already built when the
            // constructor body registers it here.
            mActivity.registerReceiver(mReceiver, netFileter);
        }
    }

    @Override
    public void onDestroy() {
        if (mActivity != null) {
            // Unregisters only when the constructor registered, that is when the activity was
            // non-null; a second onDestroy finds mActivity null and skips this.
            mActivity.unregisterReceiver(mReceiver);
        }
        mActivity = null;
        // The receiver checks mNetView for null, so broadcasts arriving after this point do
        // nothing.
        mNetView = null;
    }

    /**
     * 检测权限
     * 在代码中，需要权限有：唤醒屏幕权限，调节音频权限，电话状态改变，获取相机与收音机权限
     *
     * @param activity 上下文环境
     */
    public void checkPermission(Activity activity) {
        final List<String> reqPermission = new ArrayList<>();
        if (mPermissionSuccess) {
            mNetView.onRequestPermissionSuccess();
            return;
        }
        if (mPermissionRequesting) {
            return;
        }
        mPermissionRequesting = true;
        SxbLog.d(TAG, "checkPermission");
        // 6.0以下不用动态申请权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || mPermissionSuccess) {
            mNetView.onRequestPermissionSuccess();
            mPermissionSuccess = true;
            mPermissionRequesting = false;
            return;
        } else {
            // Each permission not yet granted is added to the request list; WAKE_LOCK and
            // MODIFY_AUDIO_SETTINGS are checked for every user.
            if (ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
                reqPermission.add(Manifest.permission.WAKE_LOCK);
            }
            if (ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                reqPermission.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
            }
            if (ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.PROCESS_OUTGOING_CALLS) != PackageManager.PERMISSION_GRANTED){
                // The outgoing-calls permission is not added to reqPermission; it is handed to
                // PermissionUtils under the same request code.
                PermissionUtils.requestPermissions(activity, new String[]{}, REQUEST_PHONE_PERMISSIONS, true);
            }
            // host status 1: the user is the live host
            if (MySelfInfo.getInstance().getHostStatus() == 1) {
                if (ActivityCompat.checkSelfPermission(activity,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    reqPermission.add(Manifest.permission.CAMERA);
                }
                if (ActivityCompat.checkSelfPermission(activity,
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    reqPermission.add(Manifest.permission.RECORD_AUDIO);
                }
            }
            // Example: a host lacking only CAMERA sends a one-element request and stays in the
            // requesting state, while a viewer whose checked permissions are all granted is told
            // of success right away.
            if (reqPermission.size() > 0) {
                ActivityCompat.requestPermissions(activity,
                        reqPermission.toArray(new String[reqPermission.size()]),
                        REQUEST_PHONE_PERMISSIONS);
            } else {
                mNetView.onRequestPermissionSuccess();
                mPermissionSuccess = true;
                mPermissionRequesting = false;
            }
        }
    }


    /**
     * 权限申请结果回调
     *
     * @param requestCode  权限申请码
     * @param permissions  相应的权限名
     * @param grantResults 申请结果
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> fail = new ArrayList<>();
        switch (requestCode) {
            case REQUEST_PHONE_PERMISSIONS: {

                // An empty permissions array leaves both flags unchanged, so a pending request
                // stays marked as in progress.
                if (permissions.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            // Collects display names from permissionName rather than the raw
                            // permission strings.
                            fail.add(permissionName.get(permissions[i]));
                        }
                    }
                    // Any single denial fails the whole check; success is reported only when every
                    // returned permission was granted.
                    if (fail.size() > 0) {
                        mNetView.onRequestPermissionFail(fail.toArray(new String[fail.size()]));
                        mPermissionSuccess = false;
                    } else {
                        mNetView.onRequestPermissionSuccess();
                        mPermissionSuccess = true;
                    }
                    mPermissionRequesting = false;
                }
            }
        }
    }

    /**
     * 网络广播接收：重绘界面
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
                // Disconnected goes to onNoNet, wifi to onWifiNet, and any other connected APN
                // type is passed as its number to onDeviceNet.
                if (NetUtils.isNetworkConnected(context)) {
                    int netWorkState = NetUtils.getAPNType(context);
                    // APN type 1: wifi
                    if (netWorkState == 1) {
                        if(mNetView != null){
                            mNetView.onWifiNet();
                        }
                    } else {
                        if(mNetView != null) {
                            mNetView.onDeviceNet(netWorkState);
                        }
                    }

                } else {
                    if(mNetView != null){
                        mNetView.onNoNet();
                    }
                }
            }

        }
    };

}
