package com.ixlefen.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The pay browser opens the page it is given, and back closes it without a result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YWPayBrowserActivityTest {

    @Test
    public void opensThePageAndBackCancels() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YWPayBrowserActivity.class)
                .putExtra("Url", "https://pay.example/agreement.html");
        YWPayBrowserActivity activity = Robolectric.buildActivity(YWPayBrowserActivity.class, intent).setup().get();

        WebView page = activity.findViewById(ResourceIds.webView);
        assertEquals("https://pay.example/agreement.html", shadowOf(page).getLastLoadedUrl());

        activity.findViewById(ResourceIds.btnBack).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
