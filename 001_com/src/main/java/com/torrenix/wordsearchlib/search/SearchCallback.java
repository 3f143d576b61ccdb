/*
 * Receives a lookup's outcome: formatted content, or a code and message.
 */
package com.torrenix.wordsearchlib.search;

/**
 * 查词回调接口
 */
public interface SearchCallback {

    void onSuccess(HtmlContent htmlContent);

    void onFailed(int resultCode, String message);
}
