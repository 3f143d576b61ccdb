// Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml; its storage server cannot be had
// here): starts uploads.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;

public class TransferManager {

    private final CosXmlSimpleService mService;
    private final TransferConfig mConfig;

    public TransferManager(CosXmlSimpleService service, TransferConfig config) {
        mService = service;
        mConfig = config;
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId, COSXMLTask.OnSignatureListener signatureListener) {
        return new COSXMLUploadTask(mService.unreachable(), signatureListener);
    }
}
