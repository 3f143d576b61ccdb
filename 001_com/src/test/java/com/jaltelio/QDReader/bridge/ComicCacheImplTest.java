package com.jaltelio.QDReader.bridge;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.ui.activity.QDBookSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The comic reader's notch question is answered from the display, whatever screen asks it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = StartTest.ShadowDeviceWindowActivity.class)
public class ComicCacheImplTest {

    @Test
    public void aScreenWithoutNotchIsNoNotchScreen() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        QDBookSearchActivity searchScreen = Robolectric.buildActivity(QDBookSearchActivity.class).get();

        assertFalse("a search screen counted as a notch screen", new ComicCacheImpl().isNotchScreen(searchScreen));
    }
}
