/*
 * Hosts one or more web pages in a swipeable pager under a shared, script-controllable title bar,
 * and relays requests between that bar and the page fragment currently on screen. Startup runs
 * onCreate, then findViews to bind views, then checkTeenagerMode, which either shows an error view
 * for listed URLs or calls initData; initData reads the launching intent, and processUrlAndTitle
 * splits the "Url" extra on semicolons into pages, cleans each URL and picks a view mode for each
 * page. The view mode decides status bar darkness, title style and whether pages draw under a
 * transparent bar. performCommand handles header commands itself and forwards all others to the
 * current fragment, as goBack, getWebView and the network callback also do. Each method brackets
 * its body with AppMethodBeat.i and o calls that share one id, and every early return calls o
 * first.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.helper.StatusBarUtil;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.UrlUtil;
import com.jaltelio.QDReader.framework.webview.BrowserPluginHost;
import com.jaltelio.QDReader.framework.webview.CustomWebView;
import com.jaltelio.QDReader.framework.webview.WebPlugin;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.other.UpdateDialogController;
import com.jaltelio.QDReader.receiver.NetworkStateChangeReceiver;
import com.jaltelio.QDReader.ui.adapter.BrowserPagerAdapter;
import com.jaltelio.QDReader.ui.fragment.QDBrowserFragment;
import com.jaltelio.QDReader.ui.view.browser.QDBrowser;
import com.jaltelio.QDReader.ui.view.browser.BrowserHostCallback;
import com.jaltelio.QDReader.ui.view.webview.WebViewCommonTitleView;
import com.jaltelio.QDReader.webview.DelegatingWebViewClient;
import com.jaltelio.QDReader.webview.plugins.QDAppApiPlugin;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TabBrowserActivity extends BaseActivity implements QDBrowser, BrowserHostCallback, BrowserPluginHost, Handler.Callback, CustomWebView.OnCustomScrollChangeListener, View.OnClickListener {
    /**
     * URL fragments that checkTeenagerMode matches by plain substring against the full "Url"
     * extra; any match while teenager mode is on shows the error view instead of loading the
     * pages.
     */
    private static final String[] TEENAGER_EXCLUDE_URLS = {
            "userCenter/GetBadgeTypeList",
            "UserCenter/MyAuthorTitle",
            "statics/profile/rcm.html",
            "statics/profile/month.html",
            "statics/profile/scorelevel.html",
            "statics/profile/vip.html",
    };

    /**
     * Values stored in mSourceMode by setSourceMode; mDefaultViewMode and mCurrentViewMode reuse
     * MODE_SOURCE only for its value 2, which as a page view mode means an opaque bar with dark
     * status bar mode on.
     */
    public static final int MODE_NORMAL = 1;
    public static final int MODE_SOURCE = 2;
    public WebViewCommonTitleView titleView;
    private String url;
    private boolean isShowTop = true;
    /**
     * Mode given to pages whose URL has no usable "_viewmode" parameter; initData replaces it with
     * the "viewMode" intent extra when that parses as an integer.
     */
    private int mDefaultViewMode = MODE_SOURCE;
    /**
     * Last mode applied by updateByViewMode, which acts only when the requested mode differs;
     * onResume reads it to restore the status bar darkness.
     */
    private int mCurrentViewMode = MODE_SOURCE;
    /**
     * One entry per page in display order, built in processUrlAndTitle and handed to the pager
     * adapter; list index equals pager position, as onPageSelected relies on.
     */
    private List<BrowserPagerAdapter.PageInfo> mItems;
    private QDViewPager mViewPager;

    public boolean isShowSource;
    /**
     * True when at least one page uses view mode 0 or 1; resetTitleBarHeight then leaves the pager
     * margin alone because pages start at the screen top.
     */
    private boolean isWebViewFullScreen = false;
    private boolean isNeedRefresh = false;
    private boolean refreshFlag = false;
    private boolean mReloadAfterLogin = true;
    /**
     * Current state of the source toggle; onClick compares it with 2 to decide whether the source
     * button returns to normal view.
     */
    public int mSourceMode = MODE_NORMAL;

    private QDAppApiPlugin.ShareCallback mShareCallback;
    private ActivityHandler handler;
    /**
     * Last applied title padding, title height and pager top margin in pixels, cached so
     * updateTitleBarLayout only touches layout when a value actually changes.
     */
    private int mTitlePaddingTop;
    private int mTitleBarHeight;
    private int mWebViewMarginTop;
    private BrowserPagerAdapter mWebViewPaperAdapter;
    /**
     * Pager position last handled by the page listener; it starts at 0.
     */
    private int pageIndex = 0;


    /**
     * Must run before checkTeenagerMode, because initData and processUrlAndTitle use titleView and
     * mViewPager without null checks.
     */
    private void findViews() {
        AppMethodBeat.i(17675);


        titleView = findViewById(R.id.titleView);
        mViewPager = findViewById(R.id.viewpager);

        titleView.setOnClickListeners(this);
        handler = new ActivityHandler(this);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                AppMethodBeat.i(19304);
                // Ignores repeat notifications for the same position; on a real change the new
                // page's view mode restyles the status bar and title.
                if (pageIndex != position) {
                    pageIndex = position;
                    updateByViewMode(mItems.get(position).type);
                }
                AppMethodBeat.o(19304);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Default bar height of 44dp in pixels, for example 132 at density 3; a "setHeader"
        // command can replace it.
        mTitleBarHeight = DensityUtil.dpToPx(44);
        // Both start at 0, so a later updateTitleBarLayout call passing 0 changes nothing.
        mTitlePaddingTop = 0;
        mWebViewMarginTop = 0;
        AppMethodBeat.o(17675);
    }

    /**
     * Forwards a share error code to the callback given to setShareCallback; nothing happens when
     * none was set.
     */
    private void handleShareResult(int errCode) {
        AppMethodBeat.i(18013);
        if (mShareCallback != null) {
            mShareCallback.onShareResult(errCode);
        }
        AppMethodBeat.o(18013);
    }

    private void hideMore(JSONObject param) {
        AppMethodBeat.i(18096);
        if (titleView != null) {
            titleView.rightView.setMoreBtnListener(true, null);
        }
        AppMethodBeat.o(18096);
    }

    private void resetWebViewModeByCommand(JSONObject param) {

    }

    private int parseViewModeFromUrl(String url, int defaultModel) {
        AppMethodBeat.i(17815);
        Uri uri = Uri.parse(url);
        // Uri.getQueryParameter throws for non-hierarchical URIs such as "mailto:x", so those
        // return the default before the lookup.
        if (uri.isOpaque()) {
            AppMethodBeat.o(17815);
            return defaultModel;
        }
        // Numbers outside 0 to 3 are kept as they are; updateByViewMode then treats them like 3.
        String viewMode = uri.getQueryParameter("_viewmode");
        int result = defaultModel;
        if (viewMode != null) {
            try {
                result = Integer.parseInt(viewMode);
            } catch (NumberFormatException e) {
            }
        }
        AppMethodBeat.o(17815);
        return result;
    }

    /**
     * URLs whose host is missing or has no dot, such as relative paths or "localhost", come back
     * untouched, with neither parameter removal nor scheme conversion.
     */
    private String processURL(String url) {
        AppMethodBeat.i(18084);
        Uri tempURI = Uri.parse(url);

        String urlResult = tempURI.toString();
        if (tempURI.getHost() == null || !tempURI.getHost().contains(".")) {
            urlResult = url;
        } else {
            // strip the QDKEY parameter from the url
            if (tempURI.toString().contains("QDKEY=YOUR_QD_KEY")) {
                if (tempURI.toString().contains("&")) {
                    if (tempURI.toString().endsWith("?QDKEY=YOUR_QD_KEY")) {
                        urlResult = tempURI.toString().replace("?QDKEY=YOUR_QD_KEY", "");
                    } else if (tempURI.toString().endsWith("&QDKEY=YOUR_QD_KEY")) {
                        urlResult = tempURI.toString().replace("&QDKEY=YOUR_QD_KEY", "");
                    } else if (tempURI.toString().contains("?QDKEY=YOUR_QD_KEY")) {
                        urlResult = tempURI.toString().replace("QDKEY=YOUR_QD_KEY&", "");
                    } else if (tempURI.toString().contains("QDKEY=YOUR_QD_KEY&")) {
                        urlResult = tempURI.toString().replace("QDKEY=YOUR_QD_KEY&", "");
                    }
                } else {
                    urlResult = tempURI.toString().split("\\?")[0];
                }
            }
            // Only URLs with a dotted host reach UrlUtil.toHttpsUrl, whether or not they carried
            // the QDKEY pair.
            urlResult = UrlUtil.toHttpsUrl(urlResult);
        }

        AppMethodBeat.o(18084);
        return urlResult;
    }

    /**
     * intentIndex is the requested start page; intentTitles is split on ";" like the URL list and
     * matched to pages by position.
     */
    private void processUrlAndTitle(String intentTitles, int intentIndex) {
        AppMethodBeat.i(17804);
        String[] urls = null;
        String[] titles = null;

        if (url != null && url.length() > 0) {
            // "a.com/x;b.com/y" yields two pages; a value made only of semicolons splits to an
            // empty array and is then used whole as a single page, so mItems always gets at least
            // one entry here.
            urls = url.split(";");
            if (urls.length <= 0) {
                urls = new String[]{url};
            } else if (intentTitles != null && intentTitles.length() > 0) {
                titles = intentTitles.split(";");
                if (titles.length <= 0) {
                    titles = new String[]{intentTitles};
                }
            }
        }

        // With no "Url" extra nothing is built: mItems and the adapter stay null, and
        // getCurrentFragment returns null.
        if (urls != null) {
            for (int i = 0; i < urls.length; i++) {
                urls[i] = processURL(urls[i]);
            }

            mItems = new ArrayList<>();
            boolean hasTransparent = false;
            for (int i = 0; i < urls.length; i++) {
                BrowserPagerAdapter.PageInfo pageInfo = new BrowserPagerAdapter.PageInfo();
                pageInfo.url = urls[i];
                if (titles != null && i < titles.length) {
                    pageInfo.title = titles[i];
                }
                pageInfo.type = parseViewModeFromUrl(pageInfo.url, mDefaultViewMode);
                // View modes 0 and 1 make a page draw under a transparent title bar; one such page
                // switches the whole activity to full-screen layout.
                if (pageInfo.type == 0 || pageInfo.type == 1) {
                    hasTransparent = true;
                }
                mItems.add(pageInfo);
            }

            if (hasTransparent) {
                isWebViewFullScreen = true;
                setTransparent(true);

                // The title bar gets the status bar height as top padding (from KitKat on) and the
                // pager gets no margin, so content starts at the screen top.
                int top = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    top = ScreenUtil.getStatusBarHeight();
                }
                updateTitleBarLayout(top, 0);

                // Opaque pages in a mixed set are pushed below the bar by their own margin, for
                // example a 72px status bar plus a 132px title gives 204px.
                int marginTop = top + mTitleBarHeight;
                for (BrowserPagerAdapter.PageInfo pageInfo : mItems) {
                    if (pageInfo.type != 0 && pageInfo.type != 1) {
                        pageInfo.marginTop = marginTop;
                    }
                }
            } else {
                isWebViewFullScreen = false;
                setTransparent(false);
                // Without transparent pages the pager sits directly below the bar, or at the top
                // when isShowTop is false.
                updateTitleBarLayout(0, isShowTop ? mTitleBarHeight : 0);
            }

            mWebViewPaperAdapter = new BrowserPagerAdapter(getSupportFragmentManager(), mItems);
            // Only the presence of the "PacketSquare" extra matters; every page receives that key
            // with an empty string.
            if (getIntent() != null && getIntent().hasExtra("PacketSquare")) {
                Bundle b = new Bundle();
                b.putString("PacketSquare", "");
                mWebViewPaperAdapter.setExtraArguments(b);
            }

            // Each page's WebViewClient is wrapped in TrackingWebViewClient so page loads update
            // the title bar buttons; the chrome client is used unchanged.
            mWebViewPaperAdapter.setWebViewClientHook(new QDBrowserFragment.WebViewClientHook() {
                @NonNull
                @Override
                public WebViewClient wrapWebViewClient(@NonNull WebViewClient client) {
                    AppMethodBeat.i(21380);
                    TrackingWebViewClient trackingWebViewClient = new TrackingWebViewClient(client);
                    AppMethodBeat.o(21380);
                    return trackingWebViewClient;
                }

                @NonNull
                @Override
                public WebChromeClient wrapChromeClient(@NonNull WebChromeClient client) {
                    return client;
                }
            });
            mViewPager.setAdapter(mWebViewPaperAdapter);
            mViewPager.setNotInterceptIndex(1);

            // Clamps the requested page into range: pageIndex 5 with 3 pages gives 2, and -1 gives
            // 0.
            int startIndex = Math.max(0, Math.min(intentIndex, mWebViewPaperAdapter.getCount() - 1));
            mViewPager.setCurrentItem(startIndex, true);

            // Applies the start page's style directly, since the page listener only reacts when a
            // position differs from pageIndex.
            updateByViewMode(mItems.get(startIndex).type);
            titleView.indicator.bindViewPager(mViewPager, startIndex);
            // Tapping a title in the indicator moves the pager to that page with animation.
            titleView.indicator.setOnTitleClickedListener(this::setCurrentPage);
        }
        AppMethodBeat.o(17804);
    }

    /**
     * @param titleHeight (像素)
     */
    private void resetTitleBarHeight(int titleHeight) {
        // Stores the new height and sets the bar's layout height only when it differs; the pager
        // margin follows only outside full-screen layout, and passing -1 keeps the title padding
        // unchanged.
        AppMethodBeat.i(17925);
        if (titleView != null && mTitleBarHeight != titleHeight) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            params.height = titleHeight;
            mTitleBarHeight = titleHeight;
            if (!isWebViewFullScreen) {
                updateTitleBarLayout(-1, titleHeight);
            }
        }
        AppMethodBeat.o(17925);
    }


    private void setHeader(JSONObject param) {
        AppMethodBeat.i(18032);
        if (param != null) {
            if (param.has("height")) {
                // "height" is given in dp and falls back to 50 when not an integer; 50 becomes 150
                // pixels at density 3, while a height of 0 leaves the bar's hidden state as it
                // was.
                int height = param.optInt("height", 50);
                height = DensityUtil.dpToPx(height);
                resetTitleBarHeight(height);

                if (mTitleBarHeight > 0) {
                    titleView.setBarHidden(false);
                }
            }

            // Detaches this activity as scroll listener of the current page, so scroll-driven
            // header changes stop until updateHeater attaches it again.
            WebView webView = getWebView();
            if (webView instanceof CustomWebView) {
                ((CustomWebView) webView).setOnCustomScrollChangeListener(null);
            }
        }

        AppMethodBeat.o(18032);
    }

    private void setHeaderLeft(JSONObject param, final View.OnClickListener listener) {
        AppMethodBeat.i(17930);
        titleView.setLeftButton(param, listener);
        AppMethodBeat.o(17930);
    }

    private void setHeaderRight(JSONObject param, final View.OnClickListener listener) {
        AppMethodBeat.i(17935);
        titleView.setRightButton(param, listener);
        AppMethodBeat.o(17935);
    }

    /**
     * Applies the gradient settings, then updateHeater colours the header for the present scroll
     * position and resumes scroll tracking.
     */
    private void setHeaderScrollGradient(JSONObject param) {
        AppMethodBeat.i(18019);
        if (param != null) {
            titleView.setHeaderScrollGradient(param);
            updateHeater();
        }
        AppMethodBeat.o(18019);
    }

    /**
     * Sets the refresh and source buttons, tells the current page the mode through
     * "_set_look_mode", which performCommand forwards to the fragment, and then records it; values
     * other than 1 and 2 skip the button changes but are still sent and stored.
     */
    private void setSourceMode(int mode) {
        AppMethodBeat.i(17885);
        switch (mode) {
            case MODE_NORMAL:
                titleView.refreshRefreshButton();
                titleView.rightView.setSourceModeStyle(false);
                break;
            case MODE_SOURCE:
                titleView.setShowRefresh(false);
                titleView.rightView.setSourceModeStyle(true);
                break;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("viewMode", mode);
            performCommand(null, "_set_look_mode", json, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mSourceMode = mode;
        AppMethodBeat.o(17885);
    }


    /**
     * The more button is wired to onShowMoreItemClicked, which asks the page fragment to open its
     * own more dialog with the same param and callback.
     */
    private void showMore(JSONObject param, final Callback<String> callback) {
        AppMethodBeat.i(18092);
        if (titleView != null) {
            titleView.rightView.setMoreBtnListener(true,
                    v -> onShowMoreItemClicked(param, callback, v)
            );
        }
        AppMethodBeat.o(18092);
    }

    private void unsetHeaderRight() {
        AppMethodBeat.i(17939);
        titleView.rightView.hideRightBtn();
        AppMethodBeat.o(17939);
    }

    /**
     * Modes 0 and 1 turn status bar dark mode off, while 2, 3 and any other value turn it on;
     * titleView.setStyle receives the raw value.
     */
    private void updateByViewMode(int viewModeType) {
        AppMethodBeat.i(18047);
        if (mCurrentViewMode != viewModeType) {
            mCurrentViewMode = viewModeType;
            switch (viewModeType) {
                case 0:
                    StatusBarUtil.setStatusBarDarkMode(this, false);
                    break;
                case 1:
                    StatusBarUtil.setStatusBarDarkMode(this, false);
                    break;
                case 2:
                    StatusBarUtil.setStatusBarDarkMode(this, true);
                    break;
                case 3:
                default:
                    StatusBarUtil.setStatusBarDarkMode(this, true);
                    break;
            }

            titleView.setStyle(viewModeType);
        }
        AppMethodBeat.o(18047);
    }

    /**
     * A negative argument leaves that value unchanged; padding is only applied when the title has
     * a browserTop view.
     */
    private void updateTitleBarLayout(int paddingTop, int marginTop) {
        AppMethodBeat.i(18003);
        if (titleView.browserTop != null) {
            if (paddingTop >= 0 && mTitlePaddingTop != paddingTop) {
                titleView.setPadding(0, paddingTop, 0, 0);
                mTitlePaddingTop = paddingTop;
            }
        }
        if (mViewPager != null) {
            if (marginTop >= 0 && mWebViewMarginTop != marginTop) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
                layoutParams.setMargins(0, marginTop, 0, 0);
                mWebViewMarginTop = marginTop;
            }
        }
        AppMethodBeat.o(18003);
    }

    /**
     * Used by the title indicator; the page listener then restyles for the newly selected page.
     */
    private void setCurrentPage(int pos) {
        AppMethodBeat.i(18115);
        mViewPager.setCurrentItem(pos, true);
        AppMethodBeat.o(18115);
    }

    private void onShowMoreItemClicked(JSONObject param, final Callback<String> callback, View view) {
        AppMethodBeat.i(18111);
        // The dialog belongs to the page on screen when the button is tapped, which may differ
        // from the page shown when showMore ran.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof QDBrowser) {
            ((QDBrowser) fragment).performCommand(null, "_show_more_dialog", param, callback);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(18111);
    }

    /**
     * Hands the login result back to the caller through the launching intent's extras with
     * RESULT_OK, then closes the screen.
     */
    public void autonLogin(String ticket, String code, String message) {
        AppMethodBeat.i(17850);
        Intent intent = getIntent();
        intent.putExtra("Ticket", ticket);
        intent.putExtra("Code", code);
        intent.putExtra("Message", message);
        setResult(RESULT_OK, intent);
        finish();
        AppMethodBeat.o(17850);
    }


    @Override
    public void checkTeenagerMode() {
        // Runs from onCreate; it either shows the teenager error view once or calls initData,
        // never both.
        AppMethodBeat.i(17660);
        boolean customAction = false;
        Logger.d(getTag(), "url -> " + url);
        if (isTeenagerModeOn()) {
            for (String excludeUrl : TEENAGER_EXCLUDE_URLS) {
                // Matched against the raw "Url" extra, so a hit in any of several
                // semicolon-separated URLs blocks every page.
                if (url != null && url.contains(excludeUrl)) {
                    customAction = true;
                    showTeenagerErrorView("");
                    break;
                }
            }

            if (!customAction) {
                initData();
            }
        } else {
            initData();
        }
        AppMethodBeat.o(17660);
    }

    @CheckResult
    @Nullable
    protected final Fragment getCurrentFragment() {
        // Returns the adapter's item at the pager position, or null before processUrlAndTitle has
        // built the adapter or when the position is out of range.
        AppMethodBeat.i(17577);
        if (mViewPager != null && mWebViewPaperAdapter != null) {
            int currentItemIndex = mViewPager.getCurrentItem();
            if (currentItemIndex < mWebViewPaperAdapter.getCount()) {
                Fragment fragment = mWebViewPaperAdapter.getItem(currentItemIndex);
                AppMethodBeat.o(17577);
                return fragment;
            }
        }
        AppMethodBeat.o(17577);
        return null;
    }

    public String getUrl() {
        return url;
    }

    @Nullable
    @Override
    public WebView getWebView() {
        // Null when there is no current fragment or it does not implement QDBrowser.
        AppMethodBeat.i(17596);
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof QDBrowser) {
            WebView webView = ((QDBrowser) fragment).getWebView();
            AppMethodBeat.o(17596);
            return webView;
        }
        AppMethodBeat.o(17596);
        return null;
    }

    @Override
    public boolean goBack() {
        // Returns false when the page cannot go back; onKeyDown then closes the activity.
        AppMethodBeat.i(17586);
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof QDBrowser) {
            boolean back = ((QDBrowser) fragment).goBack();
            AppMethodBeat.o(17586);
            return back;
        }
        AppMethodBeat.o(17586);
        return false;
    }


    @Override
    public boolean handleMessage(Message msg) {
        // A message with arg1 of 2 carries page source text in obj: the screen enters source mode
        // and the text reaches the page as "data" of "_set_source_text"; returning false lets the
        // Handler's own handling run as well.
        AppMethodBeat.i(17869);
        if (msg.arg1 == 2) {
            setSourceMode(MODE_SOURCE);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("data", msg.obj);
                performCommand(null, "_set_source_text", jsonObject, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(17869);

        return false;
    }


    public void initData() {
        // Reads the launching intent: "lock" freezes paging, "isShowShare", "isShowRefresh" and
        // "isShowTop" configure the bar, and "viewMode" sets the default page mode before the
        // pages are built.
        AppMethodBeat.i(17718);
        Intent intent = getIntent();
        // Read again here; onCreate sets it earlier because checkTeenagerMode needs it before this
        // method runs.
        url = intent.getStringExtra("Url");
        String intentTitles = intent.getStringExtra("titles");
        int intentPageIndex = intent.getIntExtra("pageIndex", 0);
        boolean intentLock = intent.getBooleanExtra("lock", false);
        if (intentLock) {
            mViewPager.lock();
        }
        titleView.setShowShare(intent.getBooleanExtra("isShowShare", false));
        isShowTop = intent.getBooleanExtra("isShowTop", true);
        titleView.setShowRefresh(intent.getBooleanExtra("isShowRefresh", false));
        String viewMode = intent.getStringExtra("viewMode");
        if (viewMode != null) {
            try {
                mDefaultViewMode = Integer.parseInt(viewMode);
            } catch (NumberFormatException e) {
            }
        }
        isNeedRefresh = intent.getBooleanExtra("isCheckIn", false);
        // Source viewing is enabled only for one channel flag value; otherwise isShowSource stays
        // false and the share and source buttons send nothing.
        if (!TextUtils.isEmpty(DeviceProfile.getInstance().getChannelFlag()) && "jiechi".equals(DeviceProfile.getInstance().getChannelFlag())) {
            isShowSource = true;
        }

        titleView.refreshShare();

        // Hiding the bar here also makes processUrlAndTitle give the pager no top margin when no
        // page is transparent.
        if (!isShowTop) {
            titleView.setBarHidden(true);
        }
        processUrlAndTitle(intentTitles, intentPageIndex);
        AppMethodBeat.o(17718);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        AppMethodBeat.i(17838);
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach only the page on screen, not the other pages in the pager.
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        AppMethodBeat.o(17838);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(17915);
        switch (view.getId()) {
            case R.id.btn_refresh:
                WebView webView = getWebView();
                if (webView != null) {
                    webView.reload();
                }
                break;
            case R.id.btn_share:
                // Sends "_share_source" to the current page only when source viewing is enabled.
                if (isShowSource) {
                    performCommand(null, "_share_source", null, null);
                }
                break;
            case R.id.btn_code_source:
                // In source mode (2) the button returns to normal view; otherwise it injects
                // script that hands the page HTML to window.QidianPlugin.showSource and relabels
                // the button, leaving mSourceMode unchanged here. With source viewing disabled the
                // tapped button hides itself.
                if (isShowSource) {
                    if (mSourceMode == 2) {
                        titleView.rightView.setSourceBtnTxt(getString(R.string.wv));
                        setSourceMode(MODE_NORMAL);
                    } else {
                        if (getWebView() != null) {
                            getWebView().loadUrl("javascript:window.QidianPlugin.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                            titleView.rightView.setSourceBtnTxt(getString(R.string.ws));
                        }
                    }
                } else
                    view.setVisibility(View.GONE);
                break;
            case R.id.imgBack:
            case R.id.tvBack:
                // The back arrows only step back in page history; unlike the back key they never
                // close the screen.
                goBack();
                break;
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(17915);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(17632);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qdbrowser_new);
        // Set before checkTeenagerMode, which matches it against the excluded list.
        url = getIntent().getStringExtra("Url");

        findViews();
        checkTeenagerMode();
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(17632);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(17832);
        // The back key is always consumed; when the page has no history to go back to, the screen
        // closes with RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!goBack()) {
                setResult(RESULT_CANCELED);
                finish();
            }
            AppMethodBeat.o(17832);
            return true;
        }
        boolean onKeyDown = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(17832);
        return onKeyDown;
    }

    @Override
    public void onNetworkStateChangeToConnected() {
        AppMethodBeat.i(17604);
        // Only the page on screen learns of the reconnect; the call arrives through the listener
        // from registerNetworkChangeListener.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof QDBrowser) {
            ((QDBrowser) fragment).onNetworkStateChangeToConnected();
        }
        AppMethodBeat.o(17604);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(17820);
        super.onResume();
        // Restores status bar darkness for the current view mode on each resume, with the same
        // rule as updateByViewMode.
        StatusBarUtil.setStatusBarDarkMode(this, mCurrentViewMode != 0 && mCurrentViewMode != 1);
        AppMethodBeat.o(17820);
    }

    @Override
    public void onSChanged(int l, int t, int oldl, int oldt) {
        AppMethodBeat.i(17985);
        // Called by the page's CustomWebView while this activity is its scroll listener;
        // updateHeater attaches it and setHeader detaches it.
        titleView.updateHeaderOnScroll(l, t, oldl, oldt);
        AppMethodBeat.o(17985);
    }

    @Override
    public boolean performCommand(@Nullable String svrId, @NonNull String cmd, @Nullable JSONObject param, @Nullable final Callback<String> callback) {
        AppMethodBeat.i(17557);
        // Header commands are handled here and report true whether or not they took effect; any
        // other command goes to the current page fragment, whose result is returned, or false when
        // there is none.
        boolean status = false;

        switch (cmd) {
            case "setHeader":
                setHeader(param);
                status = true;
                break;
            case "setHeaderLeft":
                setHeaderLeft(param,
                        v -> {
                            AppMethodBeat.i(18135);
                            if (callback != null) {
                                callback.call(0, null);
                            }
                            AppClickTracker.trackView(v);
                            AppMethodBeat.o(18135);
                        }
                );
                status = true;
                break;
            case "setHeaderRight":
                setHeaderRight(param,
                        v -> {
                            AppMethodBeat.i(18126);
                            if (callback != null) {
                                callback.call(0, null);
                            }
                            AppClickTracker.trackView(v);
                            AppMethodBeat.o(18126);
                        }
                );
                status = true;
                break;
            case "unsetHeaderRight":
                unsetHeaderRight();
                status = true;
                break;
            case "resetViewMode":
                resetWebViewModeByCommand(param);
                status = true;
                break;
            case "browserTitleBarClick":
                // The bar area becomes clickable only when a callback was given, yet the command
                // still reports true.
                if (titleView != null && callback != null) {
                    View clickView = titleView.findViewById(R.id.browser_top);
                    clickView.setOnClickListener(
                            view -> {
                                AppMethodBeat.i(18120);
                                callback.call(0, null);
                                AppClickTracker.trackView(view);
                                AppMethodBeat.o(18120);
                            }
                    );
                }
                status = true;
                break;
            case "showMore":
                showMore(param, callback);
                status = true;
                break;
            case "hideMore":
                hideMore(param);
                status = true;
                break;
        }
        if (status) {
            AppMethodBeat.o(17557);
            return true;
        }
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof QDBrowser) {
            status = ((QDBrowser) fragment).performCommand(svrId, cmd, param, callback);
        }
        AppMethodBeat.o(17557);
        return status;
    }

    @Override
    public int pluginStartActivityForResult(WebPlugin sourcePlugin, Intent intent, byte callbackId) {
        AppMethodBeat.i(17612);
        // Delegates to WebPlugin's static helper with this activity as host and returns its
        // result.
        int result = WebPlugin.startActivityForResult(this, sourcePlugin, intent, callbackId);
        AppMethodBeat.o(17612);
        return result;
    }

    /**
     * 注册网络监听事件
     */
    @Override
    protected NetworkStateChangeReceiver.OnNetworkConnectedListener registerNetworkChangeListener() {
        AppMethodBeat.i(17854);
        // Network reconnects are routed to onNetworkStateChangeToConnected, which passes them on
        // to the page on screen.
        NetworkStateChangeReceiver.OnNetworkConnectedListener onNetworkConnectedListener = this::onNetworkStateChangeToConnected;
        AppMethodBeat.o(17854);
        return onNetworkConnectedListener;
    }

    @Override
    public void requestCharge(String url, int ref) {
        AppMethodBeat.i(17949);
        charge(url, ref);
        AppMethodBeat.o(17949);
    }

    @Override
    public void requestClose() {
        AppMethodBeat.i(17953);
        finish();
        AppMethodBeat.o(17953);
    }

    @Override
    public void requestClose(int resultCode, Intent result) {
        AppMethodBeat.i(17956);
        // The result is set before finishing so the caller receives it.
        setResult(resultCode, result);
        finish();
        AppMethodBeat.o(17956);
    }

    @Override
    public void requestLogin() {
        AppMethodBeat.i(17945);
        login();
        AppMethodBeat.o(17945);
    }

    @Override
    public void requestStatusBarTransparent(boolean transparent) {

    }

    public void selfLogin(String ticket) {
        // Like autonLogin, but returns only the "Ticket" extra.
        AppMethodBeat.i(17843);
        Intent intent = getIntent();
        intent.putExtra("Ticket", ticket);
        setResult(RESULT_OK, intent);
        finish();
        AppMethodBeat.o(17843);
    }

    @Override
    public void setAutoUpdateImpl(UpdateDialogController controller) {
        AppMethodBeat.i(17566);
        // Passes the controller to the page on screen only.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof QDBrowser) {
            ((QDBrowser) fragment).setAutoUpdateImpl(controller);
        }
        AppMethodBeat.o(17566);
    }

    @Override
    public void setStatusBarColor(int color, boolean isDarkMode) {

    }


    public void setShareCallback(QDAppApiPlugin.ShareCallback callback) {
        // Kept for handleShareResult; a later call replaces the earlier callback.
        mShareCallback = callback;
    }

    public void updateHeater() {
        // Uses the scrolled header colour when the page's vertical scroll exceeds the title's
        // scrollEndOffset, for example 300px against an offset of 200, and the unscrolled colour
        // otherwise or with no WebView; it also registers this activity for scroll updates so
        // onSChanged keeps the header in step.
        AppMethodBeat.i(17973);
        WebView webView = getWebView();
        boolean sourceMode = false;
        if (webView != null) {
            if (webView.getWebScrollY() > titleView.scrollEndOffset) {
                sourceMode = true;
            }
            if (webView instanceof CustomWebView) {
                ((CustomWebView) webView).setOnCustomScrollChangeListener(this);
            }
        }
        titleView.setHeaderColor(sourceMode);
        AppMethodBeat.o(17973);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected boolean getFlingBackFeature() {
        // Turns off the base activity's fling-back feature for this screen.
        return false;
    }

    /**
     * Wraps each page's WebViewClient; both overrides call the wrapped client first and then
     * update the title bar buttons.
     */
    class TrackingWebViewClient extends DelegatingWebViewClient {
        TrackingWebViewClient(WebViewClient client) {
            super(client);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            AppMethodBeat.i(21409);
            super.onPageFinished(webView, s);
            if (isShowSource) {
                // After each load the source button reappears when source viewing is enabled.
                titleView.rightView.setSourceBtnVisible(true);
            }
            AppMethodBeat.o(21409);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            AppMethodBeat.i(21415);
            super.onPageStarted(webView, s, bitmap);
            // Each new load clears the right-side buttons, so buttons set for the previous page
            // disappear until set again.
            titleView.rightView.hideAllButtons();
            AppMethodBeat.o(21415);
        }
    }
}
