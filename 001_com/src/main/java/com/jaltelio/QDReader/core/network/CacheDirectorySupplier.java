/*
 * Gives the image pipeline its disk-cache base directory. OkHttpRequester.initImagePipeline
 * installs it, and each get() builds a new File from PathConfig's image cache root path.
 */
package com.jaltelio.QDReader.core.network;

import com.facebook.common.internal.Supplier;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.io.File;

final class CacheDirectorySupplier implements Supplier<File> {
    CacheDirectorySupplier() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public File get() {
        return getCacheDirectory();
    }

    public File getCacheDirectory() {
        // This only wraps the configured path and does not create the directory.
        return new File(PathConfig.getImageCacheRootPath());
    }
}
