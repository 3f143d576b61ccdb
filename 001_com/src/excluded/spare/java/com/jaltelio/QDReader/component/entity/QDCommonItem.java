/*
 * Base holder for an integer data type code, set and read through setType and getType; subclasses
 * may also reach the protected field directly.
 */
package com.jaltelio.QDReader.component.entity;

import com.android.internal.util.Predicate;

public class QDCommonItem {
    protected int dataType;

    public QDCommonItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getType() {
        return dataType;
    }

    public void setType(int dataType) {
        this.dataType = dataType;
    }
}
