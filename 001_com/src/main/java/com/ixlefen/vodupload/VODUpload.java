/*
 * Drives one video upload. The static configureUpload stores global settings in VodConfig, a
 * builder creates an instance, and requestUploadAuth asks the server for a signature. When it
 * arrives, the video id is recorded, reported to the listener and added to the request params, and
 * initUploader hands the file to a VODUploader whose callbacks are forwarded to the caller's
 * listener. A saveVideo call follows at once when there is no cover, or after the uploader's
 * callback when there is one. startUpload runs a one-time pre-upload that only caches a signature
 * in UploadConfig and registers a network listener.
 */
package com.ixlefen.vodupload;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.vodupload.entity.HttpResponse;
import com.ixlefen.vodupload.entity.ServerException;
import com.ixlefen.vodupload.entity.Signature;
import com.ixlefen.vodupload.exception.ExceptionConsumer;
import com.ixlefen.vodupload.exception.ExceptionHandler;
import com.ixlefen.vodupload.impl.NetworkChangeListenHelper;
import com.ixlefen.vodupload.impl.UploadConfig;
import com.ixlefen.vodupload.internal.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class VODUpload {
    private static final String TAG = VODUpload.class.getName();
    private static final Logger LOG = new Logger(TAG);
    private Context context;
    /**
     * The map passed to the constructor is kept, not copied, and videoId and customCoverUrl are
     * later put into it, so the caller's map changes too.
     */
    private HashMap<String, Object> params;
    private UploadListener listener;
    private String filePath;
    private String coverPath;
    private boolean resumeEnabled;


    private String videoId;
    /**
     * Created on the first signature response and reused afterwards.
     */
    private VODUploader uploader = null;
    /**
     * Bridges VODUploader events to the public listener; it is built in the constructor so it
     * exists before initUploader attaches it.
     */
    private com.ixlefen.vodupload.UploadListener callback;

    public static VodUploadBuilder newUploadBuilder() {
        AppMethodBeat.i(42088);
        VodUploadBuilder vodUploadBuilder = new VodUploadBuilder();
        AppMethodBeat.o(42088);
        return vodUploadBuilder;
    }

    /**
     * Must run before the first VODHttpClient use, because the client reads the debug flag once to
     * choose its host and reads the secret id and key on each request.
     */
    public static void configureUpload(int version, int clientType, int operatorType, String deviceId, String clientVersion,
                                       int appId, String secretId, String secretKey, String cookie, String clientUser, boolean isDebug) {
        AppMethodBeat.i(42084);
        VodConfig.getInstance().configure(version, clientType, operatorType, deviceId, clientVersion, appId, secretId, secretKey, cookie, clientUser, isDebug);
        AppMethodBeat.o(42084);
    }

    /**
     * Guarded by VodConfig's preUpload flag, so the pre-upload runs at most once while the flag
     * stays 1; the flag is set before the request starts, so a failed signature request is not
     * retried here.
     */
    public static void startUpload(Context context, int operatorType, int appId) {
        AppMethodBeat.i(42087);
        if (VodConfig.getInstance().getPreUpload() != 1) {
            VodConfig.getInstance().setPreUpload(1);
            VodUploadBuilder builder = newUploadBuilder();
            builder.setupWithPreUpload(context, operatorType, 1, appId);
            builder.build().saveSignature();
            new NetworkChangeListenHelper().register(context);
        }
        AppMethodBeat.o(42087);
    }


    VODUpload(HashMap<String, Object> params, String filePath, String coverPath, UploadListener listener, Context context) {
        AppMethodBeat.i(42081);
        this.params = params;
        this.listener = listener;
        this.filePath = filePath;
        this.coverPath = coverPath;

        // The context field stays null when none is given; VODUploader receives whatever is stored
        // here.
        if (context != null) {
            this.context = context;
        }

        callback = new com.ixlefen.vodupload.UploadListener() {
            @Override
            public void onProgress(long finishedSize, long totalSize) {
                AppMethodBeat.i(41613);
                if (VODUpload.this.listener != null) {
                    VODUpload.this.listener.onProgress(finishedSize, totalSize);
                }
                AppMethodBeat.o(41613);
            }

            @Override
            public void onFailure(UploadError error) {
                AppMethodBeat.i(41617);
                // With a cover path, each uploader result triggers saveVideo, sending the id
                // carried by the error as customCoverUrl when it is present.
                if (!TextUtils.isEmpty(VODUpload.this.coverPath)) {
                    if (!TextUtils.isEmpty(error.videoId)) {
                        VODUpload.this.params.put("customCoverUrl", error.videoId);
                    }
                    VODUpload.this.requestVideoId();
                }
                if (VODUpload.this.listener != null) {
                    // Code 0 means success, so this one uploader callback reports both a finished
                    // upload and an error to the listener.
                    if (error.code == 0) {
                        VODUpload.this.listener.onUploadFinished(error);
                    } else {
                        VODUpload.this.listener.onError(error.code, error.message);
                    }
                }
                AppMethodBeat.o(41617);

            }
        };
        AppMethodBeat.o(42081);
    }

    /**
     * Makes the same applySignature call as requestUploadAuth but only caches the signature in
     * UploadConfig; server errors are ignored, and network errors fall to ExceptionConsumer's
     * default handling.
     */
    void saveSignature() {
        AppMethodBeat.i(42096);
        VODHttpClient.getInstance().getApiService()
                .applySignature(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResponse<Signature>>() {
                    @Override
                    public void accept(HttpResponse<Signature> signatureHttpResponse) throws Exception {
                        AppMethodBeat.i(41654);
                        UploadConfig.getInstance().setSignature(signatureHttpResponse.getResults().getSignature());
                        AppMethodBeat.o(41654);
                    }
                }, new ExceptionConsumer() {
                    @Override
                    public void onServerError(ServerException e) {

                    }
                });
        AppMethodBeat.o(42096);
    }

    /**
     * Entry point after building: the request runs on the io scheduler and its result is handled
     * on the Android main thread, so the listener's onVideoIdReady and onError calls from here
     * arrive on that thread. Network and server errors both report code -1.
     */
    public void requestUploadAuth() {
        AppMethodBeat.i(42098);
        VODHttpClient.getInstance().getApiService()
                .applySignature(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResponse<Signature>>() {
                    @Override
                    public void accept(HttpResponse<Signature> signatureHttpResponse) throws Exception {
                        AppMethodBeat.i(41743);
                        LOG.logError("signature received");

                        videoId = signatureHttpResponse.getResults().getVideoId();
                        if (listener != null) {
                            listener.onVideoIdReady(signatureHttpResponse.getResults().getVideoId());
                        }
                        // A videoId already in params is kept; only a missing one is filled,
                        // though the videoId field always takes the response value.
                        if (!params.containsKey("videoId")) {
                            VODUpload.this.params.put("videoId", videoId);
                        }

                        // With no cover, saveVideo is requested right after the upload is started;
                        // with a cover it waits for the uploader's callback instead.
                        initUploader(signatureHttpResponse.getResults());
                        if (TextUtils.isEmpty(coverPath)) {
                            requestVideoId();
                        }
                        AppMethodBeat.o(41743);
                    }
                }, new ExceptionConsumer() {
                    @Override
                    public void onNetError(ExceptionHandler.NetException e) {
                        AppMethodBeat.i(41815);
                        super.onNetError(e);
                        if (listener != null) {
                            listener.onError(-1, "");
                        }
                        AppMethodBeat.o(41815);
                    }

                    @Override
                    public void onServerError(ServerException e) {
                        AppMethodBeat.i(41806);
                        if (listener != null) {
                            listener.onError(-1, "");
                        }
                        AppMethodBeat.o(41806);
                    }
                });
        AppMethodBeat.o(42098);
    }

    /**
     * Posts params, which by now hold videoId and, when set, customCoverUrl, to saveVideo; a
     * server error produces no listener callback.
     */
    private void requestVideoId() {
        AppMethodBeat.i(42117);
        VODHttpClient.getInstance().getApiService()
                .saveVideo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResponse<Signature>>() {
                    @Override
                    public void accept(HttpResponse<Signature> signatureHttpResponse) throws Exception {
                        AppMethodBeat.i(41882);
                        signatureHttpResponse.getResults().getVideoId();
                        AppMethodBeat.o(41882);
                    }
                }, new ExceptionConsumer() {
                    @Override
                    public void onServerError(ServerException e) {

                    }
                });
        AppMethodBeat.o(42117);
    }

    /**
     * 初始化上传模块
     */
    private void initUploader(Signature signature) {
        AppMethodBeat.i(42114);
        // The uploader is built once with the first signature's custom key and app id; later
        // signatures do not replace them.
        if (uploader == null) {
            uploader = new VODUploader(context, signature.getCustomKey());
            uploader.setAppId(signature.getAppId());
            uploader.setListener(callback);
        }
        // The file path also serves as the title, and the source file is marked for deletion once
        // uploaded.
        UploadRequest request = new UploadRequest();
        request.filePath = filePath;
        request.title = filePath;
        if (!TextUtils.isEmpty(coverPath)) {
            request.coverUrl = coverPath;
        }
        request.deleteAfterUpload = true;
        request.needTranscode = resumeEnabled;
        // A non-zero code from upload goes straight to onError; otherwise the result arrives later
        // through callback.
        int code = uploader.upload(request);
        if (code != 0 && listener != null) {
            listener.onError(code, "");
        }
        AppMethodBeat.o(42114);
    }

    /**
     * Stops the uploader and drops the listener, so later server responses or uploader events
     * reach no caller; the uploader reference itself is kept.
     */
    public void release() {
        AppMethodBeat.i(42103);
        if (uploader != null) {
            uploader.release();
        }
        if (listener != null) {
            listener = null;
        }

        AppMethodBeat.o(42103);
    }

    /**
     * Cancels the current transfer first, then releases as above.
     */
    public void cancel() {
        AppMethodBeat.i(42105);
        if (uploader != null) {
            uploader.cancel();
        }
        release();
        AppMethodBeat.o(42105);
    }

    /**
     * onVideoIdReady fires on each signature response before the upload starts, while
     * onUploadFinished and onError from the upload are both driven by the uploader's single
     * failure callback.
     */
    public interface UploadListener {
        void onProgress(long progress, long total);

        void onUploadFinished(UploadError result);

        void onError(int code, String message);

        void onVideoIdReady(String videoId);
    }
}
