/*
 * Wraps one pending database write as a Runnable. The constructor captures the database, request
 * id, value type, key and value; run later builds the stored value with buildValue and hands it to
 * updateTask for that request id.
 */
package com.tencent.klevin.download.db;

import com.tencent.matrix.trace.core.AppMethodBeat;

class ResultTask implements Runnable {

    final DownloadDatabase request;
    final String key;
    final int requestId;
    final Object value;
    final ValueType operation;


    ResultTask(DownloadDatabase request, int requestId, ValueType operation, String key, Object value) {
        AppMethodBeat.i(78970);
        this.request = request;
        this.requestId = requestId;
        this.operation = operation;
        this.key = key;
        this.value = value;
        AppMethodBeat.o(78970);
    }

    @Override
    public void run() {
        AppMethodBeat.i(78972);
        request.updateTask(requestId, request.buildValue(operation, key, value));
        AppMethodBeat.o(78972);
    }

}
