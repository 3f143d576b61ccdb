package com.jaltelio.QDLoginSDK.floatView.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.WindowManager;

import com.jaltelio.QDLoginSDK.floatView.view.FloatMenuListener;
import com.jaltelio.QDLoginSDK.floatView.view.FloatView;
import com.jaltelio.QDLoginSDK.util.LogUtil;

import unnamed.DialogCancelListener;
import unnamed.FetchMessageCallback;
import unnamed.FloatDialog;
import unnamed.PopupMessage;
import unnamed.PrefsHelper;
import unnamed.ReportMessageRunnable;
import unnamed.ReturnClickListener;
import unnamed.SendRequestRunnable;
import unnamed.ServerRequest;
import unnamed.UserIdProvider;

/**
 * Owns the floating view and receives its menu callbacks. Network work is done on new threads, not
 * on the main thread.
 */
public class FloatViewService extends Service implements FloatMenuListener {

    private static final String TAG = FloatViewService.class.getSimpleName();
    private FloatView floatView;
    private Handler mHandler = new Handler();
    private FloatDialog mFloatDialog;
    private long lastTime= 0;

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is created on every bind call.
        return new FloatViewBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        floatView = new FloatView(this);
        floatView.setOnMenuClickListener(this);
        // 获取上次弹窗消息时间
        lastTime = PrefsHelper.getLong(this,"lastTime",0L);
        LogUtil.d(TAG,"上次弹窗消息时间："+lastTime);
        // The message fetch starts as soon as the service is created.
        fetchMessage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    public void release() {
        if(floatView != null) {
            floatView.destroy();
        }

        if(mFloatDialog != null && mFloatDialog.isShowing()) {
            mFloatDialog.dismiss();
        }
        mFloatDialog = null;

        // Nulled so that a second release() does not destroy the view again.
        floatView = null;
    }

    public void reportMessage(PopupMessage message) {
        new Thread(new ReportMessageRunnable(this,message)).start();
    }

    @Override
    public void showMessage(PopupMessage popupMessage, boolean hasReturn) {
        FloatDialog.Builder dialogBuilder = new FloatDialog.Builder(this);
        dialogBuilder.setCancelButton("", new DialogCancelListener(this));
        if(hasReturn == true) {
            dialogBuilder.setReturnButton("返回", new ReturnClickListener(this));
        } else {
            // With no return button wanted, an empty label and a null listener are passed.
            dialogBuilder.setReturnButton("", null);
        }

        dialogBuilder.setTitle(popupMessage.getTitle());
        dialogBuilder.setContent(popupMessage.getContent());
        dialogBuilder.setLink(popupMessage.getLink());
        mFloatDialog = dialogBuilder.create();

        // Uses the same window-type choice as FloatView: the toast type from KitKat on, the phone
        // type before.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mFloatDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        } else {
            mFloatDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        }

        mFloatDialog.show();

        // 需要回报时上报该消息
        if(popupMessage.getNeedReport().intValue() == 1) {
            reportMessage(popupMessage);
        }
    }

    public void fetchMessage() {
        String userId = UserIdProvider.getUserId(this);
        startRequest(userId, new FetchMessageCallback(this));
    }

    private void startRequest(String userId,ServerRequest serverRequest) {
        SendRequestRunnable sendRequestRunnable = new SendRequestRunnable(this,userId,serverRequest);
        // Each request gets its own new thread. Threads are not reused.
        new Thread(sendRequestRunnable).start();
    }

}
