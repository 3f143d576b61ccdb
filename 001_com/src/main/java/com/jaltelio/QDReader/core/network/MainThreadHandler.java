/*
 * Receives messages on the main looper and passes each AsyncTaskMessage to its task. A what of 1
 * finishes the task with the first data element, 2 sends progress with the whole array, and any
 * other code is dropped.
 */
package com.jaltelio.QDReader.core.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * 主线程事件处理
 */
class MainThreadHandler extends Handler {

    public MainThreadHandler() {
        // Using the main looper makes handleMessage run on the UI thread, whichever thread builds
        // the handler.
        super(Looper.getMainLooper());
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * 事件处理
     */
    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {

        // The cast runs before the switch, so every message here needs an AsyncTaskMessage in obj.
        AsyncTaskMessage result = (AsyncTaskMessage) msg.obj;
        switch (msg.what) {
            case 1:
                result.task.finish(result.data[0]);
                break;
            case 2:
                result.task.onProgressUpdate(result.data);
                break;
            default:
                break;
        }

    }
}
