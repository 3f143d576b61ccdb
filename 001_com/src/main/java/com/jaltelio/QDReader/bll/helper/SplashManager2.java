/*
 * Downloads splash assets and prepares them on local storage. downloadSplash picks a target path
 * from the item's type: an archive for types 1 and 2, an image otherwise, with paths keyed by MD5
 * hashes. It then queues a request that downloads to a .tmp sibling. On completion the shared
 * status listener renames the temp file onto the target and notifies the listener installed by
 * initInstance. That listener hands the work to the I/O pool, where type 1 archives are unzipped,
 * type 2 archives have their video extracted and other types go through cacheSplashImageInternal.
 * The constructor also creates the archive folder and a .nomedia marker when the folder is
 * missing.
 */
package com.jaltelio.QDReader.bll.helper;

import android.graphics.Bitmap;
import android.net.Uri;

import com.jaltelio.QDReader.audiobook.download.AudioDownloadManager;
import com.jaltelio.QDReader.audiobook.download.DefaultRetryPolicy;
import com.jaltelio.QDReader.audiobook.download.DownloadRequest;
import com.jaltelio.QDReader.audiobook.download.DownloadStatusListener;
import com.jaltelio.QDReader.audiobook.download.RetryPolicy;
import com.jaltelio.QDReader.audiobook.util.FileUtils2;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.image.BitmapLoader;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.Md5Util;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.ZipUtils;
import com.jaltelio.QDReader.repository.entity.SplashItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SplashManager2 {

    private static SplashManager2 instance;
    /**
     * One retry policy shared by every splash request.
     */
    private final RetryPolicy downloader;
    private AudioDownloadManager downloadQueue;
    /**
     * Set by initInstance right after construction; the status listener checks it for null before
     * each callback.
     */
    private SplashListener listener;
    private DownloadStatusListener downloadCallback;

    private SplashManager2() {
        AppMethodBeat.i(8364);
        downloader = new DefaultRetryPolicy();
        downloadCallback = new DownloadStatusListener() {

            long lastProgressTime = 0;

            @Override
            public void onComplete(DownloadRequest request) {
                AppMethodBeat.i(8334);
                // Only SplashDownloadRequest instances are handled; other requests reaching this
                // listener are ignored.
                if (request instanceof SplashDownloadRequest) {
                    SplashDownloadRequest dreq = (SplashDownloadRequest) request;
                    if (dreq.getCacheFile() != null) {
                        // The download lands at the base URI, the .tmp path set in downloadSplash,
                        // and is renamed onto the cache file. A failed rename is only logged, so
                        // the target stays missing and a later downloadSplash downloads it again.
                        String filepath = request.getBaseURI().getPath();
                        if (!StringUtils2.isBlank(filepath)) {
                            File f = new File(filepath);
                            if (f.exists() && !f.renameTo(dreq.getCacheFile())) {
                                Logger.w("Splash", "splash rename tmp file failed!!!");
                            }
                        }
                    }
                    // The listener is called even when no cache file was set or the rename failed.
                    if (listener != null) {
                        listener.onSplashDownloaded(dreq);
                    }
                }
                AppMethodBeat.o(8334);
            }

            @Override
            public void onProgress(DownloadRequest request, long current, long total, int percent) {
                AppMethodBeat.i(8359);
                if (request.getSong() == null) {
                    AppMethodBeat.o(8359);
                    return;
                }

                if (lastProgressTime == 0 || System.currentTimeMillis() - lastProgressTime > 1000) {
                    lastProgressTime = System.currentTimeMillis();
                }
                AppMethodBeat.o(8359);
            }

            @Override
            public void onError(DownloadRequest request, int errorCode, String msg) {
                AppMethodBeat.i(8347);
                // Error code 1008 returns early without notifying the listener.
                if (errorCode == 1008) {
                    AppMethodBeat.o(8347);
                    return;
                }
                if (listener != null) {
                    if (request instanceof SplashDownloadRequest) {
                        SplashDownloadRequest dreq = (SplashDownloadRequest) request;
                        listener.onSplashDownloadFailed(dreq);
                    }
                }
                AppMethodBeat.o(8347);
            }
        };
        downloadQueue = AudioDownloadManager.getInstance(4);
        AudioDownloadManager.setDebug(true);
        // The zip folder and the .nomedia marker are created only when the zip folder is missing.
        // A failure creating the marker is logged and construction carries on.
        String zipUrl = StoragePaths2.getSplashPath() + "zip" + File.separator;
        if (!FileUtils2.fileExists(zipUrl)) {
            FileUtils2.ensureDir(zipUrl);
            try {
                FileUtils2.createFileIfAbsent(StoragePaths2.getSplashPath() + ".nomedia");
            } catch (IOException e) {
                e.printStackTrace();
                Logger.exception(e);
            }
        }
        AppMethodBeat.o(8364);
    }

    /**
     * Decodes the file at the item's image path, scaled to screen width and 90% of screen height.
     * A PNG is written to that path only when no file exists there yet, so an image already
     * downloaded there is left as it is.
     */
    private static void cacheSplashImageInternal(SplashItem item) {
        AppMethodBeat.i(8303);
        Uri uri = getImageUri(item);
        Bitmap image;
        try {
            // E.g. a 2000-pixel-high screen gives 1800, truncated to int.
            int height = (int) ((float) DeviceProfile.getInstance().getScreenHeight() * 0.9);
            image = BitmapLoader.loadBitmap(uri.getPath(), DeviceProfile.getInstance().getScreenWidth(), height, false);
        } catch (OutOfMemoryError e) {
            Logger.exception(e);
            image = null;
        }
        // A null bitmap, whether from a failed load or an out-of-memory error, skips all writing.
        if (image != null) {
            File dir = new File(StoragePaths2.getImagePath());
            if (dir.exists() || dir.mkdirs()) {
                try {
                    File cacheFile = new File(uri.getPath());
                    // Only a file created fresh here is written, as PNG with quality 90; an
                    // existing file is never overwritten.
                    if (!cacheFile.exists() && cacheFile.createNewFile()) {
                        FileOutputStream fout = new FileOutputStream(cacheFile);
                        image.compress(Bitmap.CompressFormat.PNG, 90, fout);
                        fout.flush();
                        fout.close();
                    }
                    image.recycle();
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
        }
        AppMethodBeat.o(8303);
    }

    /**
     * initInstance both builds the instance and installs its listener while the class lock is
     * held.
     */
    public static SplashManager2 getInstance() {
        AppMethodBeat.i(8271);
        if (instance == null) {

            synchronized (SplashManager2.class) {
                if (instance == null) {
                    initInstance();
                }
            }
        }
        SplashManager2 splashManager2 = instance;
        AppMethodBeat.o(8271);
        return splashManager2;
    }

    public static Uri getIndexUri(SplashItem splashItem) {
        AppMethodBeat.i(8431);
        // The folder name is splashId followed by the MD5 of updateTime, so a changed update time
        // gives a new folder. index.html sits under its src folder.
        Uri uri = Uri.parse(StoragePaths2.getSplashPath() + splashItem.splashId + Md5Util.md5Hex(String.valueOf(splashItem.updateTime)) + File.separator + "src" + File.separator + "index.html");
        AppMethodBeat.o(8431);
        return uri;
    }

    /**
     * The path depends only on the MD5 of the image URL, so two items with the same URL share one
     * file.
     */
    public static Uri getImageUri(SplashItem splashItem) {
        AppMethodBeat.i(8438);
        Uri uri = Uri.parse(StoragePaths2.getImagePath() + Md5Util.md5Hex(splashItem.imgUrl) + ".");
        AppMethodBeat.o(8438);
        return uri;
    }

    public static Uri getFolderUri(SplashItem splashItem) {
        AppMethodBeat.i(8423);
        Uri uri = Uri.parse(StoragePaths2.getSplashPath() + splashItem.splashId + Md5Util.md5Hex(String.valueOf(splashItem.updateTime)) + File.separator);
        AppMethodBeat.o(8423);
        return uri;
    }

    public static Uri getVideoUri(SplashItem splashItem) {
        AppMethodBeat.i(8446);
        Uri uri = Uri.parse(StoragePaths2.getSplashPath() + splashItem.splashId + Md5Util.md5Hex(String.valueOf(splashItem.updateTime)) + File.separator + "splash.mp4");
        AppMethodBeat.o(8446);
        return uri;
    }

    public static Uri getZipUri(SplashItem splashItem) {
        AppMethodBeat.i(8418);
        // Archives live under the zip folder with a .jar suffix and share their name with the
        // unpacked folder. E.g. splashId 7 with update-time hash H gives zip/7H.jar.
        Uri uri = Uri.parse(StoragePaths2.getSplashPath() + "zip" + File.separator + splashItem.splashId + Md5Util.md5Hex(String.valueOf(splashItem.updateTime)) + ".jar");
        AppMethodBeat.o(8418);
        return uri;
    }

    private static void initInstance() {
        AppMethodBeat.i(8273);
        instance = new SplashManager2();
        // Each completed download is finished on the I/O pool, so unzipping, renaming and decoding
        // run off the download callback.
        instance.setListener(new SplashListener() {
            @Override
            public void onSplashDownloaded(final SplashDownloadRequest request) {
                AppMethodBeat.i(8126);
                Logger.d("Splash", request.getUri().getPath());
                final SplashItem splashItem = request.getSplashItem();
                // A request carrying no item stops here.
                if (splashItem == null) {
                    AppMethodBeat.o(8126);
                    return;
                }
                ThreadPools.getIoPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(8154);
                        if (splashItem.splashType == 1) {
                            unzipSplash(splashItem);
                        } else if (splashItem.splashType == 2) {
                            extractSplashVideo(splashItem);
                        } else {
                            cacheSplashImageInternal(splashItem);
                        }
                        AppMethodBeat.o(8154);
                    }
                });
                AppMethodBeat.o(8126);

            }

            @Override
            public void onSplashDownloadFailed(SplashDownloadRequest request) {
            }
        });
        AppMethodBeat.o(8273);
    }

    /**
     * Unzips the archive into its folder only while index.html is missing, so an earlier complete
     * unpack is reused. Errors are printed and swallowed.
     */
    public static void unzipSplash(SplashItem splashItem) {
        AppMethodBeat.i(8317);
        Uri uri = getZipUri(splashItem);
        boolean isunzip = !FileUtils2.fileExists(getIndexUri(splashItem).getPath());
        if (isunzip) {
            try {
                Uri unzipPath = getFolderUri(splashItem);
                ZipUtils.unzipFile(uri.getPath(), unzipPath.getPath(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(8317);
    }

    /**
     * When splash.mp4 is missing, the folder is rebuilt: the old folder is deleted and the archive
     * is unpacked into it. The first regular file found is then renamed to splash.mp4 if its name
     * ends in .mp4.
     */
    public static void extractSplashVideo(SplashItem splashItem) {
        AppMethodBeat.i(8339);
        Uri uri = getZipUri(splashItem);
        Uri videoUri = getVideoUri(splashItem);
        boolean isunzip = !FileUtils2.fileExists(videoUri.getPath());
        if (isunzip) {
            try {
                Uri unzipPath = getFolderUri(splashItem);
                if (FileUtils2.fileExists(unzipPath.getPath())) {
                    FileUtils2.deleteByPath(unzipPath.getPath());
                }
                ZipUtils.unzipFile(uri.getPath(), unzipPath.getPath(), "");
                File folder = new File(unzipPath.getPath());
                if (folder.listFiles() != null && folder.listFiles().length > 0) {
                    // 只检查第一个普通文件
                    for (File realVideo : folder.listFiles()) {
                        if (realVideo.isFile()) {
                            String fileName = realVideo.getName().toLowerCase();
                            // The match index equals length minus 4 exactly when the name ends
                            // with .mp4, e.g. "a.mp4" has length 5 and the match at index 1.
                            if (fileName.lastIndexOf(".mp4") == fileName.length() - 4) {
                                //文件后缀名是.mp4
                                realVideo.renameTo(new File(videoUri.getPath()));
                            }
                            // The loop stops at the first regular file whether or not it matched.
                            // If that file is not a video, no splash.mp4 appears and the next call
                            // unpacks everything again.
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(8339);
    }

    public void downloadSplash(SplashItem splashItem) {
        AppMethodBeat.i(8393);
        Uri url = Uri.parse(splashItem.imgUrl);
        Uri uri;
        // Types 1 and 2 download the archive; any other type downloads the image straight to its
        // cache path.
        if (splashItem.splashType == 1 || splashItem.splashType == 2) {
            uri = getZipUri(splashItem);
        } else {
            uri = getImageUri(splashItem);
        }
        String destPath = uri.getPath();

        if (destPath != null && !destPath.isEmpty()) {
            File cacheFile = new File(destPath);
            // A download is queued only when the target is missing or zero-length.
            if (!cacheFile.exists() || cacheFile.length() == 0) {//下载
                // The request writes to the target path plus .tmp and keeps the final file as its
                // cache file, so the real path is filled only by the rename in onComplete.
                Uri baseUri = Uri.parse(destPath + ".tmp");
                SplashDownloadRequest request = new SplashDownloadRequest(url);
                request.setCacheFile(cacheFile);
                request.setBaseURI(baseUri).setPriority(DownloadRequest.Priority.NORMAL).setRetryPolicy(downloader).setStatusListener(downloadCallback);
                request.setSplashItem(splashItem);
                downloadQueue.addRequest(request);
            }
            AppMethodBeat.o(8393);
            return;
        }

        // Reached only when the target path is null or empty.
        Logger.w("Splash", "splash destination path is empty");

        AppMethodBeat.o(8393);
    }

    public void setListener(SplashListener listener) {
        this.listener = listener;
    }

    /**
     * Called from the shared download listener, after the temp-file rename or on any error other
     * than code 1008.
     */
    public interface SplashListener {
        void onSplashDownloaded(SplashDownloadRequest request);

        void onSplashDownloadFailed(SplashDownloadRequest request);
    }
}
