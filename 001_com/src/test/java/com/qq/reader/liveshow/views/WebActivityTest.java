package com.qq.reader.liveshow.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jaltelio.QDReader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The live-show web page: opened by startURL, titled, shown once content loads, a failed load retried once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebActivityTest {

    @Test
    public void opensTitledPageAndRetriesAFailureOnce() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.startURL(host, "https://live.example/room/1", "直播间");
        Intent started = shadowOf(host).getNextStartedActivity();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, started).setup().get();

        WebView web = page.findViewById(R.id.webview);
        assertEquals("https://live.example/room/1", shadowOf(web).getLastLoadedUrl());
        assertEquals("直播间", ((TextView) page.findViewById(R.id.profile_header_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.common_titler).getVisibility());
        assertEquals(View.INVISIBLE, web.getVisibility());

        WebViewClient client = shadowOf(web).getWebViewClient();
        View progress = page.findViewById(R.id.webprogress);
        client.onPageStarted(web, "https://live.example/room/1", null);
        client.onLoadResource(web, "https://live.example/a.css");
        assertEquals(View.VISIBLE, web.getVisibility());
        web.loadUrl("about:blank");
        client.onReceivedError(web, -2, "offline", "https://live.example/room/1");
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertEquals("https://live.example/room/1", shadowOf(web).getLastLoadedUrl());
        web.loadUrl("about:blank");
        client.onReceivedError(web, -2, "offline", "https://live.example/room/1");
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        client.onPageFinished(web, "https://live.example/room/1");
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageStarted(web, "https://live.example/room/1", null);
        client.onPageFinished(web, "https://live.example/room/1");
        assertEquals(View.GONE, progress.getVisibility());

        page.findViewById(R.id.profile_header_left_back).performClick();
        assertEquals(true, page.isFinishing());
    }

    @Test
    public void noTitleHidesTheTitleBar() {
        Intent intent = new Intent().putExtra(WebActivity.EXTRA_KEY_URL, "https://live.example/help");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.common_titler).getVisibility());
    }
}
