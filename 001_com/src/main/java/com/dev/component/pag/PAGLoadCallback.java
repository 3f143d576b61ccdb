/*
 * Callback that loadPagUrl fires after the fetched file is set and flushed.
 */
package com.dev.component.pag;

public interface PAGLoadCallback {
    void onLoaded();
}
