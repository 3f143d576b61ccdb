package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.zxing.Result;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.other.ActionUrlProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The scanner, opened by its action link ("QDReader://Sweep"), on the manifest's QDApplication:
 * a code it reads opens what the code names.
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
public class ScannerScreenTest {

    private static SweepActivity openScanner() {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        ActionUrlProcess.process(host, "QDReader://Sweep");
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(SweepActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(SweepActivity.class, open).setup().get();
    }

    @Test
    public void aBookCodeOpensTheBookAndAPageCodeTheBrowser() {
        SweepActivity scanner = openScanner();
        scanner.handleDecode(new Result("https://m.example/book?qdsource=12345&from=qr", null, null, null), null);
        Intent book = shadowOf(scanner).getNextStartedActivity();
        assertEquals(QDBookDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(12345L, book.getLongExtra("ShowBookDetailBookId", 0L));
        assertTrue(scanner.isFinishing());

        SweepActivity again = openScanner();
        again.handleDecode(new Result("https://m.example/event", null, null, null), null);
        Intent page = shadowOf(again).getNextStartedActivity();
        assertEquals(QDBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.example/event", page.getStringExtra("Url"));
    }
}
