package com.tencent.assistant.protocol;

/**
 * How one request is sent; the engines hand it on to the transport unread.
 */
public class RequestConfig {
}
