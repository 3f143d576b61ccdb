// Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml; its storage server cannot be had
// here): an error answered by the server.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {

    public CosXmlServiceException(String message) {
        super(message);
    }
}
