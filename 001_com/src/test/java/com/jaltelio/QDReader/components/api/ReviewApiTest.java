package com.jaltelio.QDReader.components.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Map;

/**
 * A review is sent without the login flow: a 401 answer reaches its callback as an error and not as
 * onLogin, where a request of the default kind is handed to onLogin.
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
public class ReviewApiTest {

    private HttpServer server;
    private Map<String, String> urlMap;
    private String oldUrl;

    static class Answers extends QDHttpCallback {
        int logins;
        int errors;

        @Override
        public void onLogin() {
            logins++;
        }

        @Override
        public void onError(QDHttpResp resp) {
            errors++;
        }
    }

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        server.start();
        Field map = Urls.class.getDeclaredField("urlMap");
        map.setAccessible(true);
        urlMap = (Map<String, String>) map.get(null);
        oldUrl = urlMap.put("SubmitFeedBackUrl", "http://localhost:" + server.getAddress().getPort() + "/%1$s");
    }

    @After
    public void tearDown() {
        urlMap.put("SubmitFeedBackUrl", oldUrl);
        server.stop(0);
    }

    private static void idleUntil(Answers answers) throws InterruptedException {
        for (int i = 0; i < 250 && answers.errors == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reviewSkipsTheLoginFlowOn401() throws Exception {
        Answers review = new Answers();
        ReviewApi.addReview(RuntimeEnvironment.getApplication(), new ArrayList<NameValuePair>(), review);
        idleUntil(review);
        assertEquals(1, review.errors);
        assertEquals(0, review.logins);

        Answers plain = new Answers();
        new QDHttp().post(RuntimeEnvironment.getApplication(), Urls.getSubmitFeedBackUrl("addreview"),
                new ArrayList<NameValuePair>(), plain);
        idleUntil(plain);
        assertEquals(1, plain.errors);
        assertEquals(1, plain.logins);
    }
}
