package com.tencent.klevin.listener;

/**
 * Result of KlevinManager.init; onIdentifier hands on the device identifier when one is known.
 */
public interface InitializationListener {

    void onSuccess();

    void onError(int code, String msg);

    void onIdentifier(boolean isLocalIdentifier, String identifier);
}
