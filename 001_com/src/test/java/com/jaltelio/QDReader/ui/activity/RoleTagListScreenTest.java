package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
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
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * A role's tag list, opened by its "RoleTagList" action, on the manifest's QDApplication, with the page served
 * by a local server: the count in the title, the tags with their likes, and a tag under review marked.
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
public class RoleTagListScreenTest {

    private HttpServer server;
    private volatile String query;
    private Map<String, String> urlMap;
    private String oldBase;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // the first page's request: with room left under its rows, the list goes on to ask for the next page
            if (query == null && exchange.getRequestURI().getPath().contains("/bookrole/")) {
                query = exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery();
            }
            byte[] body = ("{\"Result\":0,\"Data\":{\"TotalCount\":37,\"UserCount\":0,\"Items\":["
                    + "{\"TagId\":1,\"RoleId\":9,\"TagName\":\"Brave\",\"Likes\":12,\"LikeStatus\":1,\"Status\":1},"
                    + "{\"TagId\":2,\"RoleId\":9,\"TagName\":\"Quiet\",\"Likes\":0,\"LikeStatus\":0,\"Status\":0}]}}")
                    .getBytes("UTF-8");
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
        oldBase = urlMap.put("QdBaseUrl", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        urlMap.put("QdBaseUrl", oldBase);
        server.stop(0);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void tagsOfTheRoleAreListedWithTheirCountAndReviewState() throws Exception {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        ActionUrlProcess.processSinceV650(host, "RoleTagList", new JSONObject("{\"bookId\":\"5\",\"roleId\":\"9\",\"tagNameLimit\":8}"));
        Intent open = shadowOf(host).getNextStartedActivity();
        RoleTagListActivity tags = Robolectric.buildActivity(RoleTagListActivity.class, open).setup().get();

        RecyclerView rows = ((QDSuperRefreshLayout) tags.findViewById(R.id.recycler_view)).getQDRecycleView();
        idleUntil(() -> rows.getAdapter().getItemCount() >= 2);
        assertEquals("/argus/api/v1/bookrole/gettaginfolist?roleId=9&page=1&count=20", query);
        assertEquals("37" + tags.getString(R.string.aq7), tags.getTitle().toString());
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // no user count from the server: no create-tag header, the tags start at the top
        View brave = rows.findViewHolderForAdapterPosition(0).itemView;
        View quiet = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Brave", ((TextView) brave.findViewById(R.id.tv_role_tag)).getText().toString());
        assertEquals("12", ((TextView) brave.findViewById(R.id.likeCount)).getText().toString());
        assertEquals(View.GONE, brave.findViewById(R.id.status).getVisibility());
        assertEquals("Quiet", ((TextView) quiet.findViewById(R.id.tv_role_tag)).getText().toString());
        // status 0: the tag is still under review
        assertEquals(View.VISIBLE, quiet.findViewById(R.id.status).getVisibility());
    }
}
