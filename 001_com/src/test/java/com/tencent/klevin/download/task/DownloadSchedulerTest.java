package com.tencent.klevin.download.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;
import com.tencent.klevin.download.DownloadConfig;
import com.tencent.klevin.download.DownloadInfo2;
import com.tencent.klevin.download.DownloadListener2;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.db.DownloadStore;
import com.tencent.klevin.download.db.ValueType;
import com.tencent.klevin.download.range.Segment;
import com.tencent.klevin.download.range.SegmentSplitter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The Klevin downloader's scheduler runs a submitted task to the end: the detect request gives the
 * size, a file over 20 MiB is fetched in two byte ranges at once, and the finished file holds
 * exactly the served bytes; a missing file fails the task with the HTTP status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadSchedulerTest {

    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Keeps the slices in memory, as the download database does on disk. */
    private static final class MemoryStore implements DownloadStore {
        final List<Segment> replaced = new ArrayList<>();

        @Override
        public void onValueChanged(int taskId, ValueType type, String columnName, Object value, boolean async) {
        }

        @Override
        public DownloadTask createTask(DownloadInfo2 downloadInfo) {
            return null;
        }

        @Override
        public DownloadTask getTaskById(int taskId) {
            return null;
        }

        @Override
        public DownloadTask getTaskByPackage(String packageName) {
            return null;
        }

        @Override
        public DownloadTask getTaskByFileName(String url, String saveName) {
            return null;
        }

        @Override
        public List<DownloadTask> getCompletedTasks() {
            return Collections.emptyList();
        }

        @Override
        public List<DownloadTask> getUnfinishedTasks() {
            return Collections.emptyList();
        }

        @Override
        public void deleteTask(int taskId) {
        }

        @Override
        public List<Segment> getSlices(int taskId, long startOffset, long endOffset) {
            return SegmentSplitter.split(taskId, startOffset, endOffset);
        }

        @Override
        public List<Segment> getTaskSlices(int taskId) {
            return new ArrayList<>();
        }

        @Override
        public void updateSlice(int taskId, Segment slice) {
        }

        @Override
        public void replaceSlices(int taskId, List<Segment> slices) {
            replaced.addAll(slices);
        }

        @Override
        public void deleteSlices(int taskId) {
        }
    }

    private static byte[] body(int length) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = (byte) (i * 31 + (i >> 10));
        }
        return data;
    }

    @Test
    public void runsATaskToTheEnd() throws Exception {
        final byte[] data = body((21 << 20) + 12345);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            int from = 0;
            int to = data.length - 1;
            if (range != null) {
                String[] parts = range.substring("bytes=".length()).split("-");
                from = Integer.parseInt(parts[0]);
                to = Integer.parseInt(parts[1]);
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
                exchange.sendResponseHeaders(206, to - from + 1);
            } else {
                exchange.sendResponseHeaders(200, data.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data, from, to - from + 1);
            } catch (Exception e) {
                // The detect request is cut off once its first range is written.
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DownloadContext config = new DownloadContext(app, new DownloadConfig.DownloadConfigBuilder().build());
        MemoryStore store = new MemoryStore();
        DownloadScheduler scheduler = new DownloadScheduler(config, store);
        File folder = new File(app.getFilesDir(), "dl");

        DownloadTask task = new DefaultTaskFactory().build(app, store, 1,
                new DownloadInfo2.DownloadInfoBuilder(base + "/app.apk").setFileName("app.apk").setFolderPath(folder.getPath()).build());
        DownloadTask missing = new DefaultTaskFactory().build(app, store, 2,
                new DownloadInfo2.DownloadInfoBuilder(base + "/gone.apk").setFileName("gone.apk").setFolderPath(folder.getPath()).build());
        final CountDownLatch ended = new CountDownLatch(2);
        final List<String> results = Collections.synchronizedList(new ArrayList<String>());
        DownloadListener2 listener = (status, info) -> {
            if (status == DownloadStatus.COMPLETE || status == DownloadStatus.FAILED) {
                results.add(info.fileName + ":" + status + (info.error == null ? "" : ":" + info.error.errCode));
                ended.countDown();
            }
        };
        config.getStateNotifier().addListener(listener);
        try {
            scheduler.submitTask(task);
            scheduler.submitTask(missing);
            assertTrue(ended.await(60, TimeUnit.SECONDS));
        } finally {
            config.getStateNotifier().removeListener(listener);
            scheduler.quitSafely();
        }

        Collections.sort(results);
        assertEquals("[app.apk:COMPLETE, gone.apk:FAILED:404]", results.toString());
        assertEquals(2, store.replaced.size());
        assertArrayEquals(data, Files.readAllBytes(new File(folder, "app.apk").toPath()));
        assertEquals(100, task.getProgress());
    }

    @Test
    public void keepsTheLastByteOfASlice() throws Exception {
        // One byte over the 65536-byte read buffer: after the first read the slice's start equals
        // its inclusive end, and that last byte must still be fetched.
        final byte[] data = body(65537);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/one.apk", exchange -> {
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        });
        server.start();

        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DownloadContext config = new DownloadContext(app, new DownloadConfig.DownloadConfigBuilder().build());
        MemoryStore store = new MemoryStore();
        DownloadScheduler scheduler = new DownloadScheduler(config, store);
        File folder = new File(app.getFilesDir(), "dl");
        DownloadTask task = new DefaultTaskFactory().build(app, store, 3,
                new DownloadInfo2.DownloadInfoBuilder("http://127.0.0.1:" + server.getAddress().getPort() + "/one.apk")
                        .setFileName("one.apk").setFolderPath(folder.getPath()).build());
        final CountDownLatch ended = new CountDownLatch(1);
        DownloadListener2 listener = (status, info) -> {
            if (status == DownloadStatus.COMPLETE || status == DownloadStatus.FAILED) {
                ended.countDown();
            }
        };
        config.getStateNotifier().addListener(listener);
        try {
            scheduler.submitTask(task);
            assertTrue(ended.await(60, TimeUnit.SECONDS));
        } finally {
            config.getStateNotifier().removeListener(listener);
            scheduler.quitSafely();
        }

        assertEquals(DownloadStatus.COMPLETE, task.getDownloadStatus());
        assertArrayEquals(data, Files.readAllBytes(new File(folder, "one.apk").toPath()));
    }
}
