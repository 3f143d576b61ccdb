/*
 * Hosts a single web page in a full-window frame with an error page stacked over it. startWithUrl
 * passes the url through an intent extra, and onCreate reads it to build the web container and the
 * error page. The container reports load failures back through setErrorState, which also records
 * any newer url. The error page's click listener retries with that stored url, and lifecycle and
 * back-key events go on to the container's bridge.
 */
package com.tencent.assistant.oem.superapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.net.NetworkStatus;
import com.tencent.assistant.oem.superapp.js.ErrorStateListener;
import com.tencent.assistant.oem.superapp.js.component.SDKErrorPage2;
import com.tencent.assistant.oem.superapp.js.component.WebViewContainer;
import com.tencent.assistant.patch.PatchManager;
import com.tencent.assistant.supersdk.SDKInterfaceInner;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public class HomeActivity extends Activity implements ErrorStateListener {
    private FrameLayout contentLayout;
    SDKErrorPage2 errorPage;
    String url;
    WebViewContainer webContainer;

    public HomeActivity() {
        if (!NotDoVerifyClasses.DO_VERIFY_CLASSES || !PatchManager.separateDexLoaded) {
            return;
        }
        System.out.print(AntiLazyLoad.class);
    }

    /**
     * Returns false without starting anything when the SDK is not initialized; otherwise it
     * launches this activity from the global context and returns true.
     */
    public static boolean startWithUrl(String url) {
        if (!SDKInterfaceInner.getInstance().isInit()) {
            return false;
        }
        Context context = GlobalManager.self().getContext();
        Intent intent = new Intent(context, HomeActivity.class);
        if (!(context instanceof Activity)) {
            // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a context that
            // is not an Activity, such as the application context.
            intent.addFlags(268435456);
        }
        intent.putExtra("extra_url", url);
        context.startActivity(intent);
        return true;
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.contentLayout = new FrameLayout(this);
        // FEATURE_NO_TITLE has to be requested before setContentView, or the platform throws.
        requestWindowFeature(1);
        setContentView(this.contentLayout, new ViewGroup.LayoutParams(-1, -1));
        SDKInterfaceInner.getInstance().setContext(getApplicationContext());
        this.url = getIntent().getStringExtra("extra_url");
        if (!TextUtils.isEmpty(this.url)) {
            this.webContainer = new WebViewContainer(this);
            this.webContainer.setErrorStateListener(this);
            this.contentLayout.addView(this.webContainer.getView());
            this.webContainer.loadUrl(this.url);
        } else {
            if (!NetworkStatus.isNetworkAvailable()) {
                Toast.makeText(this, "请确认网络是否畅通", 0).show();
            }
            // finish() does not end onCreate, so the error page below is still built for an
            // activity that is closing.
            finish();
        }
        this.errorPage = new SDKErrorPage2(this);
        this.errorPage.setClickListener(new ActivityClickListener(this));
        // Added after the web view, so the FrameLayout draws the error page on top of it.
        this.contentLayout.addView(this.errorPage);
        if (NetworkStatus.isNetworkAvailable()) {
            this.errorPage.setVisibility(8);
        } else {
            this.errorPage.setVisibility(0);
        }
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        this.webContainer.getBridge().onResume();
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        this.webContainer.getBridge().onPause();
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key. The bridge consumes it only when it has asked to intercept
        // back presses; otherwise the key goes to the default handling.
        if (keyCode == 4 && this.webContainer.getBridge() != null && this.webContainer.getBridge().isInterceptBackBtn()) {
            this.webContainer.getBridge().onBtnBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override // com.tencent.assistant.oem.superapp.js.ErrorStateListener
    public final void setErrorState(boolean isError, String newUrl) {
        // An empty newUrl keeps the previous url, so the retry click reloads the last known page.
        if (!TextUtils.isEmpty(newUrl)) {
            this.url = newUrl;
        }
        if (isError) {
            this.errorPage.setVisibility(0);
        } else {
            this.errorPage.setVisibility(8);
        }
    }
}
