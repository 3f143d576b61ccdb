/*
 * A lazily created singleton subclass of CachedLowThreadHandler. Its flushData and postData
 * overrides have empty bodies, so they do nothing with the data they receive.
 */
package com.jaltelio.QDReader.component.report;

import com.jaltelio.QDReader.core.util.CachedLowThreadHandler;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class CmfuTrackerNews extends CachedLowThreadHandler<Object> {
    private static CmfuTrackerNews mCmfuTracker;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static CmfuTrackerNews getInstance() {
        AppMethodBeat.i(138512);
        if (mCmfuTracker == null) {
            mCmfuTracker = new CmfuTrackerNews();
        }
        CmfuTrackerNews cmfuTrackerNews = mCmfuTracker;
        AppMethodBeat.o(138512);
        return cmfuTrackerNews;
    }

    @Override
    protected void flushData(ArrayList<Object> arrayList) {
    }

    @Override
    protected void postData() {
    }
}
