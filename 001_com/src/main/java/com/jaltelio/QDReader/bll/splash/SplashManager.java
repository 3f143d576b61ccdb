/*
 * Decides, off the main thread, which splash the launch screen should show and reports it through
 * SplashCallback, and fetches the splash configuration from the server. loadSplash moves
 * resolveSplash onto the IO pool. resolveSplash consults SplashAdPolicy, lets SplashDataHelper
 * pick the entry, checks that the entry's local file exists and posts a result code, item and path
 * to the UI thread through notifyResult. requestSplashConfig hands the server response to
 * SplashDataHelper, which stores the data that later loads read. For type 2 entries a first frame
 * is cached, for the caller to take once with takeCachedFrame.
 */
package com.jaltelio.QDReader.bll.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.jaltelio.QDReader.audiobook.util.FileUtils2;
import com.jaltelio.QDReader.bll.helper.SplashManager2;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.extras.SplashAdPolicy;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.SplashItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class SplashManager {

    @Retention(RetentionPolicy.SOURCE)
    public @interface SplashType {
    }

    public interface SplashCallback {
        @MainThread
        void onResult(@SplashType int resultCode, @Nullable SplashItem item, @Nullable String splashUri);
    }

    /**
     * Frames keyed by the same path passed to onResult; filled by resolveSplash on the IO pool and
     * emptied entry by entry by takeCachedFrame.
     */
    private ArrayMap<String,Bitmap> frameCache;
    private static SplashManager instance;

    /**
     * Lazily creates one shared instance under the class lock.
     */
    public synchronized static SplashManager getInstance() {
        AppMethodBeat.i(8059);
        if (instance == null) {
            instance = new SplashManager();
        }

        SplashManager splashManager = instance;
        AppMethodBeat.o(8059);
        return splashManager;
    }

    /**
     * 上报本地标签. 当前包含:
     * 站点类型: 0（100），其他（101）
     * 七天内标记的潜在游戏用户（104）
     */
    private String buildLocalLabels() {
        AppMethodBeat.i(8109);
        // Always yields 100 or 101, followed by ",104" when the potential game user mark is
        // recent, e.g. "100,104".
        StringBuilder sb = new StringBuilder();
        //站点类型
        String siteTypeId = QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0");
        if ("0".equals(siteTypeId)) {
            sb.append(100);
        } else {
            sb.append(101);
        }

        //判断是否为潜在游戏用户
        boolean isRecentLabelUser = isRecentLocalLabel();
        if (isRecentLabelUser) {
            sb.append(",");
            sb.append(104);
        }

        String result = sb.toString();
        AppMethodBeat.o(8109);
        return result;
    }

    /**
     * Compares the time since the stored mark with 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms. The
     * default "0" makes the duration the full epoch time, so an unmarked user gets false; a
     * non-numeric value throws NumberFormatException.
     */
    private boolean isRecentLocalLabel() {
        AppMethodBeat.i(8116);
        String last = QDConfig.getInstance().GetSetting("SettingLocalLabelPotentialGameUser", "0");
        long lastTime = Long.parseLong(last);
        long duration = System.currentTimeMillis() - lastTime;
        boolean result = duration <= 1000L * 60 * 60 * 24 * 7;
        AppMethodBeat.o(8116);
        return result;
    }

    private void notifyResult(Activity activity, @SplashType int type, SplashItem item, String uri, SplashCallback splashCallback) {
        AppMethodBeat.i(8069);
        // For a missing or finishing activity the callback is dropped and the caller gets no
        // result at all; otherwise it runs on the UI thread, as SplashCallback's @MainThread
        // requires.
        if (activity == null || activity.isFinishing()) {
            AppMethodBeat.o(8069);
            return;
        }

        activity.runOnUiThread(() -> {
            AppMethodBeat.i(8127);
            splashCallback.onResult(type, item, uri);
            AppMethodBeat.o(8127);
        });
        AppMethodBeat.o(8069);
    }

    /**
     * worker thread
     */
    private void resolveSplash(Activity activity, SplashCallback callback) {
        AppMethodBeat.i(8193);
        try {
            // When the policy returns true, code 3 is reported with no item and the local list is
            // not consulted.
            boolean shouldShowSplash = SplashAdPolicy.shouldShowSplash();
            if (shouldShowSplash) {
                notifyResult(activity, 3, null, null, callback);
                AppMethodBeat.o(8193);
                return;
            }

            // Order matters: updateShowingItem writes the pick that getShowingItem then reads.
            SplashDataHelper.updateShowingItem();
            SplashItem item = SplashDataHelper.getShowingItem();
            if (item == null) {
                notifyResult(activity, -1, null, null, callback);
                AppMethodBeat.o(8193);
                return;
            }

            switch (item.splashType) {
                case 2: {
                    String zipUri = SplashManager2.getZipUri(item).getPath();
                    // Without the file the result is -1, but the item and path are still passed,
                    // and extractSplashVideo is called when the folder exists.
                    if (!FileUtils2.fileExists(zipUri)) {
                        notifyResult(activity, -1, item, zipUri, callback);
                        String dst = SplashManager2.getFolderUri(item).getPath();
                        if (FileUtils2.fileExists(dst)) {
                            SplashManager2.extractSplashVideo(item);
                        }

                        break;
                    }

                    // Grabs the frame closest to time 0 and caches it under the path reported to
                    // the callback; release in finally frees the retriever even if setDataSource
                    // throws, and that exception then ends in the outer catch with -1.
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    Bitmap bitmap;
                    try {
                        mediaMetadataRetriever.setDataSource(zipUri);
                        bitmap = mediaMetadataRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
                    } finally {
                        mediaMetadataRetriever.release();
                    }
                    if (bitmap != null) {
                        if (frameCache == null) {
                            frameCache = new ArrayMap<>();
                        }

                        frameCache.put(zipUri, bitmap);
                    }

                    notifyResult(activity, 2, item, zipUri, callback);
                    break;
                }
                case 1: {
                    Uri videoUri = SplashManager2.getVideoUri(item);
                    String videoPath = videoUri.getPath();
                    // A missing video file gives -1, and unzipSplash is called when the folder
                    // exists.
                    if (!FileUtils2.fileExists(videoPath)) {
                        notifyResult(activity, -1, null, null, callback);
                        String dst = SplashManager2.getFolderUri(item).getPath();
                        if (FileUtils2.fileExists(dst)) {
                            SplashManager2.unzipSplash(item);
                        }

                        break;
                    }

                    // Even with the file present, type 1 is reported only when a network is
                    // available.
                    if (!NetworkUtils2.isNetworkAvailable()) {
                        notifyResult(activity, -1, null, null, callback);
                        break;
                    }

                    notifyResult(activity, 1, item, videoUri.getPath(), callback);
                    break;
                }
                case 0: {
                    // Type 0 needs both an image URL and the file at getImageUri's path.
                    if (TextUtils.isEmpty(item.imgUrl)) {
                        notifyResult(activity, -1, null, null, callback);
                        break;
                    }

                    Uri imageUri = SplashManager2.getImageUri(item);
                    String imagePath = imageUri.getPath();
                    if (!FileUtils2.fileExists(imagePath)) {
                        notifyResult(activity, -1, null, null, callback);
                        break;
                    }

                    notifyResult(activity, 0, item, imagePath, callback);
                    break;
                }
                default: {
                    notifyResult(activity, -1, null, null, callback);
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception, including JSON or number parsing in SplashDataHelper, still reports
            // -1, so the callback fires.
            e.printStackTrace();
            notifyResult(activity, -1, null, null, callback);
        }
        AppMethodBeat.o(8193);
    }

    public void loadSplash(Activity activity, SplashCallback callback) {
        AppMethodBeat.i(8062);

        ThreadPools.getIoPool().submit(() -> resolveSplash(activity, callback));
        AppMethodBeat.o(8062);
    }

    @Nullable
    public Bitmap takeCachedFrame(String uri) {
        AppMethodBeat.i(8122);
        // The entry is removed as it is read, so each cached frame is returned at most once and a
        // second call with the same path gets null.
        if (frameCache != null) {
            Bitmap bitmap = frameCache.get(uri);
            frameCache.remove(uri);
            AppMethodBeat.o(8122);
            return bitmap;
        }
        AppMethodBeat.o(8122);
        return null;
    }

    public void requestSplashConfig(Context context) {
        AppMethodBeat.i(8091);
        try {
            // Without a network no request is made and the stored list is left as it is.
            if (!NetworkUtils2.isNetworkAvailable()) {
                AppMethodBeat.o(8091);
                return;
            }

            QDHttpClient.Builder builder = new QDHttpClient.Builder();
            builder.setCacheEnabled(false);
            builder.setCompressed(false);

            QDHttpClient client = builder.build();
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(com.jaltelio.QDReader.component.api.Urls.getSplashScreenUrl());
            urlBuilder.append("?");

            String localLabels = buildLocalLabels();
            // localLabels is never blank here, since buildLocalLabels always starts with 100 or
            // 101.
            if (!StringUtils2.isBlank(localLabels)) {
                urlBuilder.append("localLabels=").append(localLabels);
            }

            client.get(toString(), urlBuilder.toString(), new ResultCallback() {
                @Override
                public void onSuccess(QDHttpResp qdHttpResp) {
                    AppMethodBeat.i(8052);
                    JSONObject jsonObject = qdHttpResp.toJsonObject();
                    // A body that does not parse to JSON is ignored and the stored list stays
                    // unchanged; errors in onError are ignored as well.
                    if (jsonObject == null) {
                        AppMethodBeat.o(8052);
                        return;
                    }

                    try {
                        // handleSplashResponse moves the storing, cleanup and downloads onto the
                        // IO pool, so this callback only starts that work.
                        SplashDataHelper.handleSplashResponse(context, jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppMethodBeat.o(8052);
                }

                @Override
                public void onError(QDHttpResp qdHttpResp) {
                }
            });
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(8091);
    }
}
