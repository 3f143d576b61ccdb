/*
 * Runs a Sina Weibo share for a ShareItem passed in the intent, tells the user the outcome and
 * then closes. onCreate does one of two things. If the intent carries the Weibo SDK request
 * action, it hands the intent straight to the SDK. Otherwise it checks the item and the Weibo
 * client through ShareWeibo, shows a spinner, shortens the item's URL over HTTP and starts the
 * share. Results come back through the ShareBase callback, through onNewIntent feeding the SDK
 * (which calls onResponse), and through onRestart and onActivityResult, which close the screen
 * when no new intent arrives. Each route ends in doFinish, which toasts any non-empty message and
 * finishes.
 */
package com.jaltelio.QDReader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.components.share.ShareBase;
import com.jaltelio.QDReader.components.share.ShareWeibo;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.widget.loadingview.CircleProgressBar;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 微博分享接收Activity
 */
public class ShareWeiboActivity extends Activity implements IWeiboHandler.Response {

    /**
     * Starts true so the first onRestart after launch does not close the screen. onNewIntent sets
     * it again and onRestart clears it, so a restart with no intent in between finishes the
     * activity.
     */
    private boolean isNewIntent = true;//是否由新Intent引起的onRestart
    private ShareItem mShareItem;// 分享内容
    /** 微博分享相关实例 */
    private IWeiboShareAPI  mWeiboShareAPI = null;
    /**
     * Set once onNewIntent has run; the delayed check in onActivityResult reads it to tell a
     * returning Weibo response from a plain return.
     */
    private boolean isOnNewIntentInvoked = false;
    private ShareBase mShareInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // When the Weibo SDK relaunches this activity with its request action, the intent only
        // carries a response. It is dispatched to onResponse and the activity closes without using
        // the ShareItem path.
        if ("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY".equalsIgnoreCase(intent.getAction())) {
            createWeiboShareApi();
            mWeiboShareAPI.handleWeiboResponse(intent, ShareWeiboActivity.this);
            finish();
            return;
        }

        mShareItem = (ShareItem)intent.getSerializableExtra("ShareItem");

        // Only share target 5 is accepted; a missing item or any other target ends here with an
        // error toast.
        if (mShareItem == null || mShareItem.ShareTarget != 5){
            doFinish("分享失败，参数错误");
            return;
        }
        mShareInstance = new ShareWeibo();
        if (!mShareInstance.isAppInstalled()){
            doFinish("分享失败，请安装新浪微博客户端后重试");
            return;
        }
        if (!mShareInstance.isVersionSupported()){
            doFinish("分享失败，请升级新浪微博客户端后重试");
            return;
        }
        // A bare centered spinner is the whole UI while the short URL is fetched; -2 is
        // WRAP_CONTENT for both width and height.
        CircleProgressBar progressBar = new CircleProgressBar(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER);
        layout.addView(progressBar,-2,-2);
        setContentView(layout);

