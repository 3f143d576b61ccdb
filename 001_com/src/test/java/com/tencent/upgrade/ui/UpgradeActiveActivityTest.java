package com.tencent.upgrade.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.tencent.demo.upgrade.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** After an upgrade the active page of the strategy opens in the screen's web view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeActiveActivityTest {

    @Test
    public void activePageIsLoaded() {
        Application app = RuntimeEnvironment.getApplication();
        UpgradeActiveActivity.launchWebPage(app, "https://example.org/upgraded");
        Intent started = shadowOf(app).getNextStartedActivity();
        UpgradeActiveActivity activity = Robolectric.buildActivity(UpgradeActiveActivity.class, started).setup().get();
        WebView page = activity.findViewById(R.id.web_view);
        assertEquals("https://example.org/upgraded", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }
}
