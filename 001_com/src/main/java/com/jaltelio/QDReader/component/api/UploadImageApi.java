package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.retrofit.HttpResultTransform;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.core.upload.UploadManager;
import com.jaltelio.QDReader.repository.entity.upload.COSUploadConfig;
import com.jaltelio.QDReader.repository.entity.upload.UploadImageRequest;
import com.jaltelio.QDReader.repository.entity.upload.UploadImageResult;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Image uploads: each image first asks the server for an upload config (bucket, path, signature)
 * for its image type, then goes to cloud storage. imgType names what the image is for (3 circle
 * images, 4 chapter comment images, 5 logs, 6 special column covers, 7 coverage data, 100 web
 * pages), signType the signature kind (1) and appId the requesting app (0 = this one).
 */
public class UploadImageApi {

    public static Observable<UploadImageResult> uploadImage(int imgType, int signType, int appId, UploadImageRequest request) {
        return RetrofitManager.getCommonApi().getUploadImageConfigCommon(appId, imgType, signType)
                .map(new HttpResultTransform<COSUploadConfig>())
                .flatMap(config -> new UploadManager(request).upload(config))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Uploads all requests at once and emits each result as it arrives (results keep their
     * request's index). A request marked ignoreError that fails is left out; any other failure
     * ends the stream.
     */
    public static Observable<UploadImageResult> uploadImages(int imgType, int signType, List<UploadImageRequest> requests) {
        return Observable.fromIterable(requests).flatMap(request -> {
            Observable<UploadImageResult> upload = uploadImage(imgType, signType, request.getAppId(), request);
            return request.isIgnoreError() ? upload.onErrorResumeNext(Observable.<UploadImageResult>empty()) : upload;
        });
    }

    /**
     * Uploads the files at the paths and emits one list of their results in path order.
     */
    public static Observable<List<UploadImageResult>> uploadMultiImages(int imgType, int signType, List<String> paths) {
        List<UploadImageRequest> requests = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            UploadImageRequest request = new UploadImageRequest(paths.get(i));
            request.setIndex(i);
            requests.add(request);
        }
        return uploadImages(imgType, signType, requests)
                .toSortedList((a, b) -> a.getIndex() - b.getIndex())
                .toObservable();
    }
}
