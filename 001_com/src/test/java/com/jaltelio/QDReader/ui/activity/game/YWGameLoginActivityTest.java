package com.jaltelio.QDReader.ui.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.QDConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** A game asks for the reader's game-account login and gets it back as the screen's result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YWGameLoginActivityTest {

    private ShadowActivity open(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        YWGameLoginActivity activity = Robolectric.buildActivity(YWGameLoginActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity);
    }

    @Test
    public void gameOfTheAppGetsEmptyKeysWhenLoggedOut() {
        ShadowActivity screen = open("qdreader://game/login?source=qdgame");
        assertEquals(Activity.RESULT_OK, screen.getResultCode());
        Intent data = screen.getResultIntent();
        assertEquals("", data.getStringExtra("gameywkey"));
        assertEquals("", data.getStringExtra("gameywguid"));
    }

    @Test
    public void loggedInReaderPassesTheirKeys() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        QDConfig.getInstance().SetSetting("SettingYWKey", "yw-key-1");
        QDConfig.getInstance().SetSetting("SettingYWGuid", "8800");
        QDUserManager.getInstance().saveUserToken("100|reader|pt|200|1|nick|x");
        try {
            Intent data = open("qdreader://game/login?source=qdgame").getResultIntent();
            assertEquals("yw-key-1", data.getStringExtra("gameywkey"));
            assertEquals("8800", data.getStringExtra("gameywguid"));
        } finally {
            QDUserManager.getInstance().saveUserToken("");
            QDConfig.getInstance().DeleteSetting("SettingYWKey");
            QDConfig.getInstance().DeleteSetting("SettingYWGuid");
        }
    }

    @Test
    public void otherCallersGetNoKeys() {
        ShadowActivity screen = open("qdreader://game/login?source=web");
        assertEquals(Activity.RESULT_OK, screen.getResultCode());
        assertNull(screen.getResultIntent());
    }
}
