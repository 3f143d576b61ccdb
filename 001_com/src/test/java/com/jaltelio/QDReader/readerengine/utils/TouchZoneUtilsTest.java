package com.jaltelio.QDReader.readerengine.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Reader taps: the middle opens the menu (3), the left/top turns back (1), the right/bottom forward (2); one-hand mode turns forward everywhere else. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TouchZoneUtilsTest {

    @Test
    public void tapZonesAndSlides() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        QDReaderUserSetting setting = QDReaderUserSetting.getInstance();
        setting.setSingleHandMode(0);
        assertEquals(3, TouchZoneUtils.getTouchZone(450, 750, 900, 1500));
        assertEquals(1, TouchZoneUtils.getTouchZone(100, 750, 900, 1500));
        assertEquals(1, TouchZoneUtils.getTouchZone(450, 200, 900, 1500));
        assertEquals(2, TouchZoneUtils.getTouchZone(800, 100, 900, 1500));
        assertEquals(2, TouchZoneUtils.getTouchZone(450, 1400, 900, 1500));
        assertEquals(1, TouchZoneUtils.getTouchZoneAlt(800, 100, 900, 1500));
        assertEquals(2, TouchZoneUtils.getTouchZoneAlt(100, 1400, 900, 1500));

        setting.setSingleHandMode(1);
        assertEquals(2, TouchZoneUtils.getTouchZone(100, 750, 900, 1500));
        assertEquals(2, TouchZoneUtils.getTouchZoneAlt(800, 100, 900, 1500));
        assertEquals(3, TouchZoneUtils.getTouchZone(450, 750, 900, 1500));
        setting.setSingleHandMode(0);

        assertEquals(2, TouchZoneUtils.getSlideDirection(500, 700, 470, 700, 900));
        assertEquals(1, TouchZoneUtils.getSlideDirection(500, 700, 515, 700, 900));
        assertEquals(1, TouchZoneUtils.getSlideDirection(700, 700, 700, 760, 900));
        assertEquals(0, TouchZoneUtils.getSlideDirection(500, 700, 505, 760, 900));
    }
}
