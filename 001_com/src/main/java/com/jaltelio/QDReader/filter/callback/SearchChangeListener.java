/*
 * Callback contract for search: order change, condition change and cancel. Each event passes a
 * ContentValues payload.
 */
package com.jaltelio.QDReader.filter.callback;

import android.content.ContentValues;

public interface SearchChangeListener {

    void onSearchOrderChange(ContentValues searchOrder);

    void onSearchConditionChange(ContentValues searchCondition);

    void onCancel(ContentValues contentValues);

}
