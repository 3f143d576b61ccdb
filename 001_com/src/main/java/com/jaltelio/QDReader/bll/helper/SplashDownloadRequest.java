/*
 * Extends a download request for a source Uri with the splash item it belongs to and an optional
 * local cache file, both set after construction and read back by whoever handles the download.
 */
package com.jaltelio.QDReader.bll.helper;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.audiobook.download.DownloadRequest;
import com.jaltelio.QDReader.repository.entity.SplashItem;

import java.io.File;

public class SplashDownloadRequest extends DownloadRequest {
    private SplashItem splashItem;
    private File cacheFile;

    public SplashDownloadRequest(Uri sourceUri) {
        super(sourceUri);
    }

    public SplashItem getSplashItem() {
        return splashItem;
    }

    @Nullable
    public File getCacheFile(){
        return cacheFile;
    }

    public void setSplashItem(SplashItem splashItem) {
        this.splashItem = splashItem;
    }

    /**
     * Returns this so the call can be chained after construction; passing null clears an earlier
     * file.
     */
    public SplashDownloadRequest setCacheFile(@Nullable File file){
        this.cacheFile = file;
        return this;
    }

}
