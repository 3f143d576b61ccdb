package com.tencent.klevin.download.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Download speed: the first update only starts the clock; later bytes over elapsed time give bytes per second. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedMeterTest {

    @Test
    public void speedIsCountedFromTheFirstUpdate() {
        SpeedMeter meter = new SpeedMeter();
        meter.updateProgress(999_999);
        assertEquals(0, meter.getSpeed());
        ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        meter.updateProgress(300_000);
        meter.updateProgress(200_000);
        assertEquals(2_000_000, meter.getSpeed());

        meter.reset();
        meter.updateProgress(500_000);
        assertEquals(0, meter.getSpeed());
    }
}
