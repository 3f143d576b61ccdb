package com.ixlefen.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The pay result page: success shows channel and amount, remembers the channel and returns RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YWPayResultActivityTest {

    @Test
    public void successShowsTheOrderAndRemembersTheChannel() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YWPayResultActivity.class)
                .putExtra("isSuccess", true)
                .putExtra("channel", "微信支付")
                .putExtra("ywAmount", "600起点币")
                .putExtra("channelId", 2);
        YWPayResultActivity activity = Robolectric.buildActivity(YWPayResultActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutSuccess).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutFail).getVisibility());
        assertEquals("微信支付", ((TextView) activity.findViewById(R.id.txvResultChannel)).getText().toString());
        assertEquals("600起点币", ((TextView) activity.findViewById(R.id.txvResultAmount)).getText().toString());
        assertEquals(2, activity.getSharedPreferences("last_pay_channel", Context.MODE_PRIVATE).getInt("ChannelID", 0));

        activity.findViewById(R.id.txvFinish).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void failureShowsTheFailBlockAndClosesWithoutResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YWPayResultActivity.class);
        YWPayResultActivity activity = Robolectric.buildActivity(YWPayResultActivity.class, intent).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.layoutSuccess).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutFail).getVisibility());
        assertTrue(activity.getSharedPreferences("last_pay_channel", Context.MODE_PRIVATE).getAll().isEmpty());

        activity.findViewById(R.id.txvFinish).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
    }
}
