// Stand-in for the Weibo SDK (com.sina.weibo.sdk; it talks to the Weibo app and server, which
// cannot be had here): a request to post a message.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {

    public String transaction;
    public WeiboMultiMessage multiMessage;
}
