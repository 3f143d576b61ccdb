// Stand-in for the Weibo SDK (com.sina.weibo.sdk; it talks to the Weibo app and server, which
// cannot be had here): Weibo's answer to a share request.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
    public String errMsg;
    public String transaction;
}
