package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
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
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * The list of users who rewarded a circle activity, on the manifest's QDApplication with the list served by a
 * local server.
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
public class RewardUserScreenTest {

    private HttpServer server;
    private String oldBaseUrl;
    private final AtomicInteger served = new AtomicInteger();
    private volatile boolean noRewards;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String reply = "{\"Result\":-1}";
            if (exchange.getRequestURI().getPath().endsWith("/circle/activity/rewarduserlist")) {
                reply = noRewards
                        ? "{\"Result\":0,\"Data\":{\"Count\":0,\"HasNext\":0,\"Data\":[]}}"
                        : "{\"Result\":0,\"Data\":{\"Count\":2,\"HasNext\":0,\"Data\":["
                        + "{\"UserId\":1,\"UserNickname\":\"Ann\",\"ActionCount\":3,\"RewardCoin\":100},"
                        + "{\"UserId\":2,\"UserNickname\":\"Bo\",\"ActionCount\":1,\"RewardCoin\":50}]}}";
                served.incrementAndGet();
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
    public void aRefreshThatFindsNoRewardsLeavesNoOldRowsInTheList() throws Exception {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        RewardUserActivity.start(host, 5L, 9L, 0);
        Intent open = shadowOf(host).getNextStartedActivity();
        RewardUserActivity page = Robolectric.buildActivity(RewardUserActivity.class, open).setup().get();
        RecyclerView rows = ((QDSuperRefreshLayout) page.findViewById(R.id.refreshLayout)).getQDRecycleView();
        idleUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(2, rows.getAdapter().getItemCount());

        // the rewards are gone on the server; the first page again, as a pull on the list asks for it
        noRewards = true;
        page.getUserRewardList(false);
        idleUntil(() -> served.get() == 2 && rows.getAdapter().getItemCount() == 0);
        assertEquals(2, served.get());
        assertEquals(0, rows.getAdapter().getItemCount());
    }
}
