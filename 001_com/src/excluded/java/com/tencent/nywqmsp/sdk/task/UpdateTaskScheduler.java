/*
 * After CircleContributionPresenter.updateTaskDelay, the Runnable posted to the
 * BookShelfPresenter2 handler builds an UpdateTask from the QmspSDK context, stores it on the
 * presenter and starts it. If the context is still null at that moment, only a warning is logged
 * and no task is created. Exceptions are printed and swallowed on the handler thread.
 */
package com.tencent.nywqmsp.sdk.task;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.nywqmsp.sdk.app.QmspSDK;
import com.tencent.nywqmsp.sdk.cache.BookShelfPresenter2;
import com.tencent.nywqmsp.sdk.cache.CircleContributionPresenter;
import com.tencent.nywqmsp.sdk.update.UpdateTask;
import com.tencent.nywqmsp.sdk.util.Logger2;

public class UpdateTaskScheduler {
    public static void scheduleUpdateTask() {
        AppMethodBeat.i(101662);
        BookShelfPresenter2.getInstance().getHandler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                AppMethodBeat.i(101670);
                try {
                    if (QmspSDK.getContext() != null) {
                        UpdateTask updateTask = new UpdateTask(QmspSDK.getContext());
                        // The task is stored before start() is called, so the presenter already
                        // refers to the new task while it starts.
                        BookShelfPresenter2.getInstance().setUpdateTask(updateTask);
                        updateTask.start();
                    } else {
                        Logger2.warn("qp.updTask", 2, "Context is null!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppMethodBeat.o(101670);
            }
        }, CircleContributionPresenter.updateTaskDelay);
        AppMethodBeat.o(101662);
    }
}
