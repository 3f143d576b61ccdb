// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk; it talks to the WeChat app, which is
// not installed here): the content of a WXMediaMessage.
package com.tencent.mm.opensdk.modelmsg;

public interface IMediaObject {
}
