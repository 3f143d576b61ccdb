/*
 * Full-screen activity that loads a URL passed in its launch extras into a WebView, first setting
 * a cookie for that URL when one is supplied, and reports a result status when the user backs out.
 * onCreate checks the extras, builds a vertical layout around the WebView, tunes its settings, and
 * installs a page client and a JavaScript dialog client that both hold this activity.
 * Package-level static helpers let code holding the activity show or dismiss the shared loading
 * dialog, get the handler and dismiss runnable, and set the flag that lets a back press close the
 * page. Every finish notifies PayTask.lock, so a thread waiting on it is woken when the page
 * closes.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alipay.sdk.AppSettings.LoadingDialog;
import com.alipay.sdk.download.WebUtils;

import java.lang.reflect.Method;

/**
 * H5 pay activity.
 * This activity view contains an important instance of WebView used for show content.
 *
 */
public class H5PayActivity extends Activity {

    /**
     * Set only through allowFinish; while back history exists, a back press closes the page only
     * after this is true.
     */
    private boolean finishAllowed;// 是否允许关闭当前页面
    private WebView webView;
    /**
     * Created in the constructor with no Looper argument, so it posts to the looper of the thread
     * that constructs the activity.
     */
    private Handler handler;
    /**
     * Built once per activity; running it calls dismissLoading on this activity.
     */
    private Runnable dismissRunnable;
    /**
     * Null until showLoading first needs it and again after each dismissLoading, so every show
     * after a dismiss builds a new dialog.
     */
    private LoadingDialog loadingDialog;

    /**
     * Creates a new H5PayActivity instance.
     */
    public H5PayActivity() {
        this.handler = new Handler();
        this.dismissRunnable = new DismissLoadingRunnable(this);
    }

    /**
     * Gets the instance of Handler in H5PayActivity.
     *
     * @param activity The H5Payactivity's instance.
     * @return The Handler instance.
     */
    static Handler getHandler(final H5PayActivity activity) {
        return activity.handler;
    }

    /**
     * Gets the runnable that dismisses the loading dialog.
     *
     * @param activity The H5Payactivity's instance.
     * @return The Runnable instance.
     */
    static Runnable getDismissRunnable(final H5PayActivity activity) {
        return activity.dismissRunnable;
    }

    /**
     * Dismiss loading component.
     *
     * @param activity The H5Payactivity's instance.
     */
    static void dismissLoading(final H5PayActivity activity) {
        // Dismisses only a dialog that is showing, but always clears the field, so calling it with
        // no dialog does nothing else.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        activity.loadingDialog = null;
    }

