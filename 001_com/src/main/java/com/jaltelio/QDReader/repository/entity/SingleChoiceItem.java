/*
 * Pairs a title with a value, both set once by the constructor.
 */
package com.jaltelio.QDReader.repository.entity;

public class SingleChoiceItem {
    public String title;
    public String value;

    public SingleChoiceItem(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
