/*
 * Holds a name string and a description string as public fields, with no behavior of its own.
 */
package com.jaltelio.QDReader.autotracker.bean;

import com.android.internal.util.Predicate;

public class ActivityInfoItem {

    public String name;
    public String des;

    public ActivityInfoItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

}
