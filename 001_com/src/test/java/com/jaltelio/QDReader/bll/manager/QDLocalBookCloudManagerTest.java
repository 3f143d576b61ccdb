package com.jaltelio.QDReader.bll.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.repository.entity.LocalBookDownloadSchedule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import io.reactivex.observers.TestObserver;

/**
 * The local books' cloud copies, on the manifest's QDApplication, with the book's address and its file served by a
 * local server: a book row that follows a running download, as the local book screen's rows do, shares that
 * download, and the file is fetched once.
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
public class QDLocalBookCloudManagerTest {

    private static final String BOOK = "Seven chapters of a local book";

    private ServerSocket server;
    private String oldBaseUrl;
    private final AtomicInteger fileServed = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server = new ServerSocket(0, 50, InetAddress.getByName("localhost"));
        String base = "http://localhost:" + server.getLocalPort() + "/";
        Thread serving = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket client = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                    String path = in.readLine().split(" ")[1];
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        // the request's headers
                    }
                    String body = "{\"Result\":-1}";
                    if (path.startsWith("/argus/api/v1/localbookshelf/obtainbookurl")) {
                        body = "{\"Result\":0,\"Data\":{\"BookId\":7,\"ContentPath\":\"" + base + "books/seven.txt\"}}";
                    } else if (path.equals("/books/seven.txt")) {
                        fileServed.incrementAndGet();
                        body = BOOK;
                    }
                    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                    // the head and the body in one write, so that they arrive together
                    client.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + bytes.length
                            + "\r\nConnection: close\r\n\r\n" + body).getBytes(StandardCharsets.UTF_8));
                } catch (IOException | RuntimeException e) {
                    // closed at the end of the case, or a request cut off
                }
            }
        });
        serving.setDaemon(true);
        serving.start();
        oldBaseUrl = RetrofitManager.baseUrl;
        pointServicesAt(base);
    }

    @After
    public void tearDown() throws Exception {
        pointServicesAt(oldBaseUrl);
        server.close();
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
    public void aRowFollowingARunningDownloadSharesItAndTheFileIsFetchedOnce() throws Exception {
        File save = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Seven-7.txt");
        TestObserver<LocalBookDownloadSchedule> started =
                QDLocalBookCloudManager.INSTANCE.download(7L, "txt", save.getPath(), save.getName(), "Seven").test();
        // The transfer runs on a worker thread and reports to the main thread, which is left alone meanwhile:
        // the download is still running when its row is bound.
        for (int i = 0; i < 250 && fileServed.get() == 0; i++) {
            Thread.sleep(20);
        }
        assertTrue(QDLocalBookCloudManager.INSTANCE.hasDownloadSchedule(7L));

        TestObserver<LocalBookDownloadSchedule> row = QDLocalBookCloudManager.INSTANCE.getDownloadSchedule(7L).test();
        idleUntil(() -> started.isTerminated() && row.isTerminated());

        started.assertComplete();
        row.assertComplete();
        assertEquals(1, fileServed.get());
        assertEquals(BOOK, new String(Files.readAllBytes(save.toPath()), StandardCharsets.UTF_8));
    }
}
