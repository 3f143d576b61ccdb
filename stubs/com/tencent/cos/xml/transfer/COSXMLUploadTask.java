// Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml; its storage server cannot be had
// here): the upload of one file. It starts at once; as the
// server cannot be reached, it fails on the main thread right after, telling its state and result
// listeners.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

public class COSXMLUploadTask extends COSXMLTask {

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }

    private static final class UploadRequest extends CosXmlRequest {
    }

    COSXMLUploadTask(final CosXmlClientException failure, OnSignatureListener signatureListener) {
        final CosXmlRequest request = new UploadRequest();
        if (signatureListener != null) {
            request.setSign(signatureListener.onGetSign(request));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (transferStateListener != null) {
                transferStateListener.onStateChanged(TransferState.FAILED);
            }
            if (cosXmlResultListener != null) {
                cosXmlResultListener.onFail(request, failure, null);
            }
        });
    }
}
