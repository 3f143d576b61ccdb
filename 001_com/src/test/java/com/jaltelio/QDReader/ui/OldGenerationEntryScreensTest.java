package com.jaltelio.QDReader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The old generation's entry screens, on the manifest's QDApplication: the pass-through MainActivity keeps the
 * last-page rating prompt's stored choices and hands its own intent (extras and all) to the main screen; the intro
 * stores that it was seen and leaves for the main screen from its last page's button.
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
public class OldGenerationEntryScreensTest {

    @Test
    public void mainActivityKeepsTheRatingPromptChoicesAndHandsItsIntentOn() {
        SettingsStore.putString("like", "1");
        SettingsStore.putString("nextsay", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("MainScreen", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        assertEquals("1", SettingsStore.getString("like", ""));
        assertEquals("0", SettingsStore.getString("nextsay", ""));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainGroupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("MainScreen", 0));
        assertTrue(main.isFinishing());
    }

    @Test
    public void introIsMarkedSeenAndItsLastPageEntersTheMainScreen() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();

        assertEquals("1", SettingsStore.getString("SettingSkipIntro5_0_0", ""));
        assertEquals(5, intro.pager.getChildCount());
        intro.introPage5.findViewById(R.id.intro_btn).performClick();
        assertEquals(MainGroupActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
