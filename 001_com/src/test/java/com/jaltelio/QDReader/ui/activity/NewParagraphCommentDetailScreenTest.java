package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.ui.activity.chapter.page_detail.NewParagraphCommentDetailActivity;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** A paragraph comment's detail screen, opened as the voice list opens a tapped comment, its detail served by a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class NewParagraphCommentDetailScreenTest {

    private final AtomicBoolean served = new AtomicBoolean();
    private HttpServer server;
    private String oldBaseUrl;
    private Map<?, ?> services;

    @Before
    public void serveAnEmptyThread() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/argus/api/v1/chapterreview/getchapterreviewdetail", exchange -> {
            // e.g. the comment was removed: the thread comes back with no rows
            byte[] body = "{\"Result\":0,\"Data\":{\"DataList\":[],\"TotalCount\":0}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            served.set(true);
        });
        server.start();
        // the services are cached per type with the base URL they were made with: drop them so they are made again
        oldBaseUrl = RetrofitManager.baseUrl;
        services = ReflectionHelpers.getStaticField(RetrofitManager.class, "serviceCache");
        RetrofitManager.baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        services.clear();
    }

    @After
    public void stopServer() {
        RetrofitManager.baseUrl = oldBaseUrl;
        services.clear();
        server.stop(0);
    }

    @Test
    public void anEmptyThreadShowsTheEmptyView() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        NewParagraphCommentDetailActivity.start(caller, 11L, 0L, false);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(NewParagraphCommentDetailActivity.class.getName(), intent.getComponent().getClassName());
        NewParagraphCommentDetailActivity detail = Robolectric.buildActivity(NewParagraphCommentDetailActivity.class, intent).setup().get();
        for (int i = 0; i < 250 && !served.get(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(served.get());
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(((QDSuperRefreshLayout) detail.findViewById(R.id.recycler_view)).isEmptyViewShowing());
    }
}
