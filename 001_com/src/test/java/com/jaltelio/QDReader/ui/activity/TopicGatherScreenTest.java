package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A topic's gather page, opened as the app opens it, on the manifest's QDApplication with the topic served by a
 * local server: following the topic.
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
public class TopicGatherScreenTest {

    private HttpServer server;
    private String oldBaseUrl;
    private final List<String> collects = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String reply = "{\"Result\":-1}";
            if (path.endsWith("/topic/aggregation")) {
                // a topic the user does not follow yet, with 10 followers
                reply = "{\"Result\":0,\"Data\":{\"TopicInfo\":{\"TopicId\":5,\"TopicName\":\"Summer\",\"TopicStatus\":0,"
                        + "\"CollectType\":2,\"CollectCount\":10},\"UgcList\":[]}}";
            } else if (path.endsWith("/topic/collect")) {
                // the follow request fails on the server
                try (InputStream in = exchange.getRequestBody()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[256];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                    collects.add(body.toString("UTF-8"));
                }
                reply = "{\"Result\":-1,\"Message\":\"busy\"}";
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

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aFollowThatFailedIsAskedForAgainOnTheNextTap() throws Exception {
        QDUserManager.getInstance().saveUserToken("101|reader|pt|0|0|Reader|x");
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        NavigationHelper.openTopicGather(host, 5L);
        Intent open = shadowOf(host).getNextStartedActivity();
        TopicGatherActivity page = Robolectric.buildActivity(TopicGatherActivity.class, open).setup().get();
        TextView name = page.findViewById(R.id.tvTopicName);
        idleUntil(() -> "#Summer".equals(name.getText().toString()));

        page.findViewById(R.id.btnContentFollow).performClick();
        idleUntil(() -> collects.size() == 1);
        assertEquals("topicId=5&collectType=1", collects.get(0));
        // the failure is handled on the main thread; a tap within half a second is taken as a double tap
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // still not followed, so the next tap asks to follow again
        page.findViewById(R.id.btnContentFollow).performClick();
        idleUntil(() -> collects.size() == 2);
        assertEquals(2, collects.size());
        assertEquals("topicId=5&collectType=1", collects.get(1));
    }
}
