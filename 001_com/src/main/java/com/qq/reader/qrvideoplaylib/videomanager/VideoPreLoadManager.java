/*
 * Warms the video cache ahead of playback by streaming a URL through the local caching proxy on a
 * small background pool and throwing the bytes away. A lazily created singleton owns the pool;
 * release shuts the pool down and clears the singleton, so the next getInstance builds a new
 * manager with a fresh pool.
 */
package com.qq.reader.qrvideoplaylib.videomanager;

import com.qq.reader.qrvideoplaylib.androidvideocache.HttpProxyCacheServer;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoPreLoadManager {

    /**
     * Pool size: at most three preloads download at once, and further tasks wait in the pool's
     * queue.
     */
    private static final int DEFAULT_MAX_TASKS = 3;


    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private volatile static VideoPreLoadManager mInstance = null;
    ExecutorService executorService;

    private VideoPreLoadManager() {
        AppMethodBeat.i(44206);
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
        executorService = Executors.newFixedThreadPool(DEFAULT_MAX_TASKS);
        AppMethodBeat.o(44206);
    }


    public static VideoPreLoadManager getInstance() {
        AppMethodBeat.i(44212);
        if (mInstance == null) {
            synchronized (VideoPreLoadManager.class) {
                if (mInstance == null) {
                    mInstance = new VideoPreLoadManager();
                }
            }
        }
        VideoPreLoadManager videoPreLoadManager = mInstance;
        AppMethodBeat.o(44212);
        return videoPreLoadManager;
    }

    public void preLoad(HttpProxyCacheServer proxy, String originUrl) {
        AppMethodBeat.i(44218);
        // After release the pool is null and the request is dropped; the exit mark is repeated
        // here so each return path closes the entry mark.
        if (executorService == null) {
            AppMethodBeat.o(44218);
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(44127);
                InputStream input = null;
                try {
                    // Requests go to the proxy's URL for the origin, not to the origin itself; any
                    // IOException from opening or reading is only printed, and the task ends.
                    URL cacheUrl = new URL(proxy.getProxyUrl(originUrl));
                    input = cacheUrl.openStream();
                    // read through the proxy so the video gets cached
                    byte[] buffer = new byte[1024];
                    while (input.read(buffer) != -1) {
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (input != null) {
                            input.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppMethodBeat.o(44127);
                }
            }

        });
        AppMethodBeat.o(44218);
    }


    public void release() {
        AppMethodBeat.i(44227);
        if (executorService != null) {
            // shutdownNow interrupts running preloads; a reference a caller still holds stays
            // usable, but its preLoad then returns at once.
            executorService.shutdownNow();
            executorService = null;
        }
        mInstance = null;
        AppMethodBeat.o(44227);
    }
}
