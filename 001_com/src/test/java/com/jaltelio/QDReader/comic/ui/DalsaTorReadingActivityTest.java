package com.jaltelio.QDReader.comic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import app.storage.MmkvStore;

import com.jaltelio.QDReader.bridge.UserBookInfoImpl;
import com.jaltelio.QDReader.color.SizedCache;
import com.jaltelio.QDReader.color.ViewIds;
import com.jaltelio.QDReader.color.repository.ComicRepository;
import com.jaltelio.QDReader.comic.app.ComicPlugin;
import com.jaltelio.QDReader.comic.bll.manager.ComicConfigManager;
import com.jaltelio.QDReader.comic.download.ComicPicLoader;
import com.jaltelio.QDReader.comic.entity.ComicSectionPicInfo;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.config2.ReaderConfigHolder;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.network.config.ApplicationHolder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The comic reader screens on a comic of two sections served by a local server: the comic, its
 * sections and the pages of the section asked for are loaded and shown, a page is fetched at the
 * screen width, the next section is loaded on at the last page, the place read is kept, and the
 * bars and the reader menu work. A page whose content names no picture is reported failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = com.jaltelio.QDReader.StartTest.ShadowDeviceWindowActivity.class)
public class DalsaTorReadingActivityTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(app);
        ApplicationHolder.setApplication(app);
        ReaderConfigHolder.setImpl(new UserBookInfoImpl());
        MmkvStore.getRootDir(app);
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        final String base = "http://localhost:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            if (path.endsWith("GetComicInfo")) {
                body = "{\"Result\":0,\"Data\":{\"CmId\":\"100\",\"ComicName\":\"Test comic\"}}".getBytes("UTF-8");
            } else if (path.endsWith("GetFullSecionList")) {
                body = ("{\"Result\":0,\"Data\":[{\"CmId\":\"100\",\"SectionId\":\"s1\",\"PageCount\":3,\"PayType\":0},"
                        + "{\"CmId\":\"100\",\"SectionId\":\"s2\",\"PageCount\":3,\"PayType\":0}]}").getBytes("UTF-8");
            } else if (path.endsWith("GetPublicPageContent")) {
                Map<String, String> query = new HashMap<>();
                for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                    String[] kv = pair.split("=");
                    query.put(kv[0], kv.length > 1 ? kv[1] : "");
                }
                body = ("{\"Result\":0,\"Data\":{\"comicId\":\"" + query.get("cmId") + "\",\"sectionId\":\""
                        + query.get("sectionId") + "\",\"picId\":\"" + query.get("pageId") + "\""
                        + ("nopicture".equals(query.get("pageId")) ? "" : ",\"imgUrl\":\"" + base + "page.png\"") + "}}").getBytes("UTF-8");
            } else {
                Bitmap bitmap = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                body = png.toByteArray();
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Field urlMap = Class.forName("com.jaltelio.QDReader.component.api.Urls").getDeclaredField("urlMap");
        urlMap.setAccessible(true);
        ((Map<String, String>) urlMap.get(null)).put("QdBaseUrl", base);
        ComicPlugin plugin = new ComicPlugin();
        plugin.init(app, new ComicRepository(null, null, null, null));
        ComicConfigManager.getInstance().setConfig(plugin);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent open(Class<?> screen, String sectionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("comicId", "100");
        intent.putExtra("sectionId", sectionId);
        return intent;
    }

    @Test
    public void verticalScreenShowsTheSectionAskedForAndKeepsThePlace() throws Exception {
        DalsaTorReadingVerticalActivity reader = Robolectric.buildActivity(DalsaTorReadingVerticalActivity.class,
                open(DalsaTorReadingVerticalActivity.class, "s2")).setup().get();
        waitFor(() -> reader.rs.comic != null);
        assertEquals("Test comic", reader.rs.comic.getComicName());
        assertEquals(2, reader.rs.sectionList.size());
        assertEquals("s2", reader.rs.currentSection.sectionId);
        assertEquals(3, reader.scrollReaderPager.getAdapter().getCount());

        reader.scrollReaderPager.measure(View.MeasureSpec.makeMeasureSpec(reader.screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        reader.scrollReaderPager.layout(0, 0, reader.screenWidth, 800);
        waitFor(() -> reader.rs.pageList.get(0).bitmap != null);
        Bitmap page = reader.rs.pageList.get(0).bitmap;
        assertNotNull(page);
        assertEquals(reader.screenWidth, page.getWidth());
        assertEquals(reader.screenWidth * 2, page.getHeight());

        // the list scrolled to the second page: the reading state follows it
        // (page loads still arriving may lay the list out again: the selection is laid out until it holds)
        waitFor(() -> {
            reader.scrollReaderPager.setSelection(1);
            reader.scrollReaderPager.measure(View.MeasureSpec.makeMeasureSpec(reader.screenWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            reader.scrollReaderPager.layout(0, 0, reader.screenWidth, 800);
            shadowOf(Looper.getMainLooper()).idle();
            return "1".equals(reader.rs.currentPicId);
        });
        assertEquals("1", reader.rs.currentPicId);
        reader.onPause();
        Thread.sleep(500);

        DalsaTorReadingVerticalActivity again = Robolectric.buildActivity(DalsaTorReadingVerticalActivity.class,
                open(DalsaTorReadingVerticalActivity.class, null)).setup().get();
        waitFor(() -> again.rs.comic != null);
        assertEquals("s2", again.rs.currentSection.sectionId);
        assertEquals(1, again.rs.currentIndex);
    }

    @Test
    public void landscapeScreenLoadsTheNextSectionAtTheLastPage() throws Exception {
        DalsaTorReadingLandActivity reader = Robolectric.buildActivity(DalsaTorReadingLandActivity.class,
                open(DalsaTorReadingLandActivity.class, "s1")).setup().get();
        waitFor(() -> reader.rs.comic != null);
        assertEquals(2, reader.rs.readingOrientation);
        assertEquals(3, reader.scrollReaderPager.getAdapter().getCount());
        reader.onPicShown(reader.rs.pageList.get(2));
        assertEquals(6, reader.rs.pageList.size());
        reader.onPicShown(reader.rs.pageList.get(3));
        assertEquals("s2", reader.rs.currentSection.sectionId);
        assertEquals(6, reader.scrollReaderPager.getAdapter().getCount());
    }

    @Test
    public void barsAndReaderMenu() throws Exception {
        DalsaTorReadingLandActivity reader = Robolectric.buildActivity(DalsaTorReadingLandActivity.class,
                open(DalsaTorReadingLandActivity.class, "s1")).setup().visible().get();
        waitFor(() -> reader.rs.comic != null);
        assertEquals(false, reader.barIsShowed());
        reader.toggleBar();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(true, reader.barIsShowed());

        // the setting button hides the bars and then opens the reader menu
        reader.findViewById(ViewIds.setting_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(false, reader.barIsShowed());
        assertEquals(true, reader.mBottomMenu.isMenuShowing());

        // the menu's eye protection switch reaches the reader and the app's setting
        boolean eye = reader.app.getSettingManager().getReadSetting().isEyeProtect();
        BusHolder.getBus().post(new SizedCache(1));
        assertEquals(!eye, reader.app.getSettingManager().getReadSetting().isEyeProtect());
        assertEquals(eye ? 0 : 1, QDThemeManager.getEyeProtection());

        // "scroll" in the landscape menu reopens the comic in the vertical screen at the same section
        View scroll = new View(reader);
        scroll.setId(ViewIds.rl_scroll_mode_scroll);
        reader.mBottomMenu.onClick(scroll);
        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(DalsaTorReadingVerticalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("sectionId"));
        assertEquals(true, reader.isFinishing());
    }

    @Test
    public void aPageWithoutPictureIsReportedFailed() throws Exception {
        ComicSectionPicInfo picInfo = new ComicSectionPicInfo("100", "s1", "nopicture", 0);
        final boolean[] failed = new boolean[1];
        ComicPicLoader.load(picInfo, false, 400, new ComicPicLoader.Callback() {
            @Override
            public void onPicLoaded(ComicSectionPicInfo picInfo) {
            }

            @Override
            public void onPicFailed(ComicSectionPicInfo picInfo, String message) {
                failed[0] = true;
            }
        });
        waitFor(() -> failed[0]);
        assertEquals("the fetch of the page never ended", true, failed[0]);
    }
}
