package com.jaltelio.QDReader.components.statistics;

/**
 * One parameter of a statistics event: a numeric field code (such as 20161017 for a book id)
 * and its value as text.
 */
public class EventParam {
    private final int key;
    private final String value;

    public EventParam(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
