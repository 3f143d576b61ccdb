// Stand-in for the Weibo SDK (com.sina.weibo.sdk; it talks to the Weibo app and server, which
// cannot be had here): an error of the SDK.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
