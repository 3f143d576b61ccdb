/*
 * Runs on the LOG_REPORT looper thread and hands each message back to LogReporter, so queueing,
 * flushing and single uploads all happen on that one thread in arrival order.
 */
package com.tencent.klevin.logupload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.klevin.protocol.logreport.nano.Logreport;
import com.tencent.matrix.trace.core.AppMethodBeat;

final class LogMessageHandler extends Handler {
    LogMessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        AppMethodBeat.i(53553);
        super.handleMessage(msg);
        try {
            // 1: queue an item, 2: scheduled flush, 4: upload an item on its own
            switch (msg.what) {
                case 1:
                    LogReporter.addItem((Logreport.MsgItem) msg.obj);
                    break;
                case 2:
                    // Cleared before the flush runs, so an item added during or after it can arm
                    // the next delayed flush.
                    LogReporter.flushScheduled = false;
                    LogReporter.flush();
                    break;
                case 4:
                    LogReporter.uploadSingle((Logreport.MsgItem) msg.obj);
                    break;
            }
        } catch (Exception e) {
            // Exceptions are caught and printed here, so one bad message does not stop the looper
            // thread.
            e.printStackTrace();
        }
        AppMethodBeat.o(53553);
    }
}
