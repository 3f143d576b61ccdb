/*
 * Hands out one shared HttpProxyCacheServer, built lazily through a holder class whose static
 * initializer runs on the first getInstance call.
 */
package com.qq.reader.qrvideoplaylib.videomanager;

import android.content.Context;

import com.qq.reader.qrvideoplaylib.androidvideocache.HttpProxyCacheServer;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class HttpProxyCacheServerManager {

    private static Context mContext;

    private HttpProxyCacheServerManager() {
    }

    public static HttpProxyCacheServer getInstance(Context context) {
        AppMethodBeat.i(43888);
        // Set before the holder is touched, because its initializer reads it; contexts passed in
        // later calls do not change the server already built.
        HttpProxyCacheServerManager.mContext = context;
        HttpProxyCacheServer instance = SingletonHolder.instance;
        AppMethodBeat.o(43888);
        return instance;
    }

    private static class SingletonHolder {
        private static HttpProxyCacheServer instance;
        static {
            AppMethodBeat.i(43845);
            instance =new HttpProxyCacheServer.Builder(mContext).build();
            AppMethodBeat.o(43845);
        }
    }

}
