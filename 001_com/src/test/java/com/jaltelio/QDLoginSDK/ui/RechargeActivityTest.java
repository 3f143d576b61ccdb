package com.jaltelio.QDLoginSDK.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The game recharge page opens the pay page with the order's details, encoded, in its address; an order
 * without a coin name opens it too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RechargeActivityTest {

    @Test
    public void opensThePayPageForTheOrder() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, RechargeActivity.class)
                .putExtra("gameId", "g 1").putExtra("serverid", "s1").putExtra("coin", 6f)
                .putExtra("innerGameOrder", "o&1").putExtra("coinName", "金币");
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        WebView page = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        assertEquals("https://staging.pay.example/index.php?s=Home/Sdk/chargeView&gameId=g+1&serverId=s1"
                + "&coin=6.0&innerGameOrder=o%261&coinName=%E9%87%91%E5%B8%81&source=",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void opensThePayPageForAnOrderWithoutACoinName() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, RechargeActivity.class)
                .putExtra("gameId", "g1").putExtra("serverid", "s1").putExtra("coin", 6f).putExtra("innerGameOrder", "o1");
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        WebView page = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://staging.pay.example/index.php?s=Home/Sdk/chargeView&gameId=g1&serverId=s1"
                + "&coin=6.0&innerGameOrder=o1&"));
    }
}
