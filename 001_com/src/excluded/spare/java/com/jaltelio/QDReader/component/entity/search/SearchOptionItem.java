/*
 * Base class for search options, holding the Name, Type, KeyName and Keyword fields that the
 * subclasses fill from JSON.
 */
package com.jaltelio.QDReader.component.entity.search;

import com.android.internal.util.Predicate;

public class SearchOptionItem {
    public String Name;
    public String Type;
    public String KeyName;
    public String Keyword;

    public SearchOptionItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
