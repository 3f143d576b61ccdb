// Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml; its storage server cannot be had
// here): hears how far an upload has got.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {

    void onProgress(long complete, long target);
}
