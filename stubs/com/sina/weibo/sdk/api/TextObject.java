// Stand-in for the Weibo SDK (com.sina.weibo.sdk; it talks to the Weibo app and server, which
// cannot be had here): the text of a Weibo post.
package com.sina.weibo.sdk.api;

public class TextObject {

    public String text;
}
