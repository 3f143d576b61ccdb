package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.storage.MmkvStore;

import com.jaltelio.QDReader.bridge.UserBookInfoImpl;
import com.jaltelio.QDReader.comic.bll.manager.ComicConfigManager;
import com.jaltelio.QDReader.config2.ReaderConfigHolder;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.network.config.ApplicationHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The comic screens opened before the comic plugin has a config, as DalsaTorReadingActivityTest sets up the
 * application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = com.jaltelio.QDReader.StartTest.ShadowDeviceWindowActivity.class)
public class DalsaTorScreensTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(app);
        ApplicationHolder.setApplication(app);
        ReaderConfigHolder.setImpl(new UserBookInfoImpl());
        MmkvStore.getRootDir(app);
        // no comic plugin config yet
        ReflectionHelpers.setField(ComicConfigManager.getInstance(), "config", null);
    }

    @Test
    public void payPageWithoutComicConfigFinishesAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DalsaTorSectionPayActivity.class);
        intent.putExtra("key_comic_id", "100");
        ActivityController<DalsaTorSectionPayActivity> pay = Robolectric.buildActivity(DalsaTorSectionPayActivity.class, intent).setup();
        assertTrue(pay.get().isFinishing());
        pay.pause().stop().destroy();
    }

    @Test
    public void directoryOpensOfflineWithoutComicConfig() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent intent = new Intent(app, DalsaTorDirectoryActivity.class);
        intent.putExtra("bookId", "100");
        ActivityController<DalsaTorDirectoryActivity> directory = Robolectric.buildActivity(DalsaTorDirectoryActivity.class, intent).setup();
        directory.pause().stop().destroy();
    }
}
