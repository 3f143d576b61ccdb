package com.jaltelio.QDReader.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.ui.activity.RoleCardActivity;
import com.sun.net.httpserver.HttpServer;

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
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The role-card piece exchange, on the manifest's QDApplication with a local server: the dialog asks for the
 * card's mixture, and on the server's yes it closes and both card pages load again from their first page.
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
public class ExchangeDialogTest {

    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private Map<String, String> urlMap;
    private String oldBase;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            byte[] body = "{\"Result\":0,\"Message\":\"\",\"Data\":{}}".getBytes("UTF-8");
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

    private long count(String path) {
        return requests.stream().filter(r -> r.startsWith(path)).count();
    }

    @Test
    public void exchangedCardClosesTheDialogAndReloadsBothPages() throws Exception {
        String firstPieces = "/argus/api/v1/bookrole/card/mypieces?pg=1&";
        String firstCards = "/argus/api/v1/bookrole/card/mycards?pg=1&";
        RoleCardActivity cards = Robolectric.buildActivity(RoleCardActivity.class).setup().get();
        // the dialog is opened from a card on the pieces page
        ((ViewPager) cards.findViewById(R.id.viewpager)).setCurrentItem(1);
        idleUntil(() -> count(firstPieces) > 0 && count(firstCards) > 0);
        long pieces = count(firstPieces);
        long mine = count(firstCards);

        ExchangeDialog dialog = new ExchangeDialog(cards);
        dialog.setCardInfo(7L, "Card", 10, 10);
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.getBuilder().getDialog().findViewById(R.id.btnExchange).performClick();
        idleUntil(() -> count(firstPieces) > pieces && count(firstCards) > mine);

        assertTrue(requests.contains("/argus/api/v1/bookrole/card/mixture?cardId=7"));
        assertFalse(dialog.isShowing());
        // the bus event of code 8: both pages load their first page again
        assertTrue(count(firstPieces) > pieces);
        assertTrue(count(firstCards) > mine);
    }
}
