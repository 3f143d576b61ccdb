/*
 * Callback for search item events. An order change is reported as an int tag plus a string value.
 * Condition changes and removals are reported as key-value string pairs.
 */
package com.jaltelio.QDReader.filter.callback;

public interface SearchItemListener {
    void onSearchOrderItemChange(int tag, String val);

    void onSearchConditionItemChange(String key, String value);

    void onSearchConditionItemRemove(String key, String value);

}
