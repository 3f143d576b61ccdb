/*
 * Pairs a QDAsyncTask with a varargs data array so both travel in one Message object, from which
 * MainThreadHandler reads the task and its data.
 */
package com.jaltelio.QDReader.core.network;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * 异步任务消息
 */
class AsyncTaskMessage<Data> {
    /**
     * 异步任务
     */
    final QDAsyncTask task;
    /**
     * 异步数据
     */
    final Data[] data;

    AsyncTaskMessage(QDAsyncTask task, Data... data) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.task = task;
        this.data = data;
    }

}
