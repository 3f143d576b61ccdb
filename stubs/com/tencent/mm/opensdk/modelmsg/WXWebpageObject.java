// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk; it talks to the WeChat app, which is
// not installed here): a web page to share.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements IMediaObject {

    public String webpageUrl;
}