    /**
     * Show loading component.
     *
     * @param activity The H5Payactivity's instance.
     */
    static void showLoading(final H5PayActivity activity) {
        // Reuses an existing dialog, so repeated calls without a dismiss show the same instance
        // instead of stacking dialogs.
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new LoadingDialog(activity);
        }
        activity.loadingDialog.show("\u52A0\u8F7D\u4E2D", false, null);
    }

    /**
     * Sets which this activity view can be finished.
     *
     * @param activity The H5Payactivity's instance.
     * @return return true to mark this method is success.
     */
    static boolean allowFinish(final H5PayActivity activity) {
        // The assignment expression yields the assigned value, so this always returns true.
        return activity.finishAllowed = true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // It must be requested before setContentView or requestFeature throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        //获得启动当前activity的intent
        Intent intent = getIntent();
        // Missing extras or a url that WebUtils rejects closes the page at once, with no WebView
        // created; finish still notifies PayTask.lock.
        Bundle extras = intent.getExtras();
        if (extras == null) {
            finish();

        } else {
            String url = extras.getString("url");
            if (!WebUtils.isValidUrl(url)) {
                finish();

            } else {
                String cookie = extras.getString("cookie");
                // A null or empty cookie skips cookie setup entirely.
                if (!TextUtils.isEmpty(cookie)) {
                    //创建一个CookieSyncManager的实例
                    CookieSyncManager.createInstance(this).sync();

                    //获取一个CookieManager的实例，该类主要用于处理Cookie
                    CookieManager cookieManager = CookieManager.getInstance();
                    // The cookie is scoped to the url about to load; CookieSyncManager is created
                    // before CookieManager is used and synced again afterwards so the cookie is
                    // stored before the page request.
                    cookieManager.setCookie(url, cookie);
                    CookieSyncManager.getInstance().sync();

                }

                // The same params object later gets weight 1 and is reused for the WebView.
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                LinearLayout linearlayout = new LinearLayout(this);
                linearlayout.setOrientation(LinearLayout.VERTICAL);
                setContentView(linearlayout, layoutparams);
                webView = new WebView(this);
                layoutparams.weight = 1.0F;
                webView.setVisibility(View.VISIBLE);
                linearlayout.addView(webView, layoutparams);
                WebSettings websettings = webView.getSettings();
                // Appends the suffix to the WebView's default user agent rather than replacing it.
                String userAgent = websettings.getUserAgentString() + WebUtils.getUserAgentSuffix(this);
                websettings.setUserAgentString(userAgent);
                websettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                websettings.setSupportMultipleWindows(true);
                websettings.setJavaScriptEnabled(true);
                websettings.setSavePassword(false);

                websettings.setJavaScriptCanOpenWindowsAutomatically(true);
                // Raises the minimum font size by 8 over the current value, e.g. a current minimum
                // of 8 becomes 16.
                websettings.setMinimumFontSize(8 + websettings.getMinimumFontSize());
                webView.setVerticalScrollbarOverlay(true);
                // The byte argument is ignored by JsChromeClient; it only selects that class's
                // package-visible constructor.
                webView.setWebViewClient(new H5PayWebViewClient(this, (byte) 0));
                webView.setWebChromeClient(new JsChromeClient(this, (byte) 0));
                webView.loadUrl(url);
                // setDomStorageEnabled is reached through reflection and only from API level 7
                // (ECLAIR_MR1) up; if the lookup or the call throws, the exception is dropped and
                // the page runs without DOM storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {

                    try {
                        Class<?>[] parameterTypes;
                        parameterTypes = new Class[1];
                        parameterTypes[0] = Boolean.TYPE;

                        java.lang.reflect.Method method = webView.getSettings().getClass().getMethod("setDomStorageEnabled", parameterTypes);
                        if (method != null) {
                            method.invoke(webView.getSettings(), true);
                        }

                    } catch (Exception ex) {
                    }
                }

                // Reflectively removes any JavaScript interface named searchBoxJavaBridge_ from
                // the WebView; if removeJavascriptInterface is missing or the call throws, the
                // exception is swallowed and nothing else changes.
                try {
                    Class<?> webViewClass;
                    webViewClass = webView.getClass();
                    Class<?>[] removeParameterTypes = new Class[1];
                    removeParameterTypes[0] = String.class;
                    java.lang.reflect.Method removeMethod = webViewClass.getMethod("removeJavascriptInterface", removeParameterTypes);
                    if (removeMethod != null) {
                        removeMethod.invoke(webView, new Object[]{"searchBoxJavaBridge_"});
                    }
                } catch (Exception ex) {
                }

            }
        }
        return;
    }

    @Override
    public void onBackPressed() {
        // With back history present the press never navigates back: it closes the page with a
        // NETWORK_ERROR result only once allowFinish has been called, and otherwise does nothing.
        if (webView.canGoBack()) {
            if (finishAllowed) {
                ResultStatus resultstatus = ResultStatus.find(ResultStatus.NETWORK_ERROR);
                ResultCallbackHelper.send(ResultCallbackHelper.build(resultstatus.getCode(), resultstatus.getMessage(), ""));
                finish();
            }
        } else {
            // With no history left, leaving is reported as CANCELED with an empty third argument
            // before the page closes.
            ResultStatus resultstatus1 = ResultStatus.find(ResultStatus.CANCELED);
            ResultCallbackHelper.send(ResultCallbackHelper.build(resultstatus1.getCode(), resultstatus1.getMessage(), ""));

            finish();
        }
    }

    @Override
    public void finish() {
        // notify must run while holding PayTask.lock's monitor and wakes at most one thread
        // waiting on it; the lock is released before super.finish runs.
        synchronized (PayTask.lock) {
            try {
                PayTask.lock.notify();
            } catch (Exception exception) {
                exception.printStackTrace();

            }
        }
        super.finish();
        return;

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Only delegates to the base class; the WebView and layout are not rebuilt here.
        super.onConfigurationChanged(configuration);
    }
}
