/*
 * Menu entry that pairs display text with an int key and a dot flag.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

public class MenuItemEntry {
    public String value;
    public int key;
    private boolean dot;

    /**
     * Defaults the dot flag to false by delegating to the three-argument constructor.
     */
    public MenuItemEntry(String value, int key) {
        this(value, key, false);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public MenuItemEntry(String value, int key, boolean dot) {
        this.value = value;
        this.key = key;
        this.dot = dot;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    /**
     * The dot flag has no setter, so it is fixed at construction, and showing or hiding it needs a
     * new entry.
     */
    public boolean showDot() {
        return dot;
    }
}
