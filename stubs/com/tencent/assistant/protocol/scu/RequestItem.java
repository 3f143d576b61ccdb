// Stand-in for the app-store "super app" SDK's protocol request item (not served): one request
// sent to the store's server and the response that came back for it (null until one does; the
// server cannot be had here).
package com.tencent.assistant.protocol.scu;

import com.qq.taf.jce.JceStruct;

public class RequestItem {
    public JceStruct request;
    public JceStruct response;
}
