// Stand-in for the AndroidVideoCache library (not served by any registry). The local caching
// proxy server is not rebuilt: getProxyUrl gives the cached file when the cache directory holds
// the URL's file (as the file name generator names it), else the original URL, so players stream
// directly.
package com.qq.reader.qrvideoplaylib.androidvideocache;

import android.content.Context;
import android.net.Uri;

import com.qq.reader.qrvideoplaylib.androidvideocache.file.FileNameGenerator;

import java.io.File;

public class HttpProxyCacheServer {
    private final File cacheDirectory;
    private final FileNameGenerator fileNameGenerator;

    private HttpProxyCacheServer(Builder builder) {
        this.cacheDirectory = builder.cacheDirectory;
        this.fileNameGenerator = builder.fileNameGenerator;
    }

    public String getProxyUrl(String url) {
        File cached = new File(cacheDirectory, fileNameGenerator.generate(url));
        return cached.exists() ? Uri.fromFile(cached).toString() : url;
    }

    public static class Builder {
        private File cacheDirectory;
        private FileNameGenerator fileNameGenerator = ProxyCacheUtils::computeMD5;

        public Builder(Context context) {
            cacheDirectory = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            cacheDirectory = file;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            fileNameGenerator = generator;
            return this;
        }

        public Builder headerInjector(HeaderInjector injector) {
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
