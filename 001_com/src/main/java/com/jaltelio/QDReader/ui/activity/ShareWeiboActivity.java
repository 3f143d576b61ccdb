/*
 * Shares an item whose target must be 5 through a lazily created WeiboShare, and finishes when the
 * share completes or fails. onCreate validates the item and shows a loading view. Bitmap shares
 * with images start at once; otherwise the activity first asks a server for a short URL and
 * rewrites the item's Url. shareCallBack reports success on the IO pool and then finishes through
 * doFinish, and onActivityResult hands results back to the same handler instance.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.CommonApi;
import com.jaltelio.QDReader.component.share.ShareBase;
import com.jaltelio.QDReader.component.share.ShareRequest;
import com.jaltelio.QDReader.component.share.WeiboShare;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.net.URLEncoder;

public class ShareWeiboActivity extends Activity {
    private ShareItem mShareItem;
    private ShareBase mShareInstance;

    /**
     * Finishes on success and failure alike; an empty message on either path shows no toast.
     */
    private ShareBase.ShareCallBack shareCallBack = new ShareBase.ShareCallBack() {

        @Override
        public void onComplete(boolean result, String message, ShareItem mShareItem) {
            if (result) {
                addStatus(mShareItem);
            }
            ShareWeiboActivity.this.doFinish(message);
        }
    };

    /**
     * Creates the handler only once; later calls keep the same instance, so the handler that
     * started the share is also the one that receives onActivityResult.
     */
    private void createShareInstance() {
        if (mShareInstance == null) {
            mShareInstance = new WeiboShare(this);
        }
    }

    private void doFinish(String message) {
        if (message != null && message.length() > 0) {
            QDToast.show(this, message, 1);
        }
        finish();
    }

    /**
     * Runs the report and the page notification on the IO pool with the same form fields as
     * ShareActivity; a ShareType with no case, such as 1, opens no page.
     */
    public void addStatus(final ShareItem shareItem) {
        ThreadPools.getIoPool().submit(new Runnable() {
            @Override
            public void run() {
                QDHttpClient.Builder builder = new QDHttpClient.Builder();
                builder.setCacheEnabled(true);
                QDHttpClient client = builder.build();
                ContentValues values = new ContentValues();
                values.put("tg", String.valueOf(shareItem.ShareTarget));
                values.put("bid", String.valueOf(shareItem.BookId));
                values.put("t", String.valueOf(shareItem.ShareType));
                values.put("s", "1");
                values.put("gid", QDUserManager.getInstance().getGUID());
                values.put("sw", URLEncoder.encode(shareItem.Description));
                values.put("cid", String.valueOf(shareItem.ChapterId));
                client.post(Urls.getShareSuccessAddStatusUrl(), values);
                // notify the page type that matches the shared content
                switch (shareItem.ShareType) {
                    case 0:
                        CommonApi.openPage(ShareWeiboActivity.this, 800, shareItem.BookId, shareItem.BookId, shareItem.ShareTarget, null);
                        break;
                    case 22:
                        CommonApi.openPage(ShareWeiboActivity.this, 701, shareItem.BookId, shareItem.ReviewId, shareItem.ShareTarget, null);
                        break;
                    case 23:
                        CommonApi.openPage(ShareWeiboActivity.this, 1800, shareItem.BookId, shareItem.ReviewId, shareItem.ShareTarget, null);
                        break;
                    case 16:
                        CommonApi.openPage(ShareWeiboActivity.this, 800, shareItem.BookId, shareItem.BookId, shareItem.ShareTarget, null);
                        break;
                    case 18:
                        CommonApi.openPage(ShareWeiboActivity.this, 301, shareItem.BookId, shareItem.PostId, shareItem.ShareTarget, null);
                        break;
                    case 7:
                        CommonApi.openPage(ShareWeiboActivity.this, 700, shareItem.BookId, shareItem.ReviewId, shareItem.ShareTarget, null);
                        break;
                    case 26:
                        CommonApi.openPage(ShareWeiboActivity.this, 1800, shareItem.BookId, shareItem.ReviewId, shareItem.ShareTarget, null);
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the handler kept by createShareInstance.
        mShareInstance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // A failed read or cast is logged and leaves mShareItem null, which the next check turns
        // into the parameter error.
        try {
            mShareItem = (ShareItem) intent.getSerializableExtra("ShareItem");
        } catch (Exception e) {
            Logger.exception(e);
        }


        // Only target 5 is accepted; a missing item or any other target finishes with an error
        // toast.
        if (mShareItem == null || mShareItem.ShareTarget != 5) {
            doFinish("分享失败，参数错误");
            return;
        }

        createShareInstance();

        if (!mShareInstance.isAppInstalled()) {
            doFinish("分享失败，请安装新浪微博客户端后重试");
            return;
        }

        QDUIBaseLoadingView loadingView = new QDUIBaseLoadingView(this);
        loadingView.playAnimationStyle(1);

        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER);
        layout.addView(loadingView, -2, -2);

        layout.setBackgroundColor(ContextCompat.getColor(this, R.color.ci));
        setContentView(layout);


        // Bitmap shares with at least one image skip the short URL request; the second
        // createShareInstance call keeps the handler already created above.
        if (mShareItem.ShareBitmap && mShareItem.ImageUrls != null && mShareItem.ImageUrls.length > 0) {
            BusHolder.getBus().post(new ShareRequest(405, new Object[]{this.mShareItem}));
            createShareInstance();
            mShareInstance.startShare(this, mShareItem, shareCallBack);
        } else {
            // A blank Url finishes without a toast and without sharing.
            if (StringUtils2.isBlank(mShareItem.Url)) {
                finish();
            } else {
                // shorten the url before sharing it
                QDHttpClient httpClient = new QDHttpClient.Builder().build();
                // The request is tagged with this activity's toString(); the callbacks either
                // start the share or finish.
                httpClient.get(this.toString(), Urls.getShortUrl(mShareItem.Url), new ResultCallback() {
                    @Override
                    public void onError(QDHttpResp resp) {
                        // The error code from the response is appended in brackets to the toast
                        // text.
                        doFinish("网络异常，请检查网络(" + resp.getErrorCode() + ")");
                    }

                    @Override
                    public void onSuccess(QDHttpResp resp) {
                        if (resp != null && resp.isSuccess()) {
                            BusHolder.getBus().post(new ShareRequest(405, new Object[]{ShareWeiboActivity.this.mShareItem}));
                            mShareItem.Url = "http://shortlink.example/" + resp.getData();
                            createShareInstance();
                            mShareInstance.startShare(ShareWeiboActivity.this, mShareItem, shareCallBack);
                        } else {
                            // Unlike onError, this path shows a toast without the error code, then finishes.
                            doFinish("网络异常，请检查网络");
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears QDToast's shared map before destruction; the isEmpty check only skips a clear
        // that is not needed.
        if (!QDToast.toastMap.isEmpty()) {
            QDToast.toastMap.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
