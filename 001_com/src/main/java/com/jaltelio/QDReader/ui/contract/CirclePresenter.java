/*
 * Declares circle fetching from ContentValues, a follow-up fetch with no arguments, joining and
 * dropping by id and type, and config fetching.
 */
package com.jaltelio.QDReader.ui.contract;

import android.content.ContentValues;

public interface CirclePresenter
{
    void fetchData(ContentValues values);

    void fetchNextData();

    void joinCircle(long circleId, int type);

    void dropCircle(final long circleId, final int type);

    void fetchConfigData();
}
