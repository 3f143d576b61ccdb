// Stand-in for the Alipay share SDK (com.alipay.share.sdk; it talks to the Alipay app, which is
// not installed here): Alipay's answer to a request.
package com.alipay.share.sdk.openapi;

public abstract class BaseResp {

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
