/*
 * Fetches one comic picture in two asynchronous phases: a request to url returns JSON describing
 * the picture, and once its ids match picInfo a second request downloads the image bytes from the
 * returned imgUrl into buffer. Callers set url, picInfo, listener and optionally buffer, then call
 * start; every outcome reaches listener.onResult from inside the enqueued callbacks, not as a
 * return value. Each phase keeps its own attempt counter, shared by the recursive retries that
 * re-enter requestPicInfo or downloadImage. A failed phase is retried while its counter is below
 * its limit; otherwise a PicInfoResult describing the failure is reported.
 */
package com.jaltelio.QDReader.comic.download.netengin.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.comic.bll.helper.DalsaTorRepository;
import com.jaltelio.QDReader.comic.bll.manager.ComicConfigManager;
import com.jaltelio.QDReader.comic.download.callback.result.PicResultListener;
import com.jaltelio.QDReader.comic.entity.ComicSectionPicInfo;
import com.jaltelio.QDReader.comic.entity.RealImageData;
import com.jaltelio.QDReader.comic.util.ByteSink;
import com.jaltelio.QDReader.comic.util.DebugLog2;
import com.jaltelio.QDReader.framework.network.common.NetworkBase;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.qq.reader.apm.netmonitor.hook.HookOkHttpCall;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class PicInfoNetReq {

    public ComicSectionPicInfo picInfo;
    public PicResultListener listener;
    public ByteSink buffer;
    public boolean retryEnabled;
    /**
     * Limit for the info phase; requestPicInfo compares requestAttempts against it before
     * incrementing.
     */
    private int maxPicRequests ;
    /**
     * Limit for the image phase; downloadImage compares downloadAttempts against it before
     * incrementing.
     */
    private int maxDownloadAttempts ;
    private int requestAttempts = 0;
    private int downloadAttempts = 0;
    public String url;
    public int retryLimit;

    /**
     * Sets both limits to 1, so each phase makes at most two attempts: the first sees 0 < 1 and
     * may retry, the second sees 1 < 1 and must report.
     */
    public PicInfoNetReq() {
        new Handler(Looper.getMainLooper());
        maxPicRequests = 1;
        maxDownloadAttempts = 1;
        requestAttempts = 0;
        downloadAttempts = 0;
    }

    /**
     * Returns as soon as the first call is enqueued; the result arrives later through listener, so
     * url, picInfo and listener must already be set.
     */
    public void start() throws IOException{
        requestPicInfo();
    }

    public void cancel() {

    }
    private void requestPicInfo() {
        // Captured before the increment and made final so the callbacks of this attempt use the
        // decision made now. With a limit of 1, attempt one gets true and attempt two gets false.
        final boolean retry = requestAttempts < maxPicRequests;
        if (DebugLog2.isLogEnabled()) {
            DebugLog2.logTrace("DOWNLOAD_PIC", DebugLog2.DEFAULT_LEVEL, "tryRequestPic " + requestAttempts + " pic info:" + picInfo.picId + " | pic index :"+ picInfo.index);
        }
        requestAttempts++;
        Request request = new Request.Builder().url(url).build();
        new QDHttpClient.Builder().build();
        Call call = NetworkBase.getHttpClient().getClient().newCall(request);
        HookOkHttpCall.enqueue(call, new Callback() {
            @Override
            public void onFailure(Call call, IOException iOException) {
                PicInfoResult result = new PicInfoResult();
                // A transport failure on a retryable attempt starts a fresh request instead of
                // reporting.
                if (retry) {
                    requestPicInfo();
                } else {
                    result.resultCode = PicInfoResult.ResultCode.ERROR_REQUEST;
                    result.message = "\u8BF7\u6C42\u56FE\u7247\u94FE\u63A5\u5931\u8D25";
                    listener.onResult(result);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                PicInfoResult result = new PicInfoResult();
                try {
                    // A cancelled call is never retried, even when retry is true; it and a final
                    // non-200 reply report the HTTP code and message, leaving resultCode at its
                    // int default of 0.
                    if (call.isCanceled() || response.code() != 200) {
                        if (retry && !call.isCanceled()) {
                            requestPicInfo();
                            return;
                        }
                        result.httpCode = response.code();
                        result.message = response.message();
                        listener.onResult(result);
                        return; //请求返回错误
                    }

                    String bodyresp = response.body().string();
                    if (DebugLog2.isLogEnabled()) {
                        DebugLog2.log("picRes", DebugLog2.DEFAULT_LEVEL, bodyresp);
                    }

                    // The anonymous TypeToken keeps the generic argument so Gson fills data as
                    // RealImageData rather than a map.
                    Type type = new TypeToken<ServerResponse<RealImageData>>(){
                    }.getType();

                    ServerResponse serverResponse =  ((new Gson()).fromJson(bodyresp, type));

                    // Accepts the reply only when the server code is OK and the comic, section and
                    // picture ids all equal those in picInfo; any one difference takes the
                    // mismatch path.
                    if (serverResponse.code != ServerResponse.RESULT_OK || !picInfo.comicId.equals(((RealImageData) serverResponse.data).comicId)  ||
                            !picInfo.sectionId.equals(((RealImageData) serverResponse.data).sectionId) ||
                            !picInfo.picId.equals(((RealImageData) serverResponse.data).picId)) {
                        // 返回的数据和图片信息不匹配

                        if (!retry) {
                            // On the final attempt an OK code means the ids differed, so the
                            // result is marked as a mismatch.
                            if( serverResponse.code == ServerResponse.RESULT_OK){
                                result.resultCode = PicInfoResult.ResultCode.ERROR_MISMATCH;
                                result.message = "\u56FE\u7247\u4FE1\u606F\u65E0\u6CD5\u5339\u914D";

                            }else if(serverResponse.code == 1005){
                                // For server code 1005 a UI notification is sent through
                                // repository 1 with event 47, carrying the server code and
                                // message; the listener still gets the result afterwards with
                                // resultCode left at its default.
                                DalsaTorRepository dalsaTorRepository = (DalsaTorRepository) ComicConfigManager.getInstance().getConfig().getRepository(1);
                                dalsaTorRepository.notifyUI(47, false,
                                        new Object[]{47,new Object[]{serverResponse.code,serverResponse.message,false}} );
                            }else{
                                result.resultCode = serverResponse.code;
                                result.message = serverResponse.message;
                            }

                            // Reached for each of the three final-attempt cases, so the listener
                            // is told exactly once per final failure.
                            listener.onResult(result);
                        } else {
                            requestPicInfo();
                        }
                        if (DebugLog2.isLogEnabled()) {
                            DebugLog2.logInfo("download_pic", DebugLog2.DEFAULT_LEVEL, picInfo.toString() + " ||||||| " + ((RealImageData)serverResponse.data));
                        }
                    }else{
                        // 请求成功
                        downloadImage(serverResponse,result);
                    }

                }  catch (Exception e) {
                    // Catches anything thrown while reading or parsing the body, such as a null
                    // body, invalid JSON or a null id, and handles it like the other failures:
                    // retry if allowed, otherwise report ERROR_REQUEST.
                    if (!retry) {
                        DebugLog2.log("downloadpic", DebugLog2.DEFAULT_LEVEL, "PicInfoNetReq onResponse exception");
                        e.printStackTrace();
                        result.resultCode = PicInfoResult.ResultCode.ERROR_REQUEST;
                        result.message = "\u4E0B\u8F7D\u56FE\u7247\u53D1\u751F\u5F02\u5E38";
                        listener.onResult(result);
                    } else {
                        requestPicInfo();
                    }
                } finally {
                    // Runs after a retry has been enqueued too, so the old response is closed
                    // while the new call proceeds independently.
                    if (response != null) {
                        response.close();
                    }
                    if (DebugLog2.isLogEnabled()) {
                        DebugLog2.log("downloadpic", DebugLog2.DEFAULT_LEVEL, "closed buffer");
                    }
                }
            }
        });
    }

    /**
     * Receives the parsed info reply and a single PicInfoResult that every retry reuses, so each
     * report overwrites fields set by earlier attempts.
     */
    private void downloadImage(ServerResponse<RealImageData> serverResponse,PicInfoResult picResult) {
        // Same before-increment rule as the info phase, but counted by downloadAttempts, so info
        // retries do not use up image retries.
        final boolean retry = downloadAttempts < maxDownloadAttempts;
        if (DebugLog2.isLogEnabled()) {
            DebugLog2.logTrace("DOWNLOAD_PIC", DebugLog2.DEFAULT_LEVEL,
                    "tryDownloadBitmap " + downloadAttempts + " pic info:" + picInfo.picId + " |pic index："+ picInfo.index);
        }
        downloadAttempts++;
        try {
            Request.Builder builder = new Request.Builder();
            builder.get();
            Request request = builder.url(serverResponse.data.imgUrl).build();

            if (DebugLog2.isLogEnabled()){
                DebugLog2.log("DOWNLOAD_PIC", "DEV", "\u5F00\u59CB"+"\u83B7\u53D6\u817E\u8BAF\u4E91\u56FE\u7247"+ " picIndex=" + picInfo.index + " picId=" + picInfo.picId);
            }
            new QDHttpClient.Builder().build();
            Call downloadCall = NetworkBase.getHttpClient().getClient().newCall(request);
            HookOkHttpCall.enqueue(downloadCall, new Callback() {
                @Override
                public void onFailure(Call call, IOException iOException) {
                    if (DebugLog2.isLogEnabled()){
                        DebugLog2.log("DOWNLOAD_PIC", "DEV", "\u6210\u529F"+"\u6536\u5230\u817E\u8BAF\u4E91\u54CD\u5E94"+ " picIndex=" + picInfo.index + " picId=" + picInfo.picId);
                    }
                    if (retry) {
                        // Retries with the same imgUrl; the info request is not repeated.
                        downloadImage(serverResponse,picResult);
                    } else {
                        picResult.resultCode = -2;
                        picResult.message = "\u8BF7\u6C42\u5F02\u5E38";
                        picResult.request = PicInfoNetReq.this;
                        picResult.httpCode = -2;
                        listener.onResult(picResult);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // A non-200 reply is retried while allowed, but on the final attempt it is
                        // read and reported like a success, with its HTTP code as resultCode.
                        if (response.code() == 200 || !retry) {
                            InputStream inputStream = response.body().byteStream();
                            response.body().contentLength();

                            if (DebugLog2.isLogEnabled()) {
                                DebugLog2.log("downloadPIC", "THREAD " + Thread.currentThread().getName() + DebugLog2.DEFAULT_LEVEL, response.code() + " " + response.body().byteStream().available());
                            }
                            //图片
                            if (buffer != null) {
                                // Reads in 20 KB chunks into memory until end of stream, then
                                // hands the whole image to buffer in one write; when buffer is
                                // null the body is not read and only the status is reported.
                                byte[] bytes = new byte[1024 * 20];
                                int len;
                                ByteArrayOutputStream body = new ByteArrayOutputStream();
                                while ((len = inputStream.read(bytes)) != -1) {
                                    body.write(bytes, 0, len);
                                }
                                buffer.write(body.toByteArray(), 0, body.size());
                                if (DebugLog2.isLogEnabled()) {
                                    DebugLog2.log("downloadPIC", "pic length =" + DebugLog2.DEFAULT_LEVEL, Thread.currentThread() + " " + buffer.size());
                                }
                            }
                            // Maps 200 to ServerResponse.RESULT_OK so listeners can test one
                            // success code; any other code is passed through unchanged.
                            picResult.resultCode = (response.code() == 200 ? ServerResponse.RESULT_OK : response.code());
                            picResult.message = response.message();
                            picResult.request = PicInfoNetReq.this;
                            picResult.httpCode = response.code();

                            listener.onResult(picResult);
                        } else {
                            downloadImage(serverResponse,picResult);
                        }
                    } catch (Exception | OutOfMemoryError e) {
                        e.printStackTrace();
                        if (retry) {
                             downloadImage(serverResponse,picResult);
                        } else {
                            picResult.resultCode = -2;
                            picResult.message = "\u8BF7\u6C42\u5F02\u5E38";
                            picResult.request = PicInfoNetReq.this;
                            // Uses the real HTTP code when a response exists, otherwise -2,
                            // matching resultCode.
                            picResult.httpCode = response != null ? response.code() : -2;
                            listener.onResult(picResult);
                        }
                    } finally {
                        if (response != null) {
                            response.close();
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            picResult.resultCode = -2;
            picResult.message = "\u8BF7\u6C42\u5F02\u5E38";
            picResult.request = PicInfoNetReq.this;
            picResult.httpCode = -2;
            listener.onResult(picResult);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

}
