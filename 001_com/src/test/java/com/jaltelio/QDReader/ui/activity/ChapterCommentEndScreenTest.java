package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.ui.activity.chapter.ChapterCommentEndActivity;
import com.jaltelio.QDReader.ui.fragment.reader.ChapterParagraphCommentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The chapter-end comment screen, opened as the reader opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class ChapterCommentEndScreenTest {

    @Test
    public void aRecreatedScreenHoldsOneCommentList() {
        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        ChapterCommentEndActivity.launch(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(ChapterCommentEndActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ChapterCommentEndActivity> controller = Robolectric.buildActivity(ChapterCommentEndActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();

        // e.g. the phone is turned: the screen is made again from its saved state
        controller.recreate();
        ShadowLooper.idleMainLooper();
        int lists = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChapterParagraphCommentFragment) {
                lists++;
            }
        }
        assertEquals(1, lists);
    }
}
