package com.jaltelio.QDReader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;

import com.jaltelio.QDReader.StartTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The crash screen's send button, on the manifest's QDApplication, with the crash upload address served by a local
 * server: the details go as a Base64 form (missing ones left out), and only the answer "0" counts as sent.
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
public class CrashActivityTest {

    private HttpServer server;
    private volatile String answer;
    private final Map<String, String> form = new HashMap<>();
    private Map<String, String> urlMap;
    private String oldUrl;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/crash", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                for (String pair : new String(in.readAllBytes(), "UTF-8").split("&")) {
                    String[] kv = pair.split("=", 2);
                    form.put(kv[0], new String(Base64.decode(URLDecoder.decode(kv[1], "UTF-8"), 0), "UTF-8"));
                }
            }
            byte[] body = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Field map = Class.forName("com.jaltelio.QDReader.components.api.Urls").getDeclaredField("urlMap");
        map.setAccessible(true);
        urlMap = (Map<String, String>) map.get(null);
        oldUrl = urlMap.put("UploadCrashUrl", "http://localhost:" + server.getAddress().getPort() + "/crash");
    }

    @After
    public void tearDown() {
        urlMap.put("UploadCrashUrl", oldUrl);
        server.stop(0);
    }

    private CrashActivity send(String serverAnswer) {
        answer = serverAnswer;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrashActivity.class)
                .putExtra("content", "java.lang.NullPointerException").putExtra("version", "7.9.1");
        CrashActivity screen = Robolectric.buildActivity(CrashActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void reportIsPostedAndOnlyAnswerZeroCountsAsSent() {
        CrashActivity screen = send("0");
        assertEquals("java.lang.NullPointerException", form.get("content"));
        assertEquals("7.9.1", form.get("version"));
        assertFalse(form.containsKey("imei"));
        assertEquals("发送错误报告成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        send("1");
        assertEquals("发送错误报告失败", ShadowToast.getTextOfLatestToast());
    }
}
