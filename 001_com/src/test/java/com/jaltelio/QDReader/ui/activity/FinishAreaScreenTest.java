package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.component.entity.AreaItem;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.QDRefreshLayout;
import com.jaltelio.QDReader.ui.adapter.AreaListAdapter;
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
import java.util.Map;

/**
 * The finished-books area, opened on the manifest's QDApplication with its page served by a local server: the
 * stored site is asked for, and the answer becomes rows in the page's order, an ad standing before the group its GroupIndex
 * names, a Direction 0 group giving a row a book and any other one a single row.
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
public class FinishAreaScreenTest {

    private HttpServer server;
    private volatile String request;
    private Map<String, String> urlMap;
    private String oldUrl;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream posted = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(posted);
            }
            request = exchange.getRequestURI().getQuery() + " " + posted.toString("UTF-8");
            String book = "{\"BookId\":%d,\"BookName\":\"B%d\"}";
            byte[] body = ("{\"Result\":0,\"Data\":{\"CoverList\":[{\"Pic\":\"p1\",\"ActionUrl\":\"a1\"},{\"Pic\":\"p2\"}],"
                    + "\"Topic\":{\"Text\":\"Topic\",\"ActionUrl\":\"t\"},\"Description\":{\"Text\":\"\"},"
                    + "\"AdList\":[{\"GroupIndex\":1,\"Pic\":\"ad\"},{\"GroupIndex\":5,\"Pic\":\"never\"}],"
                    + "\"Group\":[{\"Direction\":0,\"Title\":\"G1\",\"Subtitle\":\"S1\",\"Data\":[" + String.format(book, 1, 1) + ","
                    + String.format(book, 2, 2) + "]},{\"Direction\":1,\"Title\":\"G2\",\"Data\":[" + String.format(book, 3, 3) + ","
                    + String.format(book, 4, 4) + "]}],\"TopicArea\":[{\"Pic\":\"ta\"}]}}").getBytes("UTF-8");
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
        oldUrl = urlMap.put("BookStoreCompleted", "http://localhost:" + server.getAddress().getPort() + "/finish?sId=%1$s");
    }

    @After
    public void tearDown() {
        urlMap.put("BookStoreCompleted", oldUrl);
        QDConfig.getInstance().SetSetting("SettingSiteTypeId", "0");
        server.stop(0);
    }

    @Test
    public void finishedBooksAreaListsTheRowsOfTheAnswer() throws Exception {
        QDConfig.getInstance().SetSetting("SettingSiteTypeId", "1");
        FinishAreaActivity screen = Robolectric.buildActivity(FinishAreaActivity.class).setup().get();
        RecyclerView list = ((QDRefreshLayout) screen.findViewById(R.id.recyclerView)).getQDRecycleView();
        for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("sId=1 sId=1", request);
        AreaListAdapter adapter = (AreaListAdapter) list.getAdapter();
        // covers, topic (the empty description is left out), the first group's two books, the ad of GroupIndex 1
        // before the second group in one row, the topic pictures; the ad of GroupIndex 5 has no group
        int[] types = {1, 2, 4, 4, 6, 5, 7};
        assertEquals(null, adapter.getItem(types.length));
        for (int i = 0; i < types.length; i++) {
            assertEquals("row " + i, types[i], adapter.getItem(i).type);
        }
        AreaItem first = adapter.getItem(2);
        AreaItem last = adapter.getItem(3);
        assertTrue(first.showHeader && !first.isLast && last.isLast && !last.showHeader);
        assertEquals("S1", first.subTitle);
        assertEquals(1, first.groupIndex);
        assertEquals(2, adapter.getItem(5).books.size());
        assertEquals(2, adapter.getItem(0).covers.size());

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // the second book of the first group, whose row holds the book alone
        ((ViewGroup) list.findViewHolderForAdapterPosition(3).itemView).getChildAt(0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(QDBookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2L, detail.getLongExtra("ShowBookDetailBookId", 0));
    }
}
