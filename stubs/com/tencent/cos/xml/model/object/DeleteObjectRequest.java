// Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml; its storage server cannot be had
// here): a request to delete a stored object.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlRequest;

public class DeleteObjectRequest extends CosXmlRequest {

    private final String mBucket;
    private final String mCosPath;

    public DeleteObjectRequest(String bucket, String cosPath) {
        mBucket = bucket;
        mCosPath = cosPath;
    }
}
