/*
 * Holds the filter and sort option lists as public fields. It has no accessors, so callers read
 * and write the lists directly.
 */
package com.jaltelio.QDReader.component.entity.circle;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.repository.entity.filter.FilterChildItem;
import com.jaltelio.QDReader.repository.entity.filter.FilterItem;

import java.util.ArrayList;

public class CircleFilterBean {
    public ArrayList<FilterChildItem> FilterConfig;
    public ArrayList<FilterItem> SortConfig;

    public CircleFilterBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
