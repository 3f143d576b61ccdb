// Stand-in for the Alipay share SDK (com.alipay.share.sdk; it talks to the Alipay app, which is
// not installed here): receives the requests and answers Alipay hands back.
package com.alipay.share.sdk.openapi;

public interface IAPAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
