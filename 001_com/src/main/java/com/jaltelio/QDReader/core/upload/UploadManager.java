package com.jaltelio.QDReader.core.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.rx.QDRxNetException;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.cloud.CloudStorage;
import com.jaltelio.QDReader.core.util.AesDecryptor;
import com.jaltelio.QDReader.repository.entity.upload.COSUploadConfig;
import com.jaltelio.QDReader.repository.entity.upload.UploadImageRequest;
import com.jaltelio.QDReader.repository.entity.upload.UploadImageResult;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;

import java.io.File;
import java.io.FileOutputStream;

import io.reactivex.Observable;

/**
 * Uploads one image request to cloud storage with the bucket, path and signature of an upload
 * config: compresses it first when the request asks for it, and reads its size and type into the
 * result when the request wants its meta info. The request keeps the manager that uploads it
 * (setUploadUtils).
 */
public class UploadManager {

    private static final int COS_ERROR_CODE = -10000;
    private static final int COMPRESS_QUALITY = 85;

    private final UploadImageRequest request;

    public UploadManager(UploadImageRequest request) {
        this.request = request;
        request.setUploadUtils(this);
    }

    public Observable<UploadImageResult> upload(COSUploadConfig config) {
        return Observable.create(emitter -> {
            String sourcePath = request.getSourcePath();
            String cosPath = request.getCosPath() != null && request.getCosPath().length() > 0 ? request.getCosPath() : config.getCosPath();
            if (config.getBucket() == null || cosPath == null || config.getSign() == null) {
                emitter.onError(new QDRxNetException(COS_ERROR_CODE, ApplicationContext.getInstance().getString(R.string.bg_)));
                return;
            }
            if (sourcePath == null || !new File(sourcePath).exists()) {
                emitter.onError(new QDRxNetException(COS_ERROR_CODE, ApplicationContext.getInstance().getString(R.string.cqp)));
                return;
            }
            String filePath = compress(sourcePath);
            UploadImageResult result = new UploadImageResult();
            result.setIndex(request.getIndex());
            if (request.isReadMetaInfo()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                result.setSourceWidth(options.outWidth);
                result.setSourceHeight(options.outHeight);
                result.setMimeType(options.outMimeType);
            }
            // The signature is decrypted before being handed to the storage client.
            COSXMLUploadTask task = CloudStorage.upload(cosPath, filePath,
                    AesDecryptor.getInstance().decrypt(config.getSign(), "YOUR_COS_SIGN_KEY"), config.getBucket());
            task.setCosXmlResultListener(new CosXmlResultListener() {
                @Override
                public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                    String url = CloudStorage.toFileDomainUrl(cosXmlResult);
                    result.setAccessUrl(url);
                    result.setPreviewUrl(url);
                    if (!filePath.equals(sourcePath)) {
                        new File(filePath).delete();
                    }
                    if (request.isDeleteSource()) {
                        new File(sourcePath).delete();
                    }
                    emitter.onNext(result);
                    emitter.onComplete();
                }

                @Override
                public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                    if (!filePath.equals(sourcePath)) {
                        new File(filePath).delete();
                    }
                    emitter.tryOnError(new QDRxNetException(COS_ERROR_CODE, ApplicationContext.getInstance().getString(R.string.bg_)));
                }
            });
        });
    }

    /**
     * A file above the request's threshold is written as a JPEG into the request's compress
     * folder, halving its size until it fits; other files (and GIFs) are uploaded as they are.
     */
    private String compress(String sourcePath) {
        File source = new File(sourcePath);
        if (!request.isCompressEnable() || request.isGif() || source.length() <= request.getCompressThreshold()
                || request.getCompressPath() == null) {
            return sourcePath;
        }
        File dir = new File(request.getCompressPath());
        if (!dir.exists() && !dir.mkdirs()) {
            return sourcePath;
        }
        File target = new File(dir, source.getName() + "_" + System.currentTimeMillis() + ".jpg");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        try {
            do {
                Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);
                if (bitmap == null) {
                    return sourcePath;
                }
                try (FileOutputStream out = new FileOutputStream(target)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out);
                }
                bitmap.recycle();
                options.inSampleSize *= 2;
            } while (target.length() > request.getCompressThreshold());
        } catch (Exception e) {
            target.delete();
            return sourcePath;
        }
        return target.getAbsolutePath();
    }
}
