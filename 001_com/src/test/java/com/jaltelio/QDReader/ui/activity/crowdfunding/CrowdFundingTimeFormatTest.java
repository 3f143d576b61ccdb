package com.jaltelio.QDReader.ui.activity.crowdfunding;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The crowdfunding countdown: hours, minutes and seconds under a day, whole days after. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrowdFundingTimeFormatTest {

    @Test
    public void durationShowsItsNonZeroParts() {
        Application c = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(c);
        String h = c.getString(R.string.ctd);
        String m = c.getString(R.string.akz);
        String s = c.getString(R.string.bdm);
        assertEquals("1" + h + "2" + m + "5" + s, CrowdFundingTimeFormatKt.formatDuration(3725000L));
        assertEquals("23" + h + "59" + m + "59" + s, CrowdFundingTimeFormatKt.formatDuration(86399999L));
        assertEquals("1" + h + "5" + s, CrowdFundingTimeFormatKt.formatDuration(3605000L));
        assertEquals("1" + c.getString(R.string.cfn), CrowdFundingTimeFormatKt.formatDuration(90061000L));
        assertEquals("", CrowdFundingTimeFormatKt.formatDuration(999L));
    }
}
