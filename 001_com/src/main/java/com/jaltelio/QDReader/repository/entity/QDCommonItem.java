/*
 * Base for list items that holds an integer data type, which subclasses set through setType.
 */
package com.jaltelio.QDReader.repository.entity;

public class QDCommonItem {
    protected int dataType;

    public int getType() {
        return dataType;
    }

    public void setType(int type) {
        this.dataType = type;
    }
}
