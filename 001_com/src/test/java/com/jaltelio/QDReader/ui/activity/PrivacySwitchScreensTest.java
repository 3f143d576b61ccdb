package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;

/**
 * The privacy settings' two switch screens (ad and recommendation management), opened with the intent
 * QDPrivateStatSettingActivity builds, on the manifest's QDApplication; the switch service is a local server.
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
public class PrivacySwitchScreensTest {

    private HttpServer server;
    private String oldBaseUrl;
    private volatile String posted;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String reply = "{\"Result\":0}";
            if (path.endsWith("/getswitchlist")) {
                // the ads switch (biz type 2) is off on the server
                reply = "{\"Result\":0,\"Data\":[{\"BizType\":2,\"Status\":2}]}";
            } else if (path.endsWith("/setswitch")) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = exchange.getRequestBody()) {
                    byte[] buf = new byte[1024];
                    for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                }
                posted = body.toString("UTF-8");
            }
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        oldBaseUrl = RetrofitManager.baseUrl;
        pointServicesAt("http://localhost:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() throws Exception {
        QDUserManager.getInstance().saveUserToken("");
        pointServicesAt(oldBaseUrl);
        server.stop(0);
    }

    /** The services are cached per type with the base URL they were made with: drop them so they are made again. */
    private static void pointServicesAt(String base) throws Exception {
        RetrofitManager.baseUrl = base;
        Field cache = RetrofitManager.class.getDeclaredField("serviceCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void adSwitchShowsTheServerStateAndStoresWhatTheServerAccepts() throws Exception {
        QDUserManager.getInstance().saveUserToken("101|reader|pt|0|0|Reader|x");
        AdvManageActivity ads = Robolectric.buildActivity(AdvManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdvManageActivity.class)).setup().get();
        CompoundButton allow = ads.findViewById(R.id.scAllowAd);
        // stored default is on; the server's list turns it off
        idleUntil(() -> !allow.isChecked());
        assertFalse(allow.isChecked());

        allow.setPressed(true);
        allow.performClick();
        allow.setPressed(false);
        idleUntil(() -> PreferenceUtils.getBoolean(ads, "SettingAllowAdv", false) && allow.isChecked());
        assertEquals("bizType=2&status=1", posted);
        assertTrue(allow.isChecked());
        assertTrue(PreferenceUtils.getBoolean(ads, "SettingAllowAdv", false));
    }

    @Test
    public void recommendSwitchAsksALoggedOutUserToLogIn() {
        RecommendManageActivity recommend = Robolectric.buildActivity(RecommendManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecommendManageActivity.class)).setup().get();
        CompoundButton allow = recommend.findViewById(R.id.scAllowRecommend);
        assertFalse(allow.isChecked());
        assertEquals(View.GONE, recommend.findViewById(R.id.layoutPreferenceSetting).getVisibility());

        allow.setPressed(true);
        allow.performClick();
        allow.setPressed(false);
        assertFalse(allow.isChecked());
        ShadowActivity.IntentForResult login = shadowOf(recommend).getNextStartedActivityForResult();
        assertEquals(QDLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(100, login.requestCode);
    }
}
