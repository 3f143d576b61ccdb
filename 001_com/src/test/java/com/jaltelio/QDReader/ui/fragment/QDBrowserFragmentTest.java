package com.jaltelio.QDReader.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.ui.activity.QDBrowserActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The browser page's header, set by the page's own commands through the browser screen, on the manifest's QDApplication. */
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
public class QDBrowserFragmentTest {

    @Test
    public void aGamePageWithOneHeaderIconShowsThatIcon() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QDBrowserActivity.class);
        open.putExtra("Url", "https://game.example/index.html");
        QDBrowserActivity browser = Robolectric.buildActivity(QDBrowserActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the page asks for its header icons, as the ui plugin passes them on
        JSONObject icons = new JSONObject("{\"iconList\":[{\"normal\":\"https://game.example/gift.png\"}]}");
        browser.performCommand("ui", "setHeaderRightForGame", icons, (result, data) -> { });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) browser.findViewById(R.id.lay_custom_img)).getChildCount());
    }
}
