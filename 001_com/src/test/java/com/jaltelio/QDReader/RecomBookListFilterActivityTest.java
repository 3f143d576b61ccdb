package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.components.entity.FilterCondition;
import com.jaltelio.QDReader.repository.entity.RecomBookListLabelItem;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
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

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The book-list filter, opened with one picked label as the book-list library opens it, its label categories
 * served by a local server: the picked label comes back named and shown, a tap on another label of its
 * category replaces it, and Start returns the picked labels; opened with none, Start can be tapped once the
 * labels load.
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
public class RecomBookListFilterActivityTest {

    private HttpServer server;
    private volatile String query;
    private Map<String, String> urlMap;
    private String oldUrl;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            query = exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery();
            byte[] body = ("{\"Result\":0,\"Data\":{\"labels\":[{\"categoryId\":2,\"categoryName\":\"Theme\",\"labels\":["
                    + "{\"id\":11,\"name\":\"Sea\"},{\"id\":12,\"name\":\"Sky\"}]}]}}").getBytes("UTF-8");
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
        oldUrl = urlMap.put("RecomBookListFilterLabelsUrl", "http://localhost:" + server.getAddress().getPort() + "/argus/api/v1/booklist/getLabels");
    }

    @After
    public void tearDown() {
        urlMap.put("RecomBookListFilterLabelsUrl", oldUrl);
        server.stop(0);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void pickedLabelIsShownReplacedAndReturned() throws Exception {
        ArrayList<FilterCondition> picked = new ArrayList<>();
        picked.add(new FilterCondition(new RecomBookListLabelItem(2, 12L, "", -1)));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RecomBookListFilterActivity.class)
                .putParcelableArrayListExtra("filterConditions", picked);
        RecomBookListFilterActivity filter = Robolectric.buildActivity(RecomBookListFilterActivity.class, open).setup().get();

        RecyclerView rows = ((QDRefreshRecyclerView) filter.findViewById(R.id.viewFilter)).getQDRecycleView();
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertTrue(query, query.startsWith("/argus/api/v1/booklist/getLabels?sex="));
        ViewGroup shown = filter.findViewById(R.id.layoutDisplay);
        // the picked label takes its name from the loaded category
        assertEquals(1, shown.getChildCount());
        assertEquals("Sky", ((TextView) shown.getChildAt(0)).getText().toString());

        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        ViewGroup labels = (ViewGroup) ((ViewGroup) rows.findViewHolderForAdapterPosition(0).itemView).getChildAt(1);
        assertEquals("Sea", ((TextView) labels.getChildAt(0)).getText().toString());
        labels.getChildAt(0).performClick();
        // one label a category: Sea replaces Sky
        assertEquals(1, shown.getChildCount());
        assertEquals("Sea", ((TextView) shown.getChildAt(0)).getText().toString());

        filter.findViewById(R.id.btnStartFilter).performClick();
        ShadowActivity result = shadowOf(filter);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        ArrayList<FilterCondition> returned = result.getResultIntent().getParcelableArrayListExtra("filterConditions");
        assertEquals(1, returned.size());
        assertEquals(11L, returned.get(0).getLabelId());
    }

    @Test
    public void startIsEnabledOnceTheLabelsLoad() throws Exception {
        RecomBookListFilterActivity filter = Robolectric.buildActivity(RecomBookListFilterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecomBookListFilterActivity.class)).setup().get();

        RecyclerView rows = ((QDRefreshRecyclerView) filter.findViewById(R.id.viewFilter)).getQDRecycleView();
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertTrue(filter.findViewById(R.id.btnStartFilter).isEnabled());
    }
}
