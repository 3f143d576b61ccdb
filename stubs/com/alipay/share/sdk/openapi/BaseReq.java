// Stand-in for the Alipay share SDK (com.alipay.share.sdk; it talks to the Alipay app, which is
// not installed here): a request to or from Alipay.
package com.alipay.share.sdk.openapi;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
