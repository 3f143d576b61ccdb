package com.jaltelio.QDReader.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HuaWeiReceiverTest {

    @Test
    public void openingAPushClearsItsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = new Notification.Builder(app).setContentTitle("push").build();
        manager.notify(7, shown);
        manager.notify(8, shown);

        Bundle extras = new Bundle();
        extras.putInt("pushNotifyId", 7);
        extras.putString("pushMsg", "not json");
        new HuaWeiReceiver().onEvent(app, PushReceiver.Event.NOTIFICATION_OPENED, extras);

        assertNull(shadowOf(manager).getNotification(7));
        assertEquals(1, shadowOf(manager).size());
    }
}
