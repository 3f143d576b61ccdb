package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The WeChat tab of the charge screen, opened with the extras that ActionUrlProcess gives
 * "QDReader://UserCenter/Recharge/Detail", on the manifest's QDApplication: with the agreement box
 * unticked, the charge button says to agree first, also before any amount has been chosen.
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
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity",
        // The charge tabs' promotion request, a native of the shell too.
        "com.jaltelio.QDReader.component.api.NoticeApi"})
public class ChargeAgreeBoxTest {

    @Test
    public void untickedAgreementBeforeAnAmountIsChosenSaysToAgree() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChargeDetailActivity.class);
        open.putExtra("name", "WeChat");
        open.putExtra("key", RuntimeEnvironment.getApplication().getString(R.string.qs));
        ChargeDetailActivity detail = Robolectric.buildActivity(ChargeDetailActivity.class, open).setup().get();
        ((QDCheckBox) detail.findViewById(R.id.agree_checkbox)).setCheck(false);

        detail.findViewById(R.id.charge_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(detail.getString(R.string.c1i),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.qdtoast_text)).getText().toString());
        assertEquals(detail.getString(R.string.amt), ((TextView) detail.findViewById(R.id.charge_button)).getText().toString());
    }
}
