/*
 * Callback contract with three events: order change, condition change and cancel. Each event
 * carries a ContentValues payload.
 */
package com.jaltelio.QDReader.filter.callback;

import android.content.ContentValues;

public interface FilterChangeListener {

    void onOrderChange(ContentValues order);

    void onConditionChange(ContentValues condition);

    void onCancel(ContentValues contentValues);

}
