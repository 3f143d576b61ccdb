/*
 * Posted by BookDetailTask when the discount request fails or returns no JSON. On the handler's
 * thread it passes the response's error message to the task's listener, if there is one.
 */
package com.jaltelio.QDReader.components.api;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpResp;

class ExtrasErrorNotifier implements Runnable {
    final BookDetailTask task;
    final QDHttpResp response;
    ExtrasErrorNotifier(BookDetailTask task, QDHttpResp response) {
        this.task = task;
        this.response = response;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        if (task.callback != null)
            task.callback.onFailure(response.getErrorMessage());
    }
}
