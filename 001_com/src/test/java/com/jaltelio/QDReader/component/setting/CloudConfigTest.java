package com.jaltelio.QDReader.component.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.core.config.AppConfig2;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;

/**
 * The cloud config as checkUpdate fetches it: an answer whose body is not JSON leaves the saved
 * config in place and is reported as a failure.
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
public class CloudConfigTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aBodyThatIsNotJsonKeepsTheSavedConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "<html>busy</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Field map = Urls.class.getDeclaredField("urlMap");
        map.setAccessible(true);
        Map<String, String> urlMap = (Map<String, String>) map.get(null);
        String oldUrl = urlMap.put("CloudConfig", "http://localhost:" + server.getAddress().getPort() + "/");
        String saved = "{\"Result\":0,\"Data\":{\"ShowFreshManTab\":1}}";
        File file = new File(AppConfig2.getCloudConfigPath());
        file.getParentFile().mkdirs();
        FileUtil.writeFile(file, saved);
        // a version other than the installed one, as after an update, so the config is fetched
        QDConfig.getInstance().SetSetting("SettingVersionCode", "-1");

        final Boolean[] result = {null};
        try {
            CloudConfig.getInstance().checkUpdate(app, isSuccess -> result[0] = isSuccess);
            for (int i = 0; i < 250 && result[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            urlMap.put("CloudConfig", oldUrl);
            server.stop(0);
        }

        assertEquals(Boolean.FALSE, result[0]);
        assertEquals(saved, FileUtil.readFile(file));
    }
}
