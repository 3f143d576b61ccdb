package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The role-card main page, opened by its "openRoleCardMainPage" action link, on the manifest's QDApplication with
 * the call page served by a local server: the card pools stand as tabs, and a tap on a tab loads that pool.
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
public class RoleCardMainScreenTest {

    private HttpServer server;
    private String oldBaseUrl;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String reply = "{\"Result\":-1}";
            if (path.endsWith("/bookrole/card/callpage")) {
                requests.add(exchange.getRequestURI().getQuery());
                reply = "{\"Result\":0,\"Data\":{\"Title\":\"Role cards\",\"OwnCardCount\":3,\"CardTotalCount\":40,\"CardPoolInfoList\":["
                        + "{\"PoolId\":0,\"PoolType\":0,\"Title\":\"All roles\"},{\"PoolId\":7,\"PoolType\":1,\"Title\":\"Summer pool\"}]}}";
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
    public void poolsStandAsTabsAndATappedTabLoadsItsPool() throws Exception {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        ActionUrlProcess.processSinceV650(host, "openRoleCardMainPage", new JSONObject("{\"poolId\":\"0\",\"poolType\":\"0\"}"));
        Intent open = shadowOf(host).getNextStartedActivity();
        SubjectCardMainActivity page = Robolectric.buildActivity(SubjectCardMainActivity.class, open).setup().get();

        RecyclerView tabs = page.findViewById(R.id.tabLayout);
        idleUntil(() -> tabs.findViewHolderForAdapterPosition(1) != null);
        assertEquals("cardpoolid=0&pooltype=0", requests.get(0));
        assertEquals("All roles", ((TextView) tabs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTabTitle)).getText().toString());
        assertEquals("Summer pool", ((TextView) tabs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvTabTitle)).getText().toString());

        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        idleUntil(() -> requests.contains("cardpoolid=7&pooltype=1"));
        assertTrue(requests.contains("cardpoolid=7&pooltype=1"));
    }
}
