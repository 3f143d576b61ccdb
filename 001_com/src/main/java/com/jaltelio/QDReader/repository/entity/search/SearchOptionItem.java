/*
 * Base holder for a search option's keyword, key name, name and type; the two subclasses shown
 * fill only Name and KeyName and leave Keyword and Type null.
 */
package com.jaltelio.QDReader.repository.entity.search;

import com.android.internal.util.Predicate;

public class SearchOptionItem {
    public String Keyword;
    public String KeyName;
    public String Name;
    public String Type;

    public SearchOptionItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
