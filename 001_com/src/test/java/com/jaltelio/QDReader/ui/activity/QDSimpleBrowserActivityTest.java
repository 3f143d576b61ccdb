package com.jaltelio.QDReader.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.ViewIds;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The simple browser, opened by its start() as the activity banner does, on the manifest's QDApplication.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        // As StartTest: the classes whose natives the protection shell binds, made no-ops here.
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class QDSimpleBrowserActivityTest {

    @Test
    public void closingRightAfterThePageLoadsDoesNotCrash() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QDSimpleBrowserActivity.start(host, "https://act.example/banner.html");
        Intent open = shadowOf(host).getNextStartedActivity();
        ActivityController<QDSimpleBrowserActivity> controller = Robolectric.buildActivity(QDSimpleBrowserActivity.class, open).setup();

        WebView page = controller.get().findViewById(ViewIds.webView);
        page.getWebViewClient().onPageFinished(page, "https://act.example/banner.html");
        // the user closes the screen at once, before the page is shown half a second later
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
