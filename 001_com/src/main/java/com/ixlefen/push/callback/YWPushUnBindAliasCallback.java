package com.ixlefen.push.callback;

/**
 * Result of YWPushSDK.unBindAlias, reported when the push service answers the request.
 */
public interface YWPushUnBindAliasCallback {

    void onSuccess();

    void onFailure(int code, String message);
}
