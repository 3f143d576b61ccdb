// Stand-in for the app-store "super app" SDK's request transport to the store's server (the
// server and its wire protocol cannot be had here): no request goes out; each send fails at once
// with -1, as the engines expect of a failed send, and no answer is called back.
package com.tencent.assistant.protocol.scu;

import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.protocol.RequestConfig;

import java.util.List;

public final class ScuManager {

    private static final ScuManager instance = new ScuManager();

    private ScuManager() {
    }

    public static ScuManager getInstance() {
        return instance;
    }

    public int send(int seq, List<JceStruct> requests, RequestCallback callback, RequestConfig config) {
        return -1;
    }
}
