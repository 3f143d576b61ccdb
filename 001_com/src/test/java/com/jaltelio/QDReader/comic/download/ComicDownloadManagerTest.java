package com.jaltelio.QDReader.comic.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jaltelio.QDReader.color.repository.ComicRepository;
import com.jaltelio.QDReader.comic.app.ComicPlugin;
import com.jaltelio.QDReader.comic.bll.manager.ComicConfigManager;
import com.jaltelio.QDReader.comic.bll.manager.DalsaTorManager;
import com.jaltelio.QDReader.comic.entity.ComicSection;
import com.jaltelio.QDReader.comic.entity.DownloadHistory;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.network.config.ApplicationHolder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The comic section downloads against a local server: a section stopped while it is fetched and
 * queued again is downloaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComicDownloadManagerTest {

    private HttpServer server;
    private final CountDownLatch fetching = new CountDownLatch(1);
    private final CountDownLatch answer = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(app);
        ApplicationHolder.setApplication(app);
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The section content is answered only once the test lets it, so the section is still
        // being fetched while the test stops and queues it.
        server.createContext("/", exchange -> {
            fetching.countDown();
            try {
                answer.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = "{\"Result\":0,\"Message\":\"\",\"Data\":{}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Field urlMap = Class.forName("com.jaltelio.QDReader.component.api.Urls").getDeclaredField("urlMap");
        urlMap.setAccessible(true);
        ((Map<String, String>) urlMap.get(null)).put("QdBaseUrl", "http://localhost:" + server.getAddress().getPort() + "/");
        ComicPlugin plugin = new ComicPlugin();
        plugin.init(app, new ComicRepository(null, null, null, null));
        ComicConfigManager.getInstance().setConfig(plugin);
    }

    @After
    public void tearDown() {
        answer.countDown();
        server.stop(0);
    }

    private static ComicSection section() {
        ComicSection section = new ComicSection();
        section.comicId = "300";
        section.sectionId = "d1";
        section.sectionIndex = 1;
        section.pageCount = 3;
        return section;
    }

    @Test
    public void sectionStoppedWhileFetchedAndQueuedAgainIsDownloaded() throws Exception {
        ComicDownloadManager manager = ComicDownloadManager.getInstance();
        manager.addSectionTasks(Collections.singletonList(section()), false);
        assertTrue(fetching.await(10, TimeUnit.SECONDS));
        manager.stopTasks(100);
        manager.addSectionTasks(Collections.singletonList(section()), false);
        answer.countDown();

        ComicPlugin plugin = ComicConfigManager.getInstance().getConfig();
        DalsaTorManager store = (DalsaTorManager) plugin.getManager(1);
        DownloadHistory history = null;
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            history = store.getDownloadHistory("300", "d1", plugin.getUserId());
            if (history != null && history.status == ComicDownloadManager.STATUS_DOWNLOADED) {
                break;
            }
        }
        assertEquals(ComicDownloadManager.STATUS_DOWNLOADED, history.status);
    }
}
