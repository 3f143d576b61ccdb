/*
 * Shows a paged list of game tasks fetched from the server and, below it, an optional web page in
 * a basement layout. loadData requests page mPageIndex of PAGE_SIZE items, appends the parsed
 * items to dataList (clearing it first for page 1) and rebinds the adapter. mTotalSize from the
 * response decides whether more pages can be loaded. Once every record is loaded, or the request
 * fails, initAD asks for an ad; a non-empty ActionUrl enables the basement and loads that URL into
 * webView. A child activity's result marks matching tasks with stage 3, and onDestroy tears the
 * web view down.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.ChapterApi;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.webview.BaseWebChromeClient;
import com.jaltelio.QDReader.framework.webview.BaseWebViewClient;
import com.jaltelio.QDReader.framework.webview.CustomWebView;
import com.jaltelio.QDReader.webview.engine.PluginClassRegistry;
import com.jaltelio.QDReader.framework.widget.basement.ScrollBasementLayout;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.repository.entity.WallOfferGameTaskItem;
import com.jaltelio.QDReader.ui.adapter.WallOfferGameAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.jaltelio.QDReader.webview.QDAuthorizeConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallOfferGameActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Items requested per page, passed with mPageIndex to getGameTaskListUrl.
     */
    private static final int PAGE_SIZE = 10;

    private QDSuperRefreshLayout recyclerView;
    private WallOfferGameAdapter adapter;
    private List<WallOfferGameTaskItem> dataList = new ArrayList<>();
    /**
     * 1-based page of the latest request. Refresh resets it to 1, and load more increments it
     * before requesting. A failed load-more request decrements it again, so the same page is asked
     * for next time.
     */
    private int mPageIndex = 1;
    /**
     * Total record count from ReturnData.page.recordcount, kept from the last response that had a
     * page object. Example with 25 records: pages 1 and 2 leave dataList at 10 and 20, both below
     * 25, so load more stays on. Page 3 brings it to 25, and the list is marked complete.
     */
    private int mTotalSize = 0;

    /**
     * ActionUrl of the last ad read by initAD; only a non-empty value turns the basement on.
     */
    private String actionUrl = "";

    private ScrollBasementLayout scrollBasementLayout;
    private CustomWebView webView;
    private BaseWebChromeClient mWebChromeClient;//H5相关
    private BaseWebViewClient mWebViewClient;

    public WallOfferGameActivity()
    {
        AppMethodBeat.i(18780);
        AppMethodBeat.o(18780);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        AppMethodBeat.i(18795);
        super.onCreate(savedInstanceState);
        showToolbar(true);

        setContentView(R.layout.walloffer_game_activity_layout);

        setTitle(getString(R.string.cew));

        // init must run before initWebView, which uses the adapter, basement layout and web view
        // that init assigns. loadData(false) then shows the full loading state for page 1.
        init();
        initWebView();
        loadData(false);
        configActivityData(this, new HashMap<String, String>());

        AppMethodBeat.o(18795);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        AppMethodBeat.i(18810);
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and the returned intent is read for an int extra
        // named id. The default -1 means none was given, and nothing changes.
        if (resultCode == RESULT_OK)
        {
            int intExtra = data.getIntExtra("id", -1);
            if (intExtra == -1)
            {
                // Every early return calls AppMethodBeat.o with the same id as the matching i,
                // keeping the trace's enter and exit calls paired.
                AppMethodBeat.o(18810);
                return;
            }
            // Every item with that ibagid is updated, not just the first, and the adapter is then
            // told the whole data set changed.
            for (WallOfferGameTaskItem item : dataList)
            {
                if (item.ibagid == intExtra)
                {
                    item.istage = 3;
                }
            }
            if (adapter != null)
            {
                adapter.notifyDataSetChanged();
            }
        }
        AppMethodBeat.o(18810);
    }

    private void init()
    {
        AppMethodBeat.i(18833);
        scrollBasementLayout = (ScrollBasementLayout) findViewById(R.id.sbLayout);
        scrollBasementLayout.setOnSlideDetailsListener(new ScrollBasementLayout.OnSlideDetailsListener()
        {
            @Override
            public void onSlideDetails(ScrollBasementLayout.CurrentTargetIndex currentTargetIndex)
            {

            }
        });
        // The basement's web content; it stays unreachable until initAD enables the basement.
        webView = (CustomWebView)findViewById(R.id.wvBasement);

        recyclerView = (QDSuperRefreshLayout) findViewById(R.id.recyclerGameList);
        recyclerView.setLoadMoreEnable(true);

        recyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                AppMethodBeat.i(20715);
                // Refresh restarts from page 1; the success handler then clears dataList before
                // adding the new page.
                mPageIndex = 1;
                loadData(false);
                AppMethodBeat.o(20715);
            }
        });

        recyclerView.setOnLoadMoreListener(new QDSuperRefreshLayout.OnLoadMoreListener()
        {

            @Override
            public void loadMore()
            {
                AppMethodBeat.i(18344);
                // Asks for the next page only while fewer items are held than the server reported;
                // once the counts match, the listener does nothing.
                if (dataList.size() < mTotalSize)
                {
                    mPageIndex++;
                    loadData(true);
                }
                AppMethodBeat.o(18344);
            }
        });

        recyclerView.setErrorDataViewCallBack(new QDSuperRefreshLayout.ErrorDataViewCallback()
        {
            @Override
            public void onErrorWithData(String message)
            {
                AppMethodBeat.i(20880);
                // The error-with-data callback reloads the basement's web page, not the task list.
                webView.reload();
                AppMethodBeat.o(20880);
            }

            @Override
            public void onErrorStateChanged(boolean isError)
            {
            }
        });

        // Created here without a list so initWebView can configure it; bindView later gives it
        // dataList.
        adapter = new WallOfferGameAdapter(this);
        recyclerView.setAdapter(adapter);
        AppMethodBeat.o(18833);
    }

    private void initWebView()
    {
        AppMethodBeat.i(18872);

        // The end text and the basement start off; initAD switches both on only when an ad URL
        // arrives.
        adapter.setShowEndText(false);
        scrollBasementLayout.setBasementEnable(false);

        mWebChromeClient = new BaseWebChromeClient();
        mWebViewClient = new BaseWebViewClient(null)
        {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap)
            {
                AppMethodBeat.i(23582);
                super.onPageStarted(webView, s, bitmap);
                AppMethodBeat.o(23582);
            }

            @Override
            public void onPageFinished(WebView webView, String s)
            {
                AppMethodBeat.i(23587);
                super.onPageFinished(webView, s);
                AppMethodBeat.o(23587);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s)
            {
                AppMethodBeat.i(23590);
                boolean result = super.shouldOverrideUrlLoading(webView, s);
                AppMethodBeat.o(23590);
                return result;
            }

            @Override
            public void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError)
            {
                AppMethodBeat.i(23580);
                // On an SSL error, the page load waits for the user's choice in a dialog: continue
                // calls proceed, cancel calls cancel.
                TipDialogHelper2.showTipDialog(getBaseContext(), "", "SSL证书验证失败，是否继续？", "继续", "取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt)
                    {
                        AppMethodBeat.i(20456);
                        sslErrorHandler.proceed();
                        AppClickTracker.onDialogClick(paramDialogInterface,paramInt);
                        AppMethodBeat.o(20456);
                    }
                }, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt)
                    {
                        AppMethodBeat.i(19864);
                        sslErrorHandler.cancel();
                        AppClickTracker.onDialogClick(paramDialogInterface,paramInt);
                        AppMethodBeat.o(19864);
                    }
                });
                AppMethodBeat.o(23580);
            }
        };
        webView.setWebChromeClient(mWebChromeClient);
        webView.setWebViewClient(mWebViewClient);
        webView.setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength)
            {
                AppMethodBeat.i(17507);
                try
                {
                    // Downloads are not handled in the web view; the URL goes to an ACTION_VIEW
                    // intent. If parsing fails or no activity can handle it, the exception is
                    // logged and ignored.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    startActivity(intent);
                } catch (Exception e)
                {
                    Logger.exception(e);
                }
                AppMethodBeat.o(17507);
            }
        });
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocusFromTouch();
        // Any exception while configuring settings is logged, and the activity continues with the
        // web view as configured so far.
        try
        {
            WebSettings webSettings = webView.getSettings();
            if (webSettings != null)
            {
                webSettings.setJavaScriptEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                // Appends the app's suffix to the existing user agent rather than replacing it.
                webSettings.setUserAgentString(webSettings.getUserAgentString() + DeviceProfile.getInstance().getUserAgentSuffix());
                webSettings.setDomStorageEnabled(true);
                webSettings.setDatabaseEnabled(true);
                webSettings.setAppCacheEnabled(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                // Fixes text zoom at 100 percent so the page ignores the system font scale.
                webSettings.setTextZoom(100);
                // These two setters exist from API 16 (Jelly Bean), hence the version check. Both
                // turn off cross-origin and cross-file access for pages loaded from file URLs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    webSettings.setAllowUniversalAccessFromFileURLs(false);
                    webSettings.setAllowFileAccessFromFileURLs(false);
                }
            }
            PluginClassRegistry.setClass(QDAuthorizeConfig.class);
        } catch (Exception e)
        {
            Logger.exception(e);
        }
        AppMethodBeat.o(18872);
    }

    private void loadData(final boolean isLoadMore)
    {
        AppMethodBeat.i(18900);
        // Only a first or refresh load swaps the list for the loading view; load more keeps the
        // list visible.
        if (!isLoadMore)
        {
            recyclerView.showLoading();
        }
        String url = String.valueOf(com.jaltelio.QDReader.component.api.Urls.getGameTaskListUrl(mPageIndex, PAGE_SIZE, 515));

        QDHttpClient qdHttpClient = new QDHttpClient.Builder().build();
        qdHttpClient.get(toString(), url, new ResultCallback()
        {
            @Override
            public void onError(QDHttpResp qdHttpResp)
            {
                AppMethodBeat.i(21678);
                // A failed load-more request undoes its page increment, and page 1 is never
                // decremented. The ad is still requested, so the basement can appear even when the
                // list fails.
                if (isLoadMore && mPageIndex > 1) mPageIndex--;
                error(qdHttpResp.getErrorMessage());
                initAD();
                AppMethodBeat.o(21678);
            }

            @Override
            public void onSuccess(QDHttpResp qdHttpResp)
            {
                AppMethodBeat.i(21720);
                // The refresh indicator stops on every success callback, before the response is
                // checked.
                recyclerView.setRefreshing(false);
                JSONObject jsonObject = qdHttpResp.toJsonObject();
                // A body that is not JSON, or a ReturnCode other than 1, is handled as an error
                // with the same page rollback. Unlike onError, these paths do not request the ad.
                if (jsonObject == null)
                {
                    if (isLoadMore && mPageIndex > 1) mPageIndex--;
                    error(qdHttpResp.getErrorMessage());
                    AppMethodBeat.o(21720);
                    return;
                }

                int code = jsonObject.optInt("ReturnCode", -1);
                if (code != 1)
                {
                    if (isLoadMore && mPageIndex > 1) mPageIndex--;
                    error(jsonObject.optString("ReturnMessage", ""));
                    AppMethodBeat.o(21720);
                    return;
                }
                JSONObject data = jsonObject.optJSONObject("ReturnData");
                JSONArray array = data.optJSONArray("data");

                // A missing data array ends the callback quietly: no rollback, no error and no
                // rebind.
                if (array == null)
                {
                    AppMethodBeat.o(21720);
                    return;
                }

                if (data.has("page"))
                {
                    mTotalSize = data.optJSONObject("page").optInt("recordcount");
                }

                // Page 1 replaces the list; later pages append to it.
                if (mPageIndex == 1)
                {
                    if (dataList.size() > 0)
                    {
                        dataList.clear();
                    }
                }

                int size = array.length();
                for (int i = 0; i < size; i++)
                {
                    dataList.add(new WallOfferGameTaskItem(array.optJSONObject(i)));
                }
                // Example: with mTotalSize 25 and 20 items held, load more stays enabled. At 25
                // items held, or if no page object ever raised mTotalSize above 0, the list is
                // marked complete and the ad is requested.
                if (mTotalSize > dataList.size())
                {
                    recyclerView.setLoadMoreComplete(false);
                } else
                {
                    initAD();
                    recyclerView.setLoadMoreComplete(true);
                }
                // Rebinds after every parsed page so the adapter sees the updated dataList.
                bindView();
                AppMethodBeat.o(21720);
            }
        });
        AppMethodBeat.o(18900);
    }

    private void initAD()
    {
        AppMethodBeat.i(18880);
        // Offline, no ad request is made, and the basement keeps whatever state it had.
        if(NetworkUtils2.isNetworkAvailable()) {
            ChapterApi.b(this, "lingbi", -1L, new ResultCallback()
            {
                // A failed ad request is ignored, leaving the end text and basement as they were.
                @Override
                public void onError(QDHttpResp qdHttpResp)
                {
                }

                @Override
                public void onSuccess(QDHttpResp qdHttpResp)
                {
                    AppMethodBeat.i(21190);
                    JSONObject jsonObject = qdHttpResp.toJsonObject();
                    if (jsonObject == null)
                    {
                        AppMethodBeat.o(21190);
                        return;
                    }
                    int code = jsonObject.optInt("Result");
                    // Only Result 0 is accepted, and only the first entry of Data is used.
                    if (code == 0)
                    {
                        JSONArray array = jsonObject.optJSONArray("Data");
                        JSONObject obj = array.optJSONObject(0);
                        if (obj != null)
                        {
                            QDADItem item = new QDADItem(obj, 3);
                            actionUrl = item.ActionUrl;
                            // A missing or empty ActionUrl leaves the end text and basement off; a
                            // non-empty one turns both on and loads the page.
                            if (!TextUtils.isEmpty(actionUrl))
                            {
                                adapter.setShowEndText(true);
                                scrollBasementLayout.setBasementEnable(true);
                                loadUrl(webView, actionUrl);
                            }
                        }
                    }
                    AppMethodBeat.o(21190);
                }
            });
        }
        AppMethodBeat.o(18880);
    }

    private void loadUrl(WebView wb, String url)
    {
        AppMethodBeat.i(18890);
        // The QDInfo header is sent only when the device's encrypted info is non-null and
        // non-empty; otherwise the URL loads with an empty header map.
        Map<String, String> map = new HashMap<>();
        String encryptedInfo = DeviceProfile.getInstance().getEncryptedInfo();
        if (encryptedInfo != null) {
            if (encryptedInfo.length() > 0) {
                map.put("QDInfo", encryptedInfo);
            }
        }
        wb.loadUrl(url, map);
        AppMethodBeat.o(18890);
    }

    private void error(String msg)
    {
        AppMethodBeat.i(18930);
        // With items already shown, the message appears as a long toast and as the loading error.
        // With an empty list, an offline device gets the ErrorCode message for -10004, and an
        // online one gets msg.
        if (dataList.size() > 0)
        {
            QDToast.show(WallOfferGameActivity.this, msg, Toast.LENGTH_LONG);
            recyclerView.setLoadingError(msg);
        } else if(!NetworkUtils2.isNetworkAvailable()){
            recyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
        }else {
            recyclerView.setLoadingError(msg);
        }
        AppMethodBeat.o(18930);
    }

    protected void bindView()
    {
        AppMethodBeat.i(18916);
        // adapter is assigned in init, so calls made after init take the second branch, handing
        // over the same dataList and refreshing the whole list.
        if (adapter == null)
        {
            adapter = new WallOfferGameAdapter(this);
            adapter.setList(dataList);
            recyclerView.setAdapter(adapter);
        } else
        {
            adapter.setList(dataList);
            adapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(18916);
    }

    @Override
    public void onClick(View v)
    {
        AppMethodBeat.i(18943);

        int id = v.getId();
        // Only the back button has an action here; every click is still passed to the tracker.
        if (id == R.id.btnBack)
        {
            finish();
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(18943);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected void onDestroy()
    {
        AppMethodBeat.i(18954);
        super.onDestroy();
        // Stops and destroys the web view, then drops the field so this activity no longer holds
        // it.
        if (webView != null)
        {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        AppMethodBeat.o(18954);
    }
}
