// Stand-in for the app-store "super app" SDK's protocol request item (not served): one request
// sent to the store's server, the response that came back for it (null until one does; the
// server cannot be had here) and the item's error code (0 = success).
package com.tencent.assistant.protocol.scu;

import com.qq.taf.jce.JceStruct;

public class RequestItem {
    public JceStruct request;
    public JceStruct response;
    public int errorCode;
}
