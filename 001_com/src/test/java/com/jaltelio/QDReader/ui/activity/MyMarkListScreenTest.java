package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.ViewIds;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.repository.entity.chaptercomment.MarkShareItem;
import com.jaltelio.QDReader.ui.activity.share.MarkShareActivity;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The marks of one book ("my marks"), opened with MyMarkListActivity.start as the marked-books list does, on
 * the manifest's QDApplication; the mark service is a local server.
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
public class MyMarkListScreenTest {

    private HttpServer server;
    private String oldBaseUrl;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.contains("/mark/")) requests.add(path + "?" + exchange.getRequestURI().getQuery());
            String reply = "{\"Result\":0}";
            if (path.endsWith("/getlistbybook") && exchange.getRequestURI().getQuery().endsWith("pg=2")) {
                reply = "{\"Result\":0,\"Data\":{\"List\":[]}}";
            } else if (path.endsWith("/getlistbybook")) {
                reply = "{\"Result\":0,\"Data\":{\"List\":["
                        + "{\"Id\":71,\"ChapterId\":1,\"ChapterName\":\"Chapter one\",\"RefferContent\":\"First line\",\"CreateTime\":0},"
                        + "{\"Id\":72,\"ChapterId\":1,\"ChapterName\":\"Chapter one\",\"RefferContent\":\"Second line\",\"CreateTime\":0},"
                        + "{\"Id\":73,\"ChapterId\":2,\"ChapterName\":\"Chapter two\",\"RefferContent\":\"Third line\",\"CreateTime\":0}]}}";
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
    public void marksAreGroupedByChapterAndADeletedMarkReloadsTheList() throws Exception {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        MyMarkListActivity.start(host, 55L, "Marked book");
        Intent open = shadowOf(host).getNextStartedActivity();
        MyMarkListActivity marks = Robolectric.buildActivity(MyMarkListActivity.class, open).setup().get();

        RecyclerView rows = ((QDSuperRefreshLayout) marks.findViewById(R.id.refreshLayout)).getQDRecycleView();
        idleUntil(() -> rows.getAdapter().getItemCount() >= 3);
        assertEquals("/argus/api/v1/mark/getlistbybook?bookId=55&pg=1", requests.get(0));
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // only the first mark of each chapter shows the chapter's name
        TextView[] chapters = new TextView[3];
        for (int i = 0; i < 3; i++) {
            chapters[i] = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvChapter);
        }
        assertEquals("Chapter one", chapters[0].getText().toString());
        assertEquals(View.GONE, chapters[1].getVisibility());
        assertEquals(View.VISIBLE, chapters[2].getVisibility());
        assertEquals("Chapter two", chapters[2].getText().toString());

        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layoutDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(ViewIds.btnRight).performClick();
        String delete = "/argus/api/v1/mark/delete?bookId=55&ids=72";
        String firstPage = "/argus/api/v1/mark/getlistbybook?bookId=55&pg=1";
        idleUntil(() -> requests.contains(delete) && requests.lastIndexOf(firstPage) > requests.indexOf(delete));
        // the mark is deleted on the server, then the list is loaded again from its first page
        assertTrue(requests.contains(delete));
        assertTrue(requests.lastIndexOf(firstPage) > requests.indexOf(delete));
    }

    @Test
    public void sharingALaterMarkOfAChapterPassesTheChapterName() throws Exception {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        MyMarkListActivity.start(host, 55L, "Marked book");
        Intent open = shadowOf(host).getNextStartedActivity();
        MyMarkListActivity marks = Robolectric.buildActivity(MyMarkListActivity.class, open).setup().get();

        RecyclerView rows = ((QDSuperRefreshLayout) marks.findViewById(R.id.refreshLayout)).getQDRecycleView();
        idleUntil(() -> rows.getAdapter().getItemCount() >= 3);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // the second mark of chapter one shows no chapter header, but its share still names the chapter
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layoutShare).performClick();
        Intent share = shadowOf(marks).getNextStartedActivity();
        assertEquals(MarkShareActivity.class.getName(), share.getComponent().getClassName());
        MarkShareItem item = (MarkShareItem) share.getExtras().get("markShareItem");
        assertEquals(72L, item.getReviewId());
        assertEquals("Chapter one", item.getChapterName());
    }
}
