package com.jaltelio.QDReader.ui.activity.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.jaltelio.QDReader.R;
import com.qd.ui.component.widget.QDUITopBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The UI kit's colour page: its title, the night switch, and closing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QDUIComponentColorActivityTest {

    @After
    public void tearDown() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void nightSwitchTurnsNightOnAndOff() {
        QDUIComponentColorActivity activity = Robolectric.buildActivity(QDUIComponentColorActivity.class).setup().get();
        assertEquals("颜色", ((QDUITopBar) activity.findViewById(R.id.top_bar)).getTitleView().getText().toString());

        SwitchCompat night = activity.findViewById(R.id.switchNight);
        night.setChecked(true);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        night.setChecked(false);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        activity.onMoreClick(null);
        assertTrue(activity.isFinishing());
    }
}
