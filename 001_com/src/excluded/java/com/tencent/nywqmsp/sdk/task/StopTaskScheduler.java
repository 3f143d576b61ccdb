/*
 * Posts a Runnable with no delay to the BookShelfPresenter2 handler, and that Runnable sets the
 * task manager's running flag to false. The flag therefore changes on the handler's thread in
 * queue order, not on the caller's thread. Any exception is printed and swallowed.
 */
package com.tencent.nywqmsp.sdk.task;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.nywqmsp.sdk.cache.BookShelfPresenter2;

public class StopTaskScheduler {
    public static void scheduleStop() {
        AppMethodBeat.i(101695);
        BookShelfPresenter2.getInstance().getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                AppMethodBeat.i(101705);
                try {
                    BookShelfPresenter2.getInstance().getTaskManager().setRunning(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppMethodBeat.o(101705);
            }
        });
        AppMethodBeat.o(101695);
    }
}
