package com.jaltelio.QDReader.component.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.NotificationManager;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The notification channels that the app's notifications are posted to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationChannelUtilTest {

    @Test
    public void channelsAreMadeOnAndroid8() {
        Application app = RuntimeEnvironment.getApplication();
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O);
        try {
            NotificationChannelUtil.createNotificationChannels(app);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(5, app.getSystemService(NotificationManager.class).getNotificationChannels().size());
    }
}
