/*
 * Shows a web captcha in a dialog sized from the screen. The constructor calls loadCaptcha, which
 * sizes the window, builds a theme string and asks CaptchaWebHelper for a WebView that loads the
 * address. Page events come back through webCallback, which reveals the page once loaded, resizes
 * the window and forwards success or failure to the CaptchaListener. dismiss releases the WebView
 * and the helper.
 */
package com.jaltelio.QDReader.ui.view.captcha;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.LoginBridge;
import com.ixlefen.ywlogin.listener.CaptchaListener;

import java.lang.ref.WeakReference;

public class SliderCaptchaDialog extends Dialog {
    /**
     * Screen density, set in loadCaptcha; onResize multiplies the page's sizes by it to get
     * pixels.
     */
    private float density;
    /**
     * Share of the screen width the dialog takes in portrait (0.8) or in landscape (0.5).
     */
    private float portraitRatio = 0.8F;
    private float landscapeRatio = 0.5F;

    private WebView webView;
    private RelativeLayout container;
    private ProgressBar progressBar;
    /**
     * Set through setListener only after construction, because loadCaptcha runs inside the
     * constructor; it is read only when the page reports back.
     */
    CaptchaListener listener;
    WeakReference<Context> contextRef;

    /**
     * Success and failure both reach the listener first and then dismiss this dialog; failure maps
     * to the listener's cancel, not to its error event.
     */
    private CaptchaWebHelper.WebCaptchaCallback webCallback = new CaptchaWebHelper.WebCaptchaCallback() {
        @Override
        public void onSuccess(String ticket, String randStr) {
            AppMethodBeat.i(9109);
            CaptchaListener theListener = listener;
            if (theListener != null){
                theListener.onVerifySuccess(ticket, randStr);
            }
            dismiss();
            Log.e("callBack.onSucc", "callBack.onSucc");
            AppMethodBeat.o(9109);
        }

        @Override
        public void onResize(float width, float height) {
            AppMethodBeat.i(9136);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = (int) (width * density);
            params.height = (int) (height * density);
            getWindow().setAttributes(params);
            Log.e("onIFrameResize", "onIFrameResize");
            AppMethodBeat.o(9136);
        }

        @Override
        public void onFail() {
            AppMethodBeat.i(9115);
            CaptchaListener theListener = listener;
            if (theListener != null){
                theListener.cancel();
            }
            dismiss();
            Log.e("callBack.onFail", "callBack.onFail");
            AppMethodBeat.o(9115);
        }

        @Override
        public void onLoaded(int viewWidth, String url) {
            AppMethodBeat.i(9123);
            progressBar.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.VISIBLE);
            Log.e("onIframeLoaded", "onIframeLoaded");
            AppMethodBeat.o(9123);
        }

    };

    public SliderCaptchaDialog(Context context, int themeResId, String url) {
        super(context, themeResId);
        AppMethodBeat.i(9113);
        loadCaptcha(context, url);
        AppMethodBeat.o(9113);
    }

    public void loadCaptcha(Context context, String url) {
        AppMethodBeat.i(9193);
        contextRef = new WeakReference<>(context);
        // A null address cancels the dialog and leaves it with no content view or WebView. The
        // marker is appended only when absent, so an address that already has it is unchanged.
        if(url == null){
            cancel();
            AppMethodBeat.o(9193);
            return;
        }else if (!url.contains("&clientype=1")){
            url += "&clientype=1";
        }
        WindowManager windowManager = getWindow().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        density = outMetrics.density;
        // Example: a 1080x1920 portrait screen at density 3 gives 864 px, or 288 dp. A 2560x1600
        // landscape screen at density 2 gives 1280 px, or 640 dp, which the cap below cuts to 582
        // dp and 1164 px.
        int contentViewWidth = outMetrics.widthPixels < outMetrics.heightPixels ? (int) (((float) outMetrics.widthPixels) * this.portraitRatio) : (int) (((float) outMetrics.widthPixels) * this.landscapeRatio);
        int contentViewDpWidth = (int) (((float) contentViewWidth) / this.density);
        if (contentViewDpWidth >= 582) {
            contentViewDpWidth = 582;
            contentViewWidth = (int) (582 * this.density);
        }

        int contentViewHeight = (int) (CaptchaWebHelper.calcHeight(contentViewDpWidth, 7) * this.density );
        CaptchaWebHelper webHelper = CaptchaWebHelper.getInstance();
        // fwidth passes the width in dp to the page. A slideBarColor login parameter such as
        // #3A7BFF replaces the default color with its digits, 3A7BFF.
        String theme = "themeColor:'ff0000',type:'popup',fwidth:" + contentViewDpWidth;
        if (LoginBridge.loginParams != null){
            Object slideBarColor = LoginBridge.loginParams.get("slideBarColor");
            if (slideBarColor != null){
                theme = "themeColor:'" + slideBarColor.toString().replace("#","") + "',type:'popup',fwidth:" + contentViewDpWidth;
            }
        }
        webHelper.setTheme(theme);
        // The WebView gets the application context, and the rest of the setup runs only while the
        // weakly held context is still reachable.
        if (contextRef != null && contextRef.get() != null) {
            webView = webHelper.createWebView(contextRef.get().getApplicationContext(), url, webCallback);
            webView.requestFocus();
            webView.forceLayout();
            setContentView(R.layout.activity_common_slider_verify_dialog);
            container = (RelativeLayout) findViewById(R.id.container);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            // The WebView stays hidden behind the progress bar until onLoaded swaps their
            // visibility.
            webView.setVisibility(View.INVISIBLE);
            container.addView(webView);
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.width = contentViewWidth;
            params.height = contentViewHeight;
            getWindow().setAttributes(params);
            AppMethodBeat.o(9193);
            return;
        }
        AppMethodBeat.o(9193);
    }

    /**
     * Closes the window and then releases the WebView; an exception from either step is printed
     * rather than thrown.
     */
    @Override
    public void dismiss() {
        AppMethodBeat.i(9226);
        try {
            super.dismiss();
            releaseWebView();
            Log.e("dismiss", "dismiss");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(9226);
    }

    /**
     * The field is cleared at the end, so a second call skips the WebView part, but
     * CaptchaWebHelper is released on every call.
     */
    protected void releaseWebView(){
        AppMethodBeat.i(9209);
        Log.e("onDestroy", "onDestroy");
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.freeMemory();
            ViewParent parent = webView.getParent();

            if(parent != null){
                ((ViewGroup) webView.getParent()).removeView(webView);
            }

            webView.removeAllViews();
            webView = null;
        }
        CaptchaWebHelper.getInstance().release();
        AppMethodBeat.o(9209);

    }

    public void setListener(CaptchaListener listener) {
        this.listener = listener;
    }

    /**
     * An exception from showing the window is printed and not passed to the caller, which leaves
     * the dialog hidden.
     */
    @Override
    public void show() {
        AppMethodBeat.i(9218);
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(9218);
    }
}
