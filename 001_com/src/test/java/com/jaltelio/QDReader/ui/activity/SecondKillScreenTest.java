package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The seckill screen, opened by the seckill notification's link on the manifest's QDApplication with the sessions
 * served by a local server: the link's site is asked for, and each session becomes a page whose title is its start
 * time and its state, ongoing or about to start.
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
public class SecondKillScreenTest {

    private final long now = System.currentTimeMillis();
    private HttpServer server;
    private volatile String request;
    private Map<String, String> urlMap;
    private String oldUrl;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            request = exchange.getRequestURI().getQuery();
            byte[] body = ("{\"Result\":0,\"Data\":[{\"SessionTime\":" + (now - 60000) + ",\"ServerCurrentTime\":" + now
                    + ",\"Ongoing\":1,\"Data\":[{\"BookId\":7,\"BookName\":\"K\"}]},{\"SessionTime\":" + (now + 600000)
                    + ",\"ServerCurrentTime\":" + now + ",\"Ongoing\":0,\"Data\":[]}]}").getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Field map = Class.forName("com.jaltelio.QDReader.component.api.Urls").getDeclaredField("urlMap");
        map.setAccessible(true);
        urlMap = (Map<String, String>) map.get(null);
        oldUrl = urlMap.put("GetAllBookListSecKill", "http://localhost:" + server.getAddress().getPort() + "/sk?sId=%1$d&site=%2$d");
    }

    @After
    public void tearDown() {
        urlMap.put("GetAllBookListSecKill", oldUrl);
        QDConfig.getInstance().SetSetting("SettingSiteTypeId", "0");
        server.stop(0);
    }

    @Test
    public void eachSessionIsAPageTitledByItsStartAndState() throws Exception {
        // as the seckill notification's link opens it, for the female site
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        ActionUrlProcess.process(host, Uri.parse("QDReader://app/openSecKill?query={\"sId\":\"1\"}"));
        SecondKillActivity screen = Robolectric.buildActivity(SecondKillActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        PagerAdapter pages = ((ViewPager) screen.femaleView.findViewById(R.id.vp_content)).getAdapter();
        for (int i = 0; i < 250 && pages.getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        assertEquals("sId=1", request.substring(0, 5));
        assertEquals(2, pages.getCount());
        assertEquals(time.format(new Date(now - 60000)) + "#" + screen.getString(R.string.jin_xing_zhong), pages.getPageTitle(0));
        assertEquals(time.format(new Date(now + 600000)) + "#" + screen.getString(R.string.ji_jiang_kai_shi), pages.getPageTitle(1));
    }
}
