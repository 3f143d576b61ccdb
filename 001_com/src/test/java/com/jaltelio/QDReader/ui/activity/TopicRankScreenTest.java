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
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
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

/**
 * The topic ranking, opened by its "openTopicRank" action, on the manifest's QDApplication; the square service
 * is a local server.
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
public class TopicRankScreenTest {

    private HttpServer server;
    private String oldBaseUrl;
    private volatile String asked;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String reply = "{\"Result\":0}";
            if (exchange.getRequestURI().getPath().endsWith("/square/topicrank")) {
                asked = exchange.getRequestURI().getPath();
                reply = "{\"Result\":0,\"Data\":{\"Rank\":{\"RankTitle\":\"Week\",\"Items\":["
                        + "{\"RankNum\":1,\"TopicName\":\"Longest topic of all\",\"TopicId\":31,\"UserCount\":5},"
                        + "{\"RankNum\":2,\"TopicName\":\"Ten chars!\",\"TopicId\":32,\"UserCount\":7}]}}}";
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

    @Test
    public void rankedTopicsAreListedWithLongNamesCutAndOpenTheirTopic() throws Exception {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        ActionUrlProcess.processSinceV650(host, "openTopicRank", new JSONObject("{}"));
        Intent open = shadowOf(host).getNextStartedActivity();
        TopicRankActivity rank = Robolectric.buildActivity(TopicRankActivity.class, open).setup().get();

        RecyclerView rows = ((QDSuperRefreshLayout) rank.findViewById(R.id.recycleview)).getQDRecycleView();
        // one header, then the two topics
        for (int i = 0; i < 250 && rows.getAdapter().getItemCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("/argus/api/v1/square/topicrank", asked);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View first = rows.findViewHolderForAdapterPosition(1).itemView;
        View second = rows.findViewHolderForAdapterPosition(2).itemView;
        // names over 10 characters are cut to 10 and "..."
        assertEquals(rank.getString(R.string.bum, "Longest to..."), ((TextView) first.findViewById(R.id.tv_topic)).getText().toString());
        assertEquals(rank.getString(R.string.bum, "Ten chars!"), ((TextView) second.findViewById(R.id.tv_topic)).getText().toString());
        assertEquals("2", ((TextView) second.findViewById(R.id.tv_num)).getText().toString());

        first.performClick();
        Intent topic = shadowOf(rank).getNextStartedActivity();
        assertEquals(TopicGatherActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(31L, topic.getLongExtra("TOPIC_ID_PARAMS", 0));
    }
}
