/*
 * Sends a text share about a book to the Weibo client and reports the outcome. onCreate reads the
 * url and book name, has a ShareUrlBuilder start sharing with the loading layout, and attaches a
 * SinaShareHandler holding the saved state. The static shareToWeibo creates the API with the app
 * key, checks that the client is supported, and builds a message whose text is the share
 * description plus ShareUrlBuilder.shareText. It wraps that message in a request stamped with the
 * current time and sends it. Replies come back through onNewIntent into the response callback,
 * which shows a toast and closes the screen.
 */
package com.jaltelio.QDReader.share;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.sina.weibo.sdk.api.TextObject;

/**
 * 新浪微博分享实现
 * 
 * 
 */
public class SinaWeiboShareActivity extends BaseActivity implements com.sina.weibo.sdk.api.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOO_2
{
    LinearLayout loadingLayout;

    String url;

    String bookName;

    ShareUrlBuilder loader;

    /**
     * Stays null until shareToWeibo runs, and onNewIntent uses it directly, so shareToWeibo must
     * have run before any new intent arrives.
     */
    private com.sina.weibo.sdk.api.$OOOOOOOOOOOOOOOO.$00000000000000_2 weiboApi = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        loader = new ShareUrlBuilder();
        this.setContentView(R.layout.share_layout);
        loadingLayout = (LinearLayout) findViewById(R.id.share_loading);
        Intent intent = getIntent();
        url = intent.getExtras().getString("url");
        bookName = intent.getExtras().getString("bookName");
        loader.share(url, loadingLayout);
        // This handler gets the saved state so that it can later pass it to shareToWeibo.
        loader.handler = new SinaShareHandler(this, savedInstanceState);
    }

    /**
     * 向微博发送文字分享请求
     * 
     * @param camera
     * @param savedInstanceState
     */
    static void shareToWeibo(SinaWeiboShareActivity camera, Bundle savedInstanceState)
    {
        camera.weiboApi = com.sina.weibo.sdk.api.$OOOOOOOOOOOOOOOO.$$0000000000_2.$OOOOOOOOOOOOOOOO(camera, "YOUR_WEIBO_APP_KEY");
        camera.weiboApi.$$OOOOOOOOOOOO();

        if (!camera.weiboApi.$OOOOOOOOOOOOOOOO())
        {
            camera.weiboApi.$OOOOOOOOOOOOOOOO(new ShareDownloadListener(camera));
        }

        // Only on re-creation is the current intent handed to the API, with this activity as the
        // response callback.
        if (savedInstanceState != null)
        {
            camera.weiboApi.$OOOOOOOOOOOOOOOO(camera.getIntent(), camera);
        }

        com.sina.weibo.sdk.api.$OOOOOOOOOOO_2 weiboMessage = new com.sina.weibo.sdk.api.$OOOOOOOOOOO_2();

        // If this check fails, the toast is shown but the request below is still sent, with no
        // text object on the message.
        if (camera.weiboApi.$OOOOOOOOOOOOO())
        {
            // 如果支持文字分享
            TextObject textObject = new TextObject();
            // Share text is the localized description followed directly by the static shareText,
            // with no separator added.
            textObject.$$000000000000000 = camera.getString(R.string.share_description) + ShareUrlBuilder.shareText;
            weiboMessage.$OOOOOOOOOOOOOOOO = textObject;
            
        }else
        {
            Toast.makeText(camera, R.string.weibosdk_demo_not_support_api_hint, Toast.LENGTH_SHORT).show();
        }

        // 初始化从第三方到微博的消息请求
        com.sina.weibo.sdk.api.$OOOOOOOOOOOOOOOO.$OOOOOOO_2 request = new com.sina.weibo.sdk.api.$OOOOOOOOOOOOOOOO.$OOOOOOO_2();
        // 用transaction唯一标识一个请求
        request.$OOOOOOOOOOOOOOOO = String.valueOf(System.currentTimeMillis());
        request.$OOOOOOOOOOOOO = weiboMessage;

        // 发送请求消息到微博
        camera.weiboApi.$OOOOOOOOOOOOOOOO(request);
    }

    // 当应用程序在活动状态时, 调用当前方法获取微博客户端的回应数据
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest intent before it is handed to the
        // API.
        setIntent(intent);
        weiboApi.$OOOOOOOOOOOOOOOO(intent, this);
    }

    // 微博客户端传回来的消息结果, 分享情况
    @Override
    public final void $OOOOOOOOOOOOOOOO(com.sina.weibo.sdk.api.$OOOOOOOOOOOOOOOO.$000000000000000000000_2 baseResp)
    {
        // Code 0 shows success and 1 shows cancelled. Code 2 and any other value both show the
        // failure text with the response's error message appended.
        switch (baseResp.$OOOOOOOOOOOOO)
        {
        case 0:
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
            break;
        case 1:
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
            break;
        case 2:
            Toast.makeText(this, getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.$$OOOOOOOOOOOO, Toast.LENGTH_LONG).show();
            break;
        default:
            Toast.makeText(this, getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.$$OOOOOOOOOOOO, Toast.LENGTH_LONG).show();
            break;
        }
        // The screen closes after any result, so each share attempt is one pass through this
        // activity.
        this.finish();
    }
}
