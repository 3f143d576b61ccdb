/*
 * Carries filter and sort options for circles in two public lists that Gson fills from the
 * FilterConfig and SortConfig keys, with no accessors.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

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
