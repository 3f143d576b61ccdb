/*
 * Callback contract for single FilterItem events: order change, condition change and condition
 * removal. It also has a no-change signal that carries no item.
 */
package com.jaltelio.QDReader.filter.callback;

import com.jaltelio.QDReader.repository.entity.filter.FilterItem;

public interface FilterItemListener {

    void onOrderItemChange(FilterItem item);

    void onConditionItemChange(FilterItem item);

    void onConditionItemRemove(FilterItem item);

    void onConditionNoChange();
}
