/*
 * Keeps one lazily built COS client, set to the Shanghai region over HTTPS, for uploading and
 * deleting objects. Callers pass a precomputed signature for each request instead of credentials.
 * The holder class builds the client on the first upload or delete, so the context from
 * ApplicationContext must be ready by then. Both operations add a fixed suffix to the bucket name,
 * and toFileDomainUrl rewrites the URLs in results afterwards.
 */
package com.jaltelio.QDReader.core.cloud;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.DeleteObjectRequest;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class CloudStorage {

    /**
     * The JVM initializes this holder once, on first access, which makes building the client
     * thread-safe without a lock; toFileDomainUrl never touches it.
     */
    private static class SingletonHolder {
        private static final CloudStorage instance;

        static {
            AppMethodBeat.i(62330);
            instance = new CloudStorage();
            AppMethodBeat.o(62330);
        }
    }

    private TransferManager transferManager;
    private CosXmlSimpleService service;

    public static COSXMLUploadTask upload(String path, String filePath, String sign, String bucketName) {
        AppMethodBeat.i(61983);
        TransferManager transferManager = SingletonHolder.instance.transferManager;
        // The listener returns the caller's sign for every request the task makes, whatever that
        // request contains.
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucketName + "-YOUR_COS_APP_ID", path, filePath, null, new COSXMLTask.OnSignatureListener() {
            @Override
            public String onGetSign(CosXmlRequest request) {
                return sign;
            }
        });
        AppMethodBeat.o(61983);
        return cosxmlUploadTask;
    }

    public static void delete(String path, String sign, String bucketName, CosXmlResultListener listener) {
        AppMethodBeat.i(61986);
        DeleteObjectRequest deleteObjectRequest = new DeleteObjectRequest(bucketName + "-YOUR_COS_APP_ID", path);
        // The sign is set on the request itself; the result goes to listener asynchronously, so
        // this method returns before the delete finishes.
        deleteObjectRequest.setSign(sign);
        SingletonHolder.instance.service.deleteObjectAsync(deleteObjectRequest, listener);
        AppMethodBeat.o(61986);
    }

    public static String toFileDomainUrl(CosXmlResult cosXmlResult) {
        AppMethodBeat.i(61989);
        // Every occurrence of ".cos.ap-shanghai" becomes ".file", so a host "b.cos.ap-shanghai.x"
        // turns into "b.file.x"; a null accessUrl, or one without that segment, is returned
        // unchanged.
        if (cosXmlResult.accessUrl != null && cosXmlResult.accessUrl.contains(".cos.ap-shanghai")) {
            String accessUrl = cosXmlResult.accessUrl.replace(".cos.ap-shanghai", ".file");
            AppMethodBeat.o(61989);
            return accessUrl;
        }
        String url = cosXmlResult.accessUrl;
        AppMethodBeat.o(61989);
        return url;
    }

    private CloudStorage() {
        AppMethodBeat.i(61992);
        CosXmlServiceConfig config = new CosXmlServiceConfig.Builder()
                .isHttps(true)
                .setRegion("ap-shanghai")
                .builder();
        service = new CosXmlSimpleService(ApplicationContext.getInstance(), config);
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        // The transfer manager wraps the same service instance, so uploads and deletes share one
        // configuration.
        transferManager = new TransferManager(service, transferConfig);
        AppMethodBeat.o(61992);
    }

}
