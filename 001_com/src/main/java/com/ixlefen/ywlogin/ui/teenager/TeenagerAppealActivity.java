/*
 * Activity opened through the static start with a Context and a TeenagerConfig. It extends
 * TakePhotoFragmentActivity, so photo results reach it through takeSuccess, takeFail and
 * takeCancel. As a TeenagerWebViewListener, it receives WebView file requests through two
 * openFileChooser overloads, one with a single-Uri callback and one with a Uri-array callback.
 * Every method here has a native body, including lifecycle, click, key, back and cookie handling.
 * The private fields (title view, config, WebView helper and AgentWeb) can therefore only be used
 * by those native methods.
 */
package com.ixlefen.ywlogin.ui.teenager;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.ixlefen.ywlogin.ui.agentweb.AgentWeb;
import com.ixlefen.ywlogin.ui.takephoto.app.TakePhotoFragmentActivity;
import com.ixlefen.ywlogin.ui.takephoto.model.TResult;

import shellsuperv.vmppro;

public class TeenagerAppealActivity extends TakePhotoFragmentActivity implements View.OnClickListener, TeenagerWebViewListener {

    private TextView titleTv;
    private TeenagerConfig teenagerConfig;
    //WebView 工具
    private TeenagerWebViewUtils teenagerWebviewUtils;

    private AgentWeb agentWeb;

    static {
        vmppro.init(3381);
        vmppro.init(3380);
        vmppro.init(3379);
        vmppro.init(3378);
        vmppro.init(3377);
        vmppro.init(3376);
        vmppro.init(3375);
        vmppro.init(3374);
        vmppro.init(3373);
        vmppro.init(3372);
        vmppro.init(3371);
        vmppro.init(3370);
        vmppro.init(3369);
        vmppro.init(3368);
        vmppro.init(3367);
    }


    //启动申诉
    public static native void start(Context context, TeenagerConfig teenagerConfig);

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    @Override
    protected native void onPause();

    @Override
    protected native void onResume();

    @Override
    public native void onWindowFocusChanged(boolean hasFocus);

    @Override
    protected native void onDestroy();

    /**
     * 客户端把cookie 同步到web页面
     */
    private native void syncCookie();

    @Override
    public native void takeCancel();

    @Override
    public native void onClick(View v);

    /**
     * By Activity rules, returning true consumes the key event, so the default handling for that
     * key does not run.
     */
    @Override
    public native boolean onKeyDown(int keyCode, KeyEvent event);

    @Override
    public native void onBackPressed();

    /**
     * This is the single-Uri form of the WebView file request. Whatever is picked has to be handed
     * back through uploadMsg.
     */
    @Override
    public native void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType);

    /**
     * This is the multi-select form. FileChooserParams describes the accepted types and mode, and
     * results go back as a Uri array.
     */
    @Override
    public native void openFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    /**
     * This is a photo-picking outcome delivered by TakePhotoFragmentActivity. takeFail below also
     * receives a message string.
     */
    @Override
    public native void takeSuccess(TResult result);

    @Override
    public native void takeFail(TResult result, String msg);
}
