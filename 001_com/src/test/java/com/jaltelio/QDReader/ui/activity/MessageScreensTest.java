package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.component.entity.msg.MsgSender;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.service.MsgService;
import com.jaltelio.QDReader.ui.activity.msg.MsgCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The message center, opened by its action ("openMessageCenter"), the message settings screen and
 * a private conversation handed on by the main screen, on the manifest's QDApplication with no
 * user signed in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        // As StartTest: the classes whose natives the protection shell binds, made no-ops here.
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class MessageScreensTest {

    @Test
    public void messageCenterAsksForLoginAndClosesWithoutIt() {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        ActionUrlProcess.processSinceV650(host, "openMessageCenter", null);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(MsgCenterActivity.class.getName(), open.getComponent().getClassName());

        MsgCenterActivity center = Robolectric.buildActivity(MsgCenterActivity.class, open).setup().get();
        Intent login = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(QDLoginActivity.class.getName(), login.getComponent().getClassName());

        // login cancelled: nothing can be shown without a user, the screen closes
        shadowOf(center).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(center.isFinishing());
    }

    @Test
    public void messageSettingsShowTheStoredSwitches() {
        QDConfig.getInstance().SetSetting("SettingSignMindMsgSwitchKey", "0");
        QDConfig.getInstance().SetSetting("SettingSocialityMsgSwitchKey", "1");
        MsgSettingActivity settings = Robolectric.buildActivity(MsgSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgSettingActivity.class)).setup().get();
        assertTrue(((CompoundButton) settings.findViewById(R.id.cbxSignUpdateRemind)).isChecked());
        assertFalse(((CompoundButton) settings.findViewById(R.id.cbxSocialityMsg)).isChecked());
        assertTrue(((CompoundButton) settings.findViewById(R.id.cbxSystemMsg)).isChecked());
        assertEquals(settings.getString(R.string.bch), ((TextView) settings.findViewById(R.id.update_switch_status)).getText().toString());
    }

    @Test
    public void conversationOpensWithTheSenderHandedOnByTheMainScreen() {
        MsgSender sender = new MsgSender();
        sender.senderId = 7;
        sender.name = "Reader friend";
        Intent handed = new Intent(RuntimeEnvironment.getApplication(), MainGroupActivity.class);
        handed.putExtra("sender", sender);
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class, handed).setup().get();
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(host).getNextStartedActivity();
        while (open != null && !MsgActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(host).getNextStartedActivity();
        }

        // The phone hands the screen the binder of the manifest's message service.
        MsgService service = Robolectric.buildService(MsgService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MsgService.class), service.onBind(new Intent()));
        MsgActivity conversation = Robolectric.buildActivity(MsgActivity.class, open).setup().get();
        assertFalse(conversation.isFinishing());
        assertEquals("Reader friend", ((TextView) conversation.findViewById(R.id.title)).getText().toString());
    }
}
