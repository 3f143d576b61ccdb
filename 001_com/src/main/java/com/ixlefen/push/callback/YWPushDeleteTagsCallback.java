package com.ixlefen.push.callback;

/**
 * Result of YWPushSDK.deleteTags, reported when the push service answers the tag request.
 */
public interface YWPushDeleteTagsCallback {

    void onSuccess();

    void onFailure(int code, String message);
}
