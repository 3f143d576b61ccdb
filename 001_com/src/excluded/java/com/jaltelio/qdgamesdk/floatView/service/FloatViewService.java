/*
 * Android Service that creates the floating icon on start and acts as its menu listener. On
 * creation it reads lastTime through SpUtil and requests messages for the current user on a
 * background RequestTask thread. Incoming messages appear as a MessageDialog in an overlay window,
 * replacing any open game or update dialog; a message of type 1 also starts a FetchMessageTask.
 * onDestroy dismisses every dialog and tears the float view down.
 */
package com.jaltelio.qdgamesdk.floatView.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Toast;

import com.jaltelio.qdgamesdk.floatView.view.FloatView;
import com.jaltelio.qdgamesdk.floatView.view.OnMenuClickListener;

import java.util.ArrayList;

import unnamed.FetchMessageTask;
import unnamed.GameDialog;
import unnamed.MessageDialog;
import unnamed.MsgInfo;
import unnamed.NetUtil;
import unnamed.PositiveClick;
import unnamed.BackClick;
import unnamed.RefreshCallback;
import unnamed.RequestTask;
import unnamed.ResultCallback;
import unnamed.SpUtil;
import unnamed.UpdateDialog;
import unnamed.UserUtil;

public class FloatViewService extends Service implements GameDialog.Listener,OnMenuClickListener {

    private static final String TAG = FloatViewService.class.getSimpleName();

    private FloatView floatView;
    private GameDialog dialog;
    private UpdateDialog updateDialog;
    private MessageDialog alertDialog;
    private long lastTime = 0;
    private boolean refreshing = false;
    private ArrayList pendingItems = null;

    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * With no network it shows a short toast and reports failure at once as onResult(false, null)
     * on the calling thread; otherwise the result comes from RequestTask on a new thread, after
     * this method has returned.
     */
    private void requestData(String userId, ResultCallback resultCallback) {
        if (!NetUtil.isNetworkAvailable(FloatViewService.this)) {
            Toast.makeText(FloatViewService.this, "无网络连接，请稍后再试", Toast.LENGTH_SHORT).show();
            resultCallback.onResult(false, null);
            return;
        }
        new Thread(new RequestTask(FloatViewService.this,userId,resultCallback)).start();
    }


    /**
     * Destroys the view and drops the reference, so later calls find null and do nothing.
     */
    public void removeFloatView() {
        if (floatView != null)
            floatView.destroy();
        floatView = null;
    }


    public void fetchMessage(final MsgInfo msgInfo) {
        new Thread(new FetchMessageTask(this,msgInfo)).start();

    }

    @Override
    public void onMessage(MsgInfo msgInfo, boolean isMsg) {
        // Only one popup is shown at a time: the game and update dialogs are closed before the
        // message dialog is built.
        if (dialog != null) dialog.dismiss();
        if (updateDialog != null) updateDialog.dismiss();

        //Dialog
        MessageDialog.Builder builder = new MessageDialog.Builder(this);

        builder.setPositiveButton("", new PositiveClick(this));

        // Only a message shown with isMsg true gets a back button; otherwise the negative button
        // has an empty label and no listener.
        if (isMsg) builder.setNegativeButton("返回", new BackClick(this));
        else builder.setNegativeButton("", null);

        builder.setTitle(msgInfo.getTitle());
        builder.setMessage(msgInfo.getContent());
        builder.setSubtitle(msgInfo.getSubtitle());
        alertDialog = builder.create();
        // A service has no activity window, so the dialog needs an overlay window type: TYPE_TOAST
        // on API 19 and up, TYPE_PHONE below.
        if (Build.VERSION.SDK_INT >= 19) {  //android 4.4 and newer
            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        } else {
            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        }

        alertDialog.show();

        if (msgInfo.getType() == 1){
            fetchMessage(msgInfo);
        }

    }

    public void refreshMessages() {
        if (!refreshing) {
            refreshing = true;

            // requestData returns as soon as the request thread is started, so stopLoading runs
            // right after, and FloatView finishes the loading step one second later through its
            // timer.
            floatView.showLoading();
            requestData(UserUtil.getUserId(this), new RefreshCallback(this));
            refreshing = false;
            floatView.stopLoading();

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The binder carries this service, so code in the same package that binds can reach it.
        return new ServiceBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        floatView = new FloatView(this);
        floatView.setOnMenuClickListener(FloatViewService.this);
        int defaultTime = 0;
        lastTime = SpUtil.getLong(this, "lastTime", defaultTime);
        refreshMessages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) dialog.dismiss();
        if (updateDialog != null) updateDialog.dismiss();
        if (alertDialog != null) alertDialog.dismiss();
        removeFloatView();
    }
}
