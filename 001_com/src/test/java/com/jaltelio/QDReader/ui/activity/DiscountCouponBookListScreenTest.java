package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.ViewIds;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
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
 * The books a discount coupon applies to, opened with QDDiscountCouponBookListActivity.start, on the
 * manifest's QDApplication; the book service is a local server.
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
public class DiscountCouponBookListScreenTest {

    private HttpServer server;
    private String oldBaseUrl;
    private final AtomicInteger lists = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String reply = "{\"Result\":0}";
            if (exchange.getRequestURI().getPath().endsWith("/discountbooks")) {
                // the first load finds two books; the refresh after it finds none
                reply = lists.getAndIncrement() == 0
                        ? "{\"Result\":0,\"Data\":{\"Count\":2,\"Title\":\"Coupon books\",\"BookInfo\":["
                        + "{\"BookId\":1,\"BookName\":\"One\"},{\"BookId\":2,\"BookName\":\"Two\"}]}}"
                        : "{\"Result\":0,\"Data\":{\"Count\":0,\"Title\":\"Coupon books\",\"BookInfo\":[]}}";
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
    public void aRefreshThatFindsNoBooksEmptiesTheList() throws Exception {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        QDDiscountCouponBookListActivity.start(host, 9L);
        Intent open = shadowOf(host).getNextStartedActivity();
        QDDiscountCouponBookListActivity books = Robolectric.buildActivity(QDDiscountCouponBookListActivity.class, open).setup().get();

        QDSuperRefreshLayout layout = books.findViewById(ViewIds.refreshLayout);
        QDRecyclerViewAdapter adapter = (QDRecyclerViewAdapter) layout.getQDRecycleView().getAdapter();
        idleUntil(() -> adapter.getContentViewCount() == 2);
        assertEquals(2, adapter.getContentViewCount());

        // the pull on the list calls the refresh listener the screen set
        Field listener = QDSuperRefreshLayout.class.getDeclaredField("refreshListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        idleUntil(() -> lists.get() >= 2 && layout.isEmptyViewShowing());
        assertEquals(0, adapter.getContentViewCount());
        assertTrue(layout.isEmptyViewShowing());
    }
}
