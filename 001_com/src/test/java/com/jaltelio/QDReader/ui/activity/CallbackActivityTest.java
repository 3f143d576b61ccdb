package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The QQ wallet callback screen: a pay response is passed on to the app and the screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallbackActivityTest {

    @Test
    public void payResponseIsBroadcastAndTheScreenCloses() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(app);
        CallbackActivity activity = Robolectric.buildActivity(CallbackActivity.class,
                new Intent(app, CallbackActivity.class)).setup().get();
        PayResponse response = new PayResponse();
        response.retCode = -1;
        response.serialNumber = "order-7";
        activity.onOpenResponse(response);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent result = sent.get(sent.size() - 1);
        assertEquals("com.jaltelio.QDReader.QQWALLET_PAY", result.getAction());
        assertEquals(app.getPackageName(), result.getPackage());
        assertEquals("-1", result.getStringExtra("data_result"));
        assertTrue(result.getStringExtra("message").contains("serialnumber:order-7"));
        assertTrue(activity.isFinishing());
    }
}
