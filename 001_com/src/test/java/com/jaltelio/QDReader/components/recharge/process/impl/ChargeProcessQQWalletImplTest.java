package com.jaltelio.QDReader.components.recharge.process.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.jaltelio.QDReader.CallbackActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.recharge.process.IChargeProcess;
import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The QQ wallet charge: an order without a token, or an unreadable one, fails with its message; the
 * wallet's reply on the callback scheme that the process gives it reaches the callback screen, which
 * hands the result on to the charge page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChargeProcessQQWalletImplTest {

    @Test
    public void badOrdersFailWithTheirMessage() {
        final List<String> results = new ArrayList<>();
        IChargeProcess.CallBack callBack = results::add;
        ChargeProcessQQWalletImpl process = new ChargeProcessQQWalletImpl();
        process.pay(RuntimeEnvironment.getApplication(), "{\"Appid\":\"100\",\"Nonce\":\"n\"}", callBack);
        process.pay(RuntimeEnvironment.getApplication(), "not json", callBack);
        assertEquals("创建订单失败", results.get(0));
        assertEquals("支付失败", results.get(1));
    }

    @Test
    public void walletReplyReachesTheCallbackScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(app);
        // The wallet opens the process's api.callbackScheme with its reply: here the user cancelled.
        Intent reply = new Intent(Intent.ACTION_VIEW, Uri.parse("qwalletcom.qidian.QDReader://pay?apiName=pay&retCode=-1"));
        reply.addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo screen = app.getPackageManager().resolveActivity(reply, 0).activityInfo;
        assertEquals(CallbackActivity.class.getName(), screen.name);
        assertTrue(screen.exported);

        CallbackActivity callback = Robolectric.buildActivity(CallbackActivity.class,
                reply.setClassName(app, screen.name)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(callback.isFinishing());
        assertEquals("取消充值",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.qdtoast_text)).getText().toString());
        // ... and its result goes on to the charge page under the action that the page listens for
        Intent result = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.jaltelio.QDReader.QQWALLET_PAY", result.getAction());
        assertEquals("-1", result.getStringExtra("data_result"));
    }
}
