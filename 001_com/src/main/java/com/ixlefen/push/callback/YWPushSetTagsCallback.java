package com.ixlefen.push.callback;

/**
 * Result of YWPushSDK.setTags, reported when the push service answers the tag request.
 */
public interface YWPushSetTagsCallback {

    void onSuccess();

    void onFailure(int code, String message);
}