        QDHttp http = new QDHttp();
        http.get(this, Urls.getShortUrl(mShareItem.Url), new QDHttpCallback() {
            @Override
            public void onError(QDHttpResp resp) {
                doFinish("网络异常，请检查网络" + "(" + resp.getErrorCode() + ")");
            }
            @Override
            public void onSuccess(QDHttpResp resp) {
                // On a successful response the returned data becomes the path of the short link,
                // replacing the item's URL before sharing; any other response closes with a
                // network error.
                if (resp != null && resp.isSuccess()){
                    String shortUrl = "http://short.example/" + resp.getData();
                    mShareItem.Url = shortUrl;

                    if (mShareInstance == null) {
                        mShareInstance = new ShareWeibo();
                    }
                    mShareInstance.startShare(ShareWeiboActivity.this, mShareItem, shareCallBack);
                }else{
                    doFinish("网络异常，请检查网络");
                }
            }
        });
    }

    /**
     * 当由此Activity启动的其它Activity回来时会调用onRestart，自身onNewIntent中会更改isNewIntent为true
     * 如果不是新分享Activity带回来的结果，说明分享取消
     */
    @Override
    public void onRestart() {
        super.onRestart();
        // Finishes for any target other than 5, or when no onNewIntent has run since the last
        // restart.
        if ( mShareItem.ShareTarget != 5 || !isNewIntent){
            finish();
        }
        isNewIntent = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isNewIntent = true;
        isOnNewIntentInvoked = true;
        if (mShareItem.ShareTarget != 5){
            return;
        }
        createWeiboShareApi();
        // handleWeiboResponse returns false when the intent holds no Weibo response; the activity
        // then closes silently because doFinish skips empty messages.
        boolean re =  mWeiboShareAPI.handleWeiboResponse(intent, ShareWeiboActivity.this);
        if (!re){
        	doFinish("");
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Handler handler = new Handler();
        // Waits 200 ms so an onNewIntent arriving just after this result can set
        // isOnNewIntentInvoked; if none arrives, the activity closes.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isOnNewIntentInvoked) {
                    finish();
                }
            }
        }, 200);
    }
    /**
     * 关闭界面，如果message不为空则用Toast显示
     * @param message
     */
    private void doFinish(String message){
        if (message != null && message.length() > 0){
            QDToast.Show(this, message, Toast.LENGTH_LONG);
        }
        finish();
    }
    /**
     * 分享时post记录
     * @param shareItem 分享项
     */
    public void addStatus(final ShareItem shareItem) {
        // Runs on pool 0 because requestSyncWithParams blocks; the caller finishes right after
        // submitting, so the request outlives the activity.
        QDThreadPool.getInstance(0)
                .submit(new Runnable() {
                    @Override
                    public void run() {
                        QDHttp qdHttp = new QDHttp();
                        qdHttp.setBackgroundRefresh(true);
                        final ArrayList<NameValuePair> params = new ArrayList<>();
                        params.add(new BasicNameValuePair("tg",String.valueOf(shareItem.ShareTarget)));
                        params.add(new BasicNameValuePair("bid",String.valueOf(shareItem.BookId)));
                        params.add(new BasicNameValuePair("t",String.valueOf(shareItem.ShareType)));
                        // s is always "1" here, since in this code addStatus is only called from
                        // the success branch of the share callback.
                        params.add(new BasicNameValuePair("s","1"));
                        params.add(new BasicNameValuePair("gid", QDUserManager.getInstance().getGUID()));
                        // String.valueOf turns a null Description into the text "null" instead of
                        // throwing.
                        params.add(new BasicNameValuePair("sw",String.valueOf(shareItem.Description)));
                        params.add(new BasicNameValuePair("cid",String.valueOf(shareItem.ChapterId)));
                        qdHttp.requestSyncWithParams(Urls.getShareSuccessAddStatusUrl(), params);
                    }
                });
    }

    /**
     * 分享回调
     */
    private ShareBase.ShareCallBack shareCallBack = new ShareBase.ShareCallBack() {
        @Override
        public void onComplete(boolean isSuccess, String message, ShareItem shareItem) {
            // Success records the share and closes with no toast (empty message); failure shows
            // the message supplied by ShareWeibo.
            if (isSuccess){
                addStatus(shareItem);
                doFinish("");
                return;
            }
            doFinish(message);
        }
    };

    /**
     * IWeiboHandler.Response微博分享结果回调
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Codes 0, 1 and 2 are shown as success, cancel and failure; any other code closes with no
        // toast.
        switch (baseResp.errCode) {
            case 0:
            	doFinish("分享成功");
                break;
            case 1:
            	doFinish("分享取消");
                break;
            case 2:
                String msg = baseResp.errMsg;
                // A failure message starting with "auth f" is replaced by a prompt to log in to
                // Weibo. Other failure text is shown as is, and a null message shows nothing.
                if (msg != null && msg.startsWith("auth f")){
                    doFinish("请登录新浪微博后再分享");
                }else{
                    doFinish(baseResp.errMsg);
                }
                break;
            default:
            	doFinish("");
                break;
        }
    }
    /**
     * 创建微博分享
     */
    private void createWeiboShareApi(){
        // Built lazily with the app key from cloud config and registered once; onCreate and
        // onNewIntent both call this before using mWeiboShareAPI.
        if ( mWeiboShareAPI == null) {
            mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, CloudConfig.getInstance().getExternalAppConfig("SinaWeibo").AppKey);
            mWeiboShareAPI.registerApp();
        }
    }
}
