package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.ui.modules.recharge.QDRechargeActivity;
import com.jaltelio.QDReader.ui.modules.recharge.QDRechargeChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The wallet's charge screen, opened by its action link ("QDReader://UserCenter/Recharge") on the
 * manifest's QDApplication: its pay-way row opens the channel choice. (Needs layout/activty_recharge's
 * bottomLayout as the include of layout_recharge_bottom and a background on topBarLayout.)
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
public class ChargeScreenTest {

    @Test
    public void payWayRowOpensTheChannelChoice() {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        ActionUrlProcess.process(host, "QDReader://UserCenter/Recharge");
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(QDRechargeActivity.class.getName(), open.getComponent().getClassName());

        QDRechargeActivity charge = Robolectric.buildActivity(QDRechargeActivity.class, open).setup().get();
        charge.findViewById(R.id.layoutCharge).performClick();
        ShadowActivity.IntentForResult channels = shadowOf(charge).getNextStartedActivityForResult();
        assertEquals(QDRechargeChannelActivity.class.getName(), channels.intent.getComponent().getClassName());
        assertEquals(12004, channels.requestCode);
    }
}
