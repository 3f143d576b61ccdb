/*
 * Carries out a share through the Sina Weibo SDK from a short-lived activity. When the SDK's
 * request action starts it, it hands the intent to the SDK and finishes. When a ShareItem starts
 * it, it checks the Weibo app, shows a centered spinner and requests a short URL, whose result
 * goes to ShortUrlCallback. The SDK later reports through onResponse, which either finishes with a
 * toast or posts a ShareResultEvent. waitingResult and shareItem are shared across the lifecycle
 * callbacks and decide when the activity closes.
 */
package com.jaltelio.QDReader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.entity.ShareItem;
import com.jaltelio.QDReader.components.setting.CloudConfig;
import com.jaltelio.QDReader.components.share.ShareBase;
import com.jaltelio.QDReader.components.share.ShareResultEvent;
import com.jaltelio.QDReader.components.share.WeiboShare;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.core.util.AppEventBus;
import com.jaltelio.QDReader.widget.QDToast;
import com.jaltelio.QDReader.widget.loadingview.CircleProgressBar;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class ShareWeiboActivity extends Activity implements IWeiboHandler.Response {

    // 是否等待新intent的返回
    private boolean waitingResult = true;

    ShareBase shareBase;

    ShareItem shareItem;

    boolean newIntentReceived = false;

    ShareBase.ShareCallBack shareCallBack = new WeiboShareCallback(this);

    public ShareWeiboActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent lastIntent = getIntent();
        // The SDK action path calls registerWeibo first, because handleWeiboResponse is called on
        // weiboApi, which registerWeibo creates.
        if ("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY".equalsIgnoreCase(lastIntent.getAction())) {
            registerWeibo();
            weiboApi.handleWeiboResponse(lastIntent, this);
            finish();
        } else {
            shareItem = (ShareItem)lastIntent.getSerializableExtra("ShareItem");

            // Only ShareTarget 5 goes on to WeiboShare; a null item or any other target finishes
            // at once.
            if(shareItem != null && shareItem.ShareTarget == 5) {
                shareBase = new WeiboShare();
                // The app-installed check runs before the version check, and either failure
                // finishes without sending the request.
                if(!shareBase.isAppInstalled()) {
                    finishWithMessage("");
                }else if(!shareBase.isVersionSupported()) {
                    finishWithMessage("");
                }else {
                    // 显示一个弹出进度条的视图，提示正在分享
                    CircleProgressBar bar = new CircleProgressBar(this);
                    LinearLayout layout = new LinearLayout(this);
                    layout.setGravity(Gravity.CENTER);
                    layout.addView(bar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    setContentView(layout);
                    // The short-URL request is sent only after the spinner layout is in place.
                    new QDHttp().get(this, Urls.getShortUrl(shareItem.Url), new ShortUrlCallback(this));
                }
            }else {
                finishWithMessage("");
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // waitingResult starts true, so the first restart keeps the activity and clears the flag,
        // while a later restart with no new intent in between finishes it; onNewIntent sets the
        // flag again, which keeps the activity through the next restart.
        if(shareItem.ShareTarget != 5 || !waitingResult) {
            finish();
        }
        waitingResult = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        waitingResult = true;
        newIntentReceived = true;
        if(shareItem.ShareTarget == 5) {
            registerWeibo();
            // A false return from handleWeiboResponse means the intent was not handled, and the
            // activity closes.
            if(!weiboApi.handleWeiboResponse(intent, this)) {
                finishWithMessage("");
            }
        }
    }

    private void finishWithMessage(String msg) {
        // Toasts only a non-null, non-empty message, and finishes either way.
        if(msg != null && msg.length() > 0) {
            QDToast.Show(this, msg, Toast.LENGTH_LONG);
        }
        finish();
    }

    public void shareAsync(ShareItem item) {
        // Submits the share work as a ShareRunnable to the thread pool instead of running it on
        // the calling thread.
        QDThreadPool.getInstance(0).submit(new ShareRunnable(this, item));
    }

    private IWeiboShareAPI weiboApi;

    @Override
    public void onResponse(BaseResponse baseResp) {
        // When the result-toast flag is set, every code ends in finishWithMessage; for code 2, an
        // errMsg starting with auth f gets a fixed message, and any other errMsg is passed on as
        // it is.
        if(ShareActivity.showResultToast) {
            switch (baseResp.errCode) {
                case 0:
                    finishWithMessage("");
                    break;
                case 1:
                    finishWithMessage("");
                    break;
                case 2:
                    if(baseResp.errMsg != null && baseResp.errMsg.startsWith("auth f")) {
                        finishWithMessage("");
                    } else {
                        finishWithMessage(baseResp.errMsg);
                    }
                    break;
                default:
                    finishWithMessage("");
                    break;
            }
        } else {
            // Without toasts, each code maps to an event (0 to 401, 1 to 402, 2 to 403, anything
            // else to 404) and then the activity finishes.
            switch (baseResp.errCode) {
                case 0:
                    AppEventBus.getInstance().post(new ShareResultEvent(401));
                    break;
                case 1:
                    AppEventBus.getInstance().post(new ShareResultEvent(402));
                    break;
                case 2:
                    AppEventBus.getInstance().post(new ShareResultEvent(403));
                    break;
                default:
                    AppEventBus.getInstance().post(new ShareResultEvent(404));
                    break;
            }
            finish();
        }
    }

    private void registerWeibo() {
        // Creates and registers the API at most once per activity, using the app key from the
        // SinaWeibo entry in CloudConfig.
        if (weiboApi == null) {
            weiboApi = WeiboShareSDK.createWeiboAPI(this, CloudConfig.getInstance().getExternalAppConfig("SinaWeibo").AppKey);
            weiboApi.registerApp();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishing is delayed by 200 ms through a Handler on the calling thread's looper instead
        // of happening right away.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }
}
