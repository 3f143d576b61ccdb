package com.jaltelio.qdgamesdk.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The game SDK's recharge page: an order without a server id opens the stand-alone pay page for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RechargeActivityTest {

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anOrderWithoutAServerOpensTheStandAlonePayPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class)
                .putExtra("gameId", "g1").putExtra("coin", 6f).putExtra("innerGameOrder", "o1").putExtra("coinName", "金币");
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        String url = shadowOf(findWebView(activity.findViewById(android.R.id.content))).getLastLoadedUrl();
        assertTrue(url, url.contains("StandAlone/Sdk/chargeView&gameId=g1&"));
        assertTrue(url, url.contains("&innerGameOrder=o1&coinName=%E9%87%91%E5%B8%81&"));
    }
}
