/*
 * Activity that shows one web page whose address, and optionally a title, arrive as intent extras.
 * onCreate sets up the views and WebView settings, attaches a WebViewClient and a WebChromeClient,
 * then loads the page. The WebView stays hidden until its first resource loads, and the progress
 * bar shows while a page loads and hides when it finishes. Those two steps are skipped after a
 * load error, which triggers a single retry. The chrome client switches orientation and system
 * bars whenever the page enters or leaves a custom full-screen view. onDestroy detaches and
 * destroys the WebView.
 */
package com.qq.reader.liveshow.views;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.qq.reader.liveshow.R;
import com.qq.reader.liveshow.utils.UIUtils;
import com.qq.reader.liveshow.views.customviews.ProgressBar;

public class WebActivity extends AppCompatActivity {

    public static final String EXTRA_KEY_URL = "url";
    public static final String EXTRA_KEY_TITLE = "title";

    protected WebSettings mWebSettings;
    private RelativeLayout mContent;
    private WebView mWebView;
    private View mBackView;
    private ProgressBar mProgress;
    private String currentUrl;
    private WebChromeClient mCustomWebClient;
    private boolean isCanFinish;
    private boolean isRetry;
    private TextView mTitleTextView;
    private View mTitleContainer;

    public WebActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Opens the page with no title extra, so loadPage receives null and hides the title bar.
     */
    public static void startURL(Activity context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_KEY_URL, url);
        context.startActivity(intent);
    }

    public static void startURL(Activity context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_KEY_URL, url);
        intent.putExtra(EXTRA_KEY_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initView();
        // 初始化WebView的一些常用设置
        initWebView();
        // 为视图绑定JavaScript
        bindJavaScript(mWebView);
        // 为视图绑定WebClient
        bindWebClient(mWebView);

        bindWebChrome(mWebView);
        autoSetZoom();

        // These literal keys match EXTRA_KEY_URL and EXTRA_KEY_TITLE, so both startURL variants
        // feed this read.
        currentUrl = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        loadPage(currentUrl, title);
    }

    private void initView() {
        mContent = (RelativeLayout) findViewById(R.id.content);
        mProgress = (ProgressBar) findViewById(R.id.webprogress);
        mWebView = (WebView) findViewById(R.id.webview);
        mBackView = findViewById(R.id.profile_header_left_back);
        mTitleTextView = (TextView) findViewById(R.id.profile_header_title);
        mTitleContainer = findViewById(R.id.common_titler);
    }

    /**
     * The try covers only the settings call, so a failure here skips the render priority and lets
     * onCreate carry on.
     */
    private void initWebView() {
        try {
            mWebSettings = mWebView.getSettings();
            // 渲染优先级
            mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The WebView is hidden right after the load starts and is made visible again by
     * onLoadResource, so the user does not see a blank or half-drawn page.
     */
    private void loadPage(String url, String title) {
        mWebView.loadUrl(url);

        if (mWebView.getVisibility() == View.VISIBLE) {
            mWebView.setVisibility(View.INVISIBLE);
        }

        mBackView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Null means no title extra was given; an empty string still shows the title bar.
        if (title != null) {
            mTitleTextView.setText(title);
            mTitleContainer.setVisibility(View.VISIBLE);
        } else {
            mTitleContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Protected, so a subclass can install a different chrome client; the one here drives the
     * progress bar and full-screen switching.
     */
    protected void bindWebChrome(WebView mWebView) {
        mCustomWebClient = new XWebChromeClient();
        mWebView.setWebChromeClient(mCustomWebClient);
    }

    private void bindJavaScript(WebView mWebView) {
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes every load go to the network and skips the WebView cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        UIUtils.disableAccessibility(this);
        UIUtils.removeJsInterface(mWebView);
    }

    private void bindWebClient(WebView mWebView) {
        mWebView.setWebViewClient(new WebViewClient() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            // Loads every link in this same WebView; returning true tells the WebView the
            // navigation is already handled.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Re-enables finishing at each page start, so an earlier error does not stop the
                // progress bar from hiding on the next successful load.
                isCanFinish = true;
                boolean isErrorPage = isErrorPage(url);
                if (!isErrorPage) {
                    currentUrl = url;
                }
                if (mProgress.getVisibility() == View.GONE) {
                    mProgress.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (view.getVisibility() == View.INVISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Hides the WebView and sets isCanFinish to false so that onPageFinished for the
                // failed load leaves the progress bar up.
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.INVISIBLE);
                }
                isCanFinish = false;
                // retry the failing page once
                if (!isRetry) {
                    isRetry = true;
                    view.loadUrl(failingUrl);
                } else {
                    isRetry = false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isCanFinish) {
                    resetView(isErrorPage(url));
                }
            }
        });
    }

    private boolean isErrorPage(String url) {
        if (url == null) {
            return false;
        }
        return url.startsWith("file:///");
    }

    /**
     * Only hides the progress bar, and only when it is visible.
     */
    private void resetView(boolean error) {
        if (mProgress.getVisibility() == View.VISIBLE) {
            mProgress.setVisibility(View.GONE);
        }
    }


    private void autoSetZoom() {
        WebSettings ws = mWebView.getSettings();
        // A wide viewport together with overview mode makes the page follow its viewport meta tag
        // and start zoomed out to fit the screen width.
        ws.setUseWideViewPort(true);                        //设定支持viewport
        ws.setLoadWithOverviewMode(true);   //自适应屏幕
    }

    /**
     * Each call flips both orientation and system-bar flags. Any orientation other than landscape,
     * including unspecified, goes to landscape, and landscape goes to portrait.
     */
    public void toggleFullScreen() {
        int orientation = getRequestedOrientation();
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // XOR toggles each flag. On KitKat and later, starting from no flags, the first call sets
        // HIDE_NAVIGATION, FULLSCREEN and IMMERSIVE_STICKY and the next call clears all three, so
        // calls must come in show/hide pairs.
        int flag = getWindow().getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            flag = flag ^ View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flag = flag ^ View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flag = flag ^ View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(flag);
    }

    @Override
    protected void onDestroy() {
        // Removes the WebView from its parent before destroy(), and nulls the field so a repeated
        // call skips this block.
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            parent.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    private class XWebChromeClient extends WebChromeClient {

        private XWebChromeClient() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebChromeClient reports progress from 0 to 100, and that value goes to the bar
            // unchanged.
            mProgress.setProgress(newProgress);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Leaving the custom view undoes the toggle made when it was shown.
            toggleFullScreen();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            toggleFullScreen();
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            super.onShowCustomView(view, requestedOrientation, callback);
            toggleFullScreen();
        }
    }
}
