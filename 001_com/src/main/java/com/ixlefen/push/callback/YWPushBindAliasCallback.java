package com.ixlefen.push.callback;

/**
 * Result of YWPushSDK.bindAlias, reported when the push service answers the alias request.
 */
public interface YWPushBindAliasCallback {

    void onSuccess();

    void onFailure(int code, String message);
}
