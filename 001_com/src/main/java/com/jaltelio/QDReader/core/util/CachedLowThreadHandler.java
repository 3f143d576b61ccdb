package com.jaltelio.QDReader.core.util;

import java.util.ArrayList;

/**
 * Base of a report tracker: flushData takes the items to report, postData sends them. Its one
 * subclass (component.report.CmfuTrackerNews) overrides both; nothing calls them.
 */
public abstract class CachedLowThreadHandler<T> {

    protected abstract void flushData(ArrayList<T> arrayList);

    protected abstract void postData();
}
