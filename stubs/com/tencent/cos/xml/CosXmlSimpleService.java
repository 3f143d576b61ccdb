// Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml; its storage server cannot be had
// here): sends requests to the storage server. As it cannot
// be reached, every request fails with a client error (NETWORK_UNREACHABLE), told on the main
// thread.
package com.tencent.cos.xml;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;

public class CosXmlSimpleService {

    public static final int NETWORK_UNREACHABLE = 10004;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final CosXmlServiceConfig mConfig;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config) {
        mConfig = config;
    }

    /** The failure a request to the server that cannot be reached ends in. */
    public CosXmlClientException unreachable() {
        return new CosXmlClientException(NETWORK_UNREACHABLE, "COS server of region " + mConfig.getRegion() + " cannot be reached");
    }

    public void deleteObjectAsync(final CosXmlRequest request, final CosXmlResultListener listener) {
        MAIN.post(() -> listener.onFail(request, unreachable(), null));
    }
}
