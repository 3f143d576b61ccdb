/*
 * Turns a video URL into a cache file name and supplies the cache directory. generate reduces the
 * URL to host, port and path, hashes that with ProxyCacheUtils.computeMD5, and appends the path's
 * extension when it finds a short one. The shared instance is built lazily under a class lock.
 */
package com.jaltelio.QDReader.video.cache;

import android.text.TextUtils;

import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.qq.reader.qrvideoplaylib.androidvideocache.ProxyCacheUtils;
import com.qq.reader.qrvideoplaylib.androidvideocache.file.FileNameGenerator;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class CacheFileNameGenerator implements FileNameGenerator {
    private static CacheFileNameGenerator instance;

    public static CacheFileNameGenerator getInstance() {
        AppMethodBeat.i(123741);
        if (instance == null) {
            synchronized (CacheFileNameGenerator.class) {
                if (instance == null) {
                    instance = new CacheFileNameGenerator();
                }
            }
        }
        CacheFileNameGenerator cacheFileNameGenerator = instance;
        AppMethodBeat.o(123741);
        return cacheFileNameGenerator;
    }

    public File getCacheDirectory() {
        AppMethodBeat.i(123747);
        // Builds a new File on each call from the current video cache path, so a change to that
        // path takes effect on the next call.
        File file = new File(StoragePaths2.getVideoCachePath());
        AppMethodBeat.o(123747);
        return file;
    }

    @Override
    public String generate(String url) {
        AppMethodBeat.i(123743);
        // Query and fragment are dropped, so URLs that differ only in query parameters map to the
        // same file name.
        String pureUrl = cacheKeyFromUrl(url);
        String extension = extractFileExtension(pureUrl);
        String url2 = ProxyCacheUtils.computeMD5(pureUrl);
        if (!TextUtils.isEmpty(extension)) {
            // The name is the MD5 hash plus the extension, e.g. hash.mp4; with no extension the
            // bare hash is used.
            url2 = url2 + "." + extension;
        }
        AppMethodBeat.o(123743);
        return url2;
    }

    private String cacheKeyFromUrl(String url) {
        AppMethodBeat.i(123746);
        try {
            URL url2 = new URL(url);
            // getPort returns -1 when no port is given, and the parts are joined with no
            // separator: host h, no port, path /v/a.mp4 gives h-1/v/a.mp4.
            url = url2.getHost() + url2.getPort() + url2.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(123746);
        return url;
    }

    private String extractFileExtension(String fileName) {
        AppMethodBeat.i(123744);
        int dotPos = fileName.lastIndexOf('.');
        int slashPos = fileName.lastIndexOf('/');
        String extension = "";
        // Needs a dot after the last slash with at most four characters after it, since dotPos + 6
        // > length means length - dotPos - 1 <= 4; for h-1/v/a.mp4 (length 11, dot at 7) 13 > 11
        // gives mp4, while a five-letter extension fails, and a trailing dot gives an empty
        // string.
        if (dotPos != -1 && dotPos > slashPos && dotPos + 2 + 4 > fileName.length()) {
            extension = fileName.substring(dotPos + 1, fileName.length());
        }
        AppMethodBeat.o(123744);
        return extension;
    }
}
