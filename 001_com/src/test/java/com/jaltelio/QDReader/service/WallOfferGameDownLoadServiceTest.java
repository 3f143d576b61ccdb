package com.jaltelio.QDReader.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The game download of the offer wall: the game's package is fetched from its address into the
 * games folder, where the install step looks for it, and the wall hears the download start and end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.jaltelio.QDReader.StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class WallOfferGameDownLoadServiceTest {

    private static List<String> progress(Application app) {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("android.intent.action.GAMEDOWN_PROGESS".equals(intent.getAction()) && intent.getIntExtra("id", 0) == 7) {
                actions.add(intent.getStringExtra("action"));
            }
        }
        return actions;
    }

    @Test
    public void gamePackageIsDownloadedIntoTheGamesFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the first start empties the app's folder in the background: wait for it
        for (int i = 0; i < 250 && PreferenceUtils.getBoolean(app, "FirstInstallFixTTSVersion", true); i++) {
            Thread.sleep(20);
        }
        byte[] apk = new byte[20_000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        try {
            WallOfferGameDownLoadService service = Robolectric.buildService(WallOfferGameDownLoadService.class).create().get();
            String url = "http://localhost:" + server.getAddress().getPort() + "/game.apk";
            service.startDownload(7, "game7", url, "com.example.game", 1, apk.length);
            for (int i = 0; i < 250 && !progress(app).contains("Complete"); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("preStart", progress(app).get(0));
            assertEquals("Complete", progress(app).get(progress(app).size() - 1));
            assertArrayEquals(apk, Files.readAllBytes(new File(StoragePaths2.getGamePath() + "game7.apk").toPath()));
        } finally {
            server.stop(0);
        }
    }
}
