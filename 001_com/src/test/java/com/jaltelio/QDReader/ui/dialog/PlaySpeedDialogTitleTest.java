package com.jaltelio.QDReader.ui.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.jaltelio.QDReader.ViewIds;
import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.App;

/** The play-speed sheet's title shows the speed that updateSpeed sets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaySpeedDialogTitleTest {

    @Test
    public void titleShowsTheSpeed() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(app);
        App.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlaySpeedDialog dialog = new PlaySpeedDialog(activity);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.updateSpeed(1.5f);
        String title = ((TextView) dialog.findViewById(ViewIds.tvTitle)).getText().toString();
        assertTrue(title, title.contains("1.5x"));
    }
}
