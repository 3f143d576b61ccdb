package com.jaltelio.QDReader.apshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.share.sdk.openapi.BaseResp;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The Alipay share result screen: each answer code is told in its own words, then the screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareEntryActivityTest {

    private static String told(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        ShareEntryActivity activity = Robolectric.buildActivity(ShareEntryActivity.class,
                new Intent(app, ShareEntryActivity.class)).setup().get();
        BaseResp resp = new BaseResp() {
            @Override
            public int getType() {
                return 0;
            }
        };
        resp.errCode = errCode;
        activity.onResp(resp);
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.qdtoast_text)).getText().toString();
    }

    @Test
    public void eachAnswerIsToldAndTheScreenCloses() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(app);
        assertEquals(app.getString(R.string.errcode_success), told(0));
        assertEquals(app.getString(R.string.errcode_cancel), told(-2));
        assertEquals(app.getString(R.string.errcode_send_fail), told(-3));
        assertEquals(app.getString(R.string.errcode_deny), told(-4));
        assertEquals(app.getString(R.string.errcode_unknown), told(-5));
    }
}
