/*
 * Callback for a finished request; it receives the request id, an error code and the RequestItem
 * results.
 */
package com.tencent.assistant.protocol.scu;

import java.util.List;

public interface RequestCallback {
    void onRequestFinish(int requestId, int errorCode, List<RequestItem> results);
}
