package com.jaltelio.QDReader.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.service.MsgService;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * A pushed text message: its data goes on to the message service, which shows each message of it
 * as a notification that opens the message's action URL, system messages only while the user allows
 * them; a message without data goes nowhere.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.jaltelio.QDReader.StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class XGPushReceiverTest {

    private static XGPushTextMessage pushed(String customContent) {
        XGPushTextMessage message = new XGPushTextMessage();
        ReflectionHelpers.setField(message, "customContent", customContent);
        return message;
    }

    @Test
    public void pushedMessageIsShownAsANotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedService() != null) { }
        String data = "{\"Result\":0,\"MsgList\":[{\"Id\":501,\"FromId\":9,\"Position\":4,\"Title\":\"New chapter\","
                + "\"Content\":\"Chapter 2 is out\",\"ActionUrl\":\"QDReader://ShowBook/100\"}]}";
        new XGPushReceiver().onTextMessage(app, pushed(new JSONObject().put("data", data).toString()));
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(MsgService.class.getName(), intent.getComponent().getClassName());
        assertEquals("com.jaltelio.QDReader.message.ACTION_XG_ACTION", intent.getAction());
        assertEquals(data, intent.getStringExtra("action"));

        Robolectric.buildService(MsgService.class, intent).create().startCommand(0, 1);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(501);
        assertEquals("New chapter", shadowOf(shown).getContentTitle().toString());
        assertEquals("QDReader://ShowBook/100", shadowOf(shown.contentIntent).getSavedIntent().getDataString());

        new XGPushReceiver().onTextMessage(app, pushed("{\"title\":\"no data\"}"));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void twoNoticesWithTheSameActionUrlEachOpenTheirOwnMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedService() != null) { }
        String data = "{\"Result\":0,\"MsgList\":[{\"Id\":701,\"FromId\":9,\"Position\":4,\"Title\":\"First\","
                + "\"Content\":\"First body\",\"ActionUrl\":\"QDReader://ShowBook/100\"},{\"Id\":702,\"FromId\":9,"
                + "\"Position\":4,\"Title\":\"Second\",\"Content\":\"Second body\",\"ActionUrl\":\"QDReader://ShowBook/100\"}]}";
        new XGPushReceiver().onTextMessage(app, pushed(new JSONObject().put("data", data).toString()));
        Robolectric.buildService(MsgService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("701", shadowOf(shadowOf(manager).getNotification(701).contentIntent).getSavedIntent().getStringExtra("msgId"));
        assertEquals("702", shadowOf(shadowOf(manager).getNotification(702).contentIntent).getSavedIntent().getStringExtra("msgId"));
    }

    @Test
    public void systemMessagesHandedToTheServiceFollowTheMessageSwitch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        deliver(app, 601);
        assertEquals("Notice 601", shadowOf(shadowOf(manager).getNotification(601)).getContentTitle().toString());

        QDConfig.getInstance().SetSetting("SettingSystemMsgSwitchKey", "1");
        deliver(app, 602);
        assertNull(shadowOf(manager).getNotification(602));
        QDConfig.getInstance().SetSetting("SettingSystemMsgSwitchKey", "0");
    }

    @Test
    public void aPushWhileTheServiceMayNotStartIsDropped() throws Exception {
        Context background = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ComponentName startService(Intent service) {
                throw new IllegalStateException("Not allowed to start service " + service + ": app is in background");
            }
        };
        new XGPushReceiver().onTextMessage(background, pushed(new JSONObject().put("data", "{\"Result\":0}").toString()));
    }

    /** A pushed system message that the message service hands on as a new message (position 2). */
    private static void deliver(Application app, int id) throws Exception {
        String data = "{\"Result\":0,\"MsgList\":[{\"Id\":" + id + ",\"FromId\":9,\"Position\":2,\"Type\":0,"
                + "\"Title\":\"Notice " + id + "\",\"Content\":\"Body\"}]}";
        while (shadowOf(app).getNextStartedService() != null) { }
        new XGPushReceiver().onTextMessage(app, pushed(new JSONObject().put("data", data).toString()));
        Robolectric.buildService(MsgService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }
}
