/*
 * Gson target for filter options: SortConfig holds the sort entries and FilterConfig the filter
 * entries. Both fields are public and read directly, and either can be null.
 */
package com.jaltelio.QDReader.repository.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.repository.entity.filter.FilterChildItem;
import com.jaltelio.QDReader.repository.entity.filter.FilterItem;

import java.util.ArrayList;

public class CircleFilterBean {
    public ArrayList<FilterItem> SortConfig;
    public ArrayList<FilterChildItem> FilterConfig;

    public CircleFilterBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
