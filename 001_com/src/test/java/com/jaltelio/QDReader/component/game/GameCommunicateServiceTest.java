package com.jaltelio.QDReader.component.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.QDConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/** The game center talks to the app through this bound service: its red dot, its seen version, its pending callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameCommunicateServiceTest {

    private static final String[] KEYS = {"SettingGameCenterPointNew", "SettingGameCenterKeyNameNew",
            "SettingGameCenterPointVersionNew", "Find_center"};
    private IGameCommunicate game;

    @Before
    public void setUp() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        GameCommunicateService service = Robolectric.buildService(GameCommunicateService.class).create().get();
        game = IGameCommunicate.Stub.asInterface(service.onBind(new Intent()));
    }

    @After
    public void tearDown() {
        for (String key : KEYS) {
            QDConfig.getInstance().DeleteSetting(key);
        }
    }

    @Test
    public void redDotIsReportedOnceThenCleared() throws Exception {
        QDConfig.getInstance().SetSetting("SettingGameCenterPointNew", "1");
        assertTrue(game.isGameRunning());
        assertFalse(game.isGameRunning());
    }

    @Test
    public void stopRecordsTheVersionTheUserHasSeen() throws Exception {
        QDConfig.getInstance().SetSetting("SettingGameCenterKeyNameNew", "center");
        QDConfig.getInstance().SetSetting("SettingGameCenterPointVersionNew", "3");
        game.stopGame();
        assertEquals("3", QDConfig.getInstance().GetSetting("Find_center", ""));
    }

    @Test
    public void pendingCallbackRunsOnce() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        GameCommunicateService.setPendingCallback(runs::incrementAndGet);
        game.resetGame();
        game.resetGame();
        assertEquals(1, runs.get());
    }
}
