/*
 * Warms the video cache by reading the start of each video through the local proxy, using a pool
 * of three worker threads. preload first reserves the URL's cache name in a synchronized set,
 * skipping names that are already pending and names whose .download or final file already holds at
 * least minCompleteSize bytes. A worker then streams from the proxy URL until that many bytes
 * arrive or the stream ends, and removes the name from the set when it finishes. release shuts the
 * pool down and drops the instance, so the next getInstance builds a new one.
 */
package com.jaltelio.QDReader.video.cache;

import com.qq.reader.qrvideoplaylib.androidvideocache.HttpProxyCacheServer;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoPreloader {
    ExecutorService executor;
    private Set<String> pendingUrls;
    private static volatile VideoPreloader instance;
    /**
     * Static and read at each check, so a new value from setMinCompleteSize affects later
     * reservations and reads already in progress; the default is 1,048,576 bytes.
     */
    private static long minCompleteSize = 1024 * 1024L;

    private VideoPreloader() {
        AppMethodBeat.i(132439);
        this.pendingUrls = null;
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        if (pendingUrls == null) {
            pendingUrls = Collections.synchronizedSet(new HashSet<String>());
        }
        //目前为3
        executor = Executors.newFixedThreadPool(3);
        AppMethodBeat.o(132439);
    }

    private String reserveCacheName(String url) {
        AppMethodBeat.i(132444);
        String cacheName = CacheFileNameGenerator.getInstance().generate(url);
        // Duplicates are found by cache name, not raw URL, so two URLs that differ only in query
        // share one reservation.
        if (pendingUrls.contains(cacheName)) {
            AppMethodBeat.o(132444);
            return null;
        }
        // A partial .download file counts once it is big enough; with the default limit, a 2 MB
        // partial file makes preload skip the URL.
        File tempFile = new File(CacheFileNameGenerator.getInstance().getCacheDirectory(), cacheName + ".download");
        if (tempFile.exists() && tempFile.length() >= minCompleteSize) {
            AppMethodBeat.o(132444);
            return null;
        }
        File finalFile = new File(CacheFileNameGenerator.getInstance().getCacheDirectory(), cacheName);
        if (finalFile.exists() && finalFile.length() >= minCompleteSize) {
            AppMethodBeat.o(132444);
            return null;
        }
        // The name is added only after all three checks pass; a null return means nothing was
        // reserved, and the caller must not start a read.
        pendingUrls.add(cacheName);
        AppMethodBeat.o(132444);
        return cacheName;
    }

    public static VideoPreloader getInstance() {
        AppMethodBeat.i(132441);
        if (instance == null) {
            synchronized (VideoPreloader.class) {
                if (instance == null) {
                    instance = new VideoPreloader();
                }
            }
        }
        VideoPreloader videoPreloader = instance;
        AppMethodBeat.o(132441);
        return videoPreloader;
    }

    // 可选：允许外部设置超过多少字节视为可复用的“已完成”缓存（默认 1MB）
    public static void setMinCompleteSize(long minBytes) {
        // No bound is enforced; with 0 any existing file counts as complete, and a worker stops
        // after its first successful read.
        minCompleteSize = minBytes;
    }

    public void preload(HttpProxyCacheServer proxyServer, String url) {
        AppMethodBeat.i(132443);
        final String cacheName = reserveCacheName(url);
        if (cacheName == null) {
            AppMethodBeat.o(132443);
            return;
        }
        // The field is read once into a local; a null executor, as after release, makes preload
        // return without starting a read.
        ExecutorService exec = executor;
        if (exec == null) {
            AppMethodBeat.o(132443);
            return;
        }
        exec.execute(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(139419);
                InputStream inputStream = null;
                try {
                    String proxyUrl = proxyServer.getProxyUrl(url);
                    // Only a proxy URL containing the loopback address is read; any other result
                    // gives up the reservation and returns without reading.
                    if (!proxyUrl.contains("127.0.0.1")) {
                        // 不在本地代理模式，直接返回
                        if (pendingUrls != null) {
                            pendingUrls.remove(cacheName);
                        }
                        return;
                    }
                    URL urlObj = new URL(proxyUrl);
                    inputStream = urlObj.openStream();
                    byte[] buffer = new byte[1024];
                    int read;
                    int totalRead = 0;
                    // Reads 1 KB at a time and stops once totalRead reaches minCompleteSize; with
                    // the default that is 1024 full reads, and the bytes are thrown away because
                    // only reading through the proxy matters.
                    while ((read = inputStream.read(buffer)) != -1) {
                        totalRead += read;
                        if (totalRead >= minCompleteSize) {
                            break;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every exit, including the loopback early return, which has already
                    // removed the name; a second remove does nothing, and the null check covers a
                    // release that ran while this task did.
                    if (pendingUrls != null) {
                        pendingUrls.remove(cacheName);
                    }
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppMethodBeat.o(139419);
                }
            }
        });
        AppMethodBeat.o(132443);
    }

    // 释放资源
    public void release() {
        AppMethodBeat.i(132445);
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        if (pendingUrls != null) {
            pendingUrls.clear();
            pendingUrls = null;
        }
        // Clearing instance lets the next getInstance build a new pool and set, while code still
        // holding this object sees null fields.
        instance = null;
        AppMethodBeat.o(132445);
    }
}
