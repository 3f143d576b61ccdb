// Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml; its storage server cannot be had
// here): a transfer with listeners.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;

public abstract class COSXMLTask {

    public interface OnSignatureListener {

        String onGetSign(CosXmlRequest request);
    }

    protected CosXmlResultListener cosXmlResultListener;
    protected CosXmlProgressListener cosXmlProgressListener;
    protected TransferStateListener transferStateListener;

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        cosXmlResultListener = listener;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        cosXmlProgressListener = listener;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        transferStateListener = listener;
    }

    /** Stops the transfer: its listeners hear nothing more. */
    public void cancel() {
        cosXmlResultListener = null;
        cosXmlProgressListener = null;
        transferStateListener = null;
    }
}
