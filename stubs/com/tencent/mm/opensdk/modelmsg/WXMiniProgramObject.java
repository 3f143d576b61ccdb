// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk; it talks to the WeChat app, which is
// not installed here): a mini program page to share.
package com.tencent.mm.opensdk.modelmsg;

public class WXMiniProgramObject implements IMediaObject {

    public String webpageUrl;
    public int miniprogramType;
    public String userName;
    public String path;
}
