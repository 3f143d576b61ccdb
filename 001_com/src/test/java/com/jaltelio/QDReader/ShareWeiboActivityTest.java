package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.sina.weibo.sdk.api.share.BaseResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The Weibo share screen: a share without an item is refused, and Weibo's answers are told. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareWeiboActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(app);
    }

    private String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.qdtoast_text)).getText().toString();
    }

    private BaseResponse response(int errCode, String errMsg) {
        BaseResponse response = new BaseResponse();
        response.errCode = errCode;
        response.errMsg = errMsg;
        return response;
    }

    @Test
    public void shareWithoutItemClosesWithAnError() {
        ShareWeiboActivity activity = Robolectric.buildActivity(ShareWeiboActivity.class,
                new Intent(app, ShareWeiboActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("分享失败，参数错误", toast());
    }

    @Test
    public void weiboAnswersAreToldInWords() {
        ShareWeiboActivity activity = Robolectric.buildActivity(ShareWeiboActivity.class,
                new Intent(app, ShareWeiboActivity.class)).setup().get();
        activity.onResponse(response(0, null));
        assertEquals("分享成功", toast());
        activity.onResponse(response(2, "auth failed"));
        assertEquals("请登录新浪微博后再分享", toast());
        activity.onResponse(response(2, "发送失败"));
        assertEquals("发送失败", toast());
    }
}
