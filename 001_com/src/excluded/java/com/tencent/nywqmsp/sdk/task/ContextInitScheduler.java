/*
 * Schedules one delayed initialization on the handler held by BookShelfPresenter2. After
 * CircleContributionPresenter.initTaskDelay elapses, the posted Runnable hands the QmspSDK context
 * to ChargeDetailPresenter.init. Exceptions are printed and swallowed inside the Runnable, so they
 * never reach the handler's thread.
 */
package com.tencent.nywqmsp.sdk.task;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.nywqmsp.sdk.app.QmspSDK;
import com.tencent.nywqmsp.sdk.cache.BookShelfPresenter2;
import com.tencent.nywqmsp.sdk.cache.ChargeDetailPresenter;
import com.tencent.nywqmsp.sdk.cache.CircleContributionPresenter;
import com.tencent.nywqmsp.sdk.util.Logger2;

public class ContextInitScheduler {
    public static void scheduleContextInit() {
        AppMethodBeat.i(101681);
        BookShelfPresenter2.getInstance().getHandler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                AppMethodBeat.i(101691);
                try {
                    // The context is read when the Runnable runs, not when it is scheduled, so it
                    // only has to be set before the delay expires.
                    if (QmspSDK.getContext() != null) {
                        ChargeDetailPresenter.init(QmspSDK.getContext());
                    } else {
                        Logger2.warn("qmsp.cbid", 2, "Context is null!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppMethodBeat.o(101691);
            }
        }, CircleContributionPresenter.initTaskDelay);
        AppMethodBeat.o(101681);
    }
}
