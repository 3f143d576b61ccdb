package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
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
 * The audio store's limited-free list, opened by its "AudioLimitList" action, on the manifest's QDApplication,
 * with the page served by a local server: the week and the books are shown, a row opens the audio detail
 * and its button puts the book on the shelf.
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
public class AudioLimitListScreenTest {

    private HttpServer server;
    private volatile String query;
    private Map<String, String> urlMap;
    private String oldBase;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().contains("/audiosquare/")) {
                query = exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery();
            }
            byte[] body = ("{\"Result\":0,\"Data\":{\"StartDate\":\"12-01\",\"EndDate\":\"12-07\",\"AudioInfos\":[{\"Adid\":901,"
                    + "\"AudioName\":\"Sea voices\",\"AnchorName\":\"Ann\",\"BookStatus\":\"Ongoing\",\"AllAudioChapters\":12}]}}")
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
    public void limitedFreeAudioBooksAreListedOpenedAndShelved() throws Exception {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        ActionUrlProcess.processSinceV650(host, "AudioLimitList", new JSONObject("{}"));
        Intent open = shadowOf(host).getNextStartedActivity();
        AudioLimitListActivity list = Robolectric.buildActivity(AudioLimitListActivity.class, open).setup().get();

        RecyclerView rows = ((QDSuperRefreshLayout) list.findViewById(R.id.recycler_view)).getQDRecycleView();
        idleUntil(() -> rows.getAdapter().getItemCount() >= 2);
        assertEquals("/argus/api/v1/audiosquare/getlimitfreelist?pageIndex=1&pageSize=20", query);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // the week's header, then the book with its tag line (anchor, status, chapter count)
        assertEquals("12-01 ~ 12-07", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTime)).getText().toString());
        View book = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Sea voices", ((TextView) book.findViewById(R.id.tvBookName)).getText().toString());
        assertEquals("Ann·Ongoing·12" + list.getString(R.string.b0f), ((TextView) book.findViewById(R.id.tvBookTag)).getText().toString());

        book.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(QDAudioDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(901L, detail.getLongExtra(QDAudioDetailActivity.SHOW_AUDIO_DETAIL_ADID, 0));

        book.findViewById(R.id.btnAddBookShelf).performClick();
        idleUntil(() -> QDBookManager.getInstance().isBookAvailable(901L));
        assertTrue(QDBookManager.getInstance().isBookAvailable(901L));
        assertEquals("audio", QDBookManager.getInstance().getBookByQdId(901L).Type);
    }
}
