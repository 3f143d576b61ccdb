// Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml; its storage server cannot be had
// here): a request to the storage server.
package com.tencent.cos.xml.model;

public abstract class CosXmlRequest {

    private String mSign;

    public void setSign(String sign) {
        mSign = sign;
    }
}
