package com.jaltelio.QDReader.framework.network.qd;

/**
 * The callback of a QDHttpClient request under the name most callers use: onSuccess and onError
 * must be implemented, the other hooks do nothing unless overridden.
 */
public abstract class QDHttpCallback extends ResultCallback {
}
