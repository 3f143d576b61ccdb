package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.qd.ui.component.widget.QDUITagView;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;

/**
 * The reader's "more themes" page, opened with QDReaderThemeMoreActivity.start as the theme list does, on the
 * manifest's QDApplication; the theme service is a local server.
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
public class ReaderThemeScreenTest {

    private HttpServer server;
    private String oldBaseUrl;
    private volatile String query;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().contains("/theme/")) {
                query = exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery();
            }
            byte[] body = ("{\"Result\":0,\"Data\":{\"TotalCount\":2,\"DataList\":[{\"Id\":5,\"Name\":\"Night sea\",\"ThemeType\":2},"
                    + "{\"Id\":6,\"Name\":\"Old paper\",\"ThemeType\":2}]}}").getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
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

    @Test
    public void themesOfTheTypeAreListedWithTheGlobalThemeMarkedAndOpenTheirDetail() throws Exception {
        PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "reader_theme", "6");
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        QDReaderThemeMoreActivity.Companion.start(host, 2L, 88L);
        Intent open = shadowOf(host).getNextStartedActivity();
        QDReaderThemeMoreActivity themes = Robolectric.buildActivity(QDReaderThemeMoreActivity.class, open).setup().get();

        RecyclerView grid = ((QDSuperRefreshLayout) themes.findViewById(R.id.refreshLayout)).getQDRecycleView();
        for (int i = 0; i < 250 && grid.getAdapter().getItemCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the book has no theme of its own: it is sent as the default "kraft" (-5), beside the stored global one
        assertEquals("/argus/api/v1/theme/getlistbytype?themeType=2&currentThemeId=-5&globalThemeId=6&pg=1&pz=20", query);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        View seaCell = grid.findViewHolderForAdapterPosition(0).itemView;
        View paperCell = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Night sea", ((TextView) seaCell.findViewById(R.id.tvThemeName)).getText().toString());
        assertEquals(View.GONE, seaCell.findViewById(R.id.globalTagView).getVisibility());
        assertEquals(View.VISIBLE, paperCell.findViewById(R.id.globalTagView).getVisibility());
        assertEquals(themes.getString(R.string.arn), ((QDUITagView) paperCell.findViewById(R.id.globalTagView)).getText().toString());

        seaCell.performClick();
        Intent detail = shadowOf(themes).getNextStartedActivity();
        assertEquals(QDReaderThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5L, detail.getLongExtra("theme_id", 0));
        assertEquals(88L, detail.getLongExtra("BOOK_ID", 0));
    }
}
