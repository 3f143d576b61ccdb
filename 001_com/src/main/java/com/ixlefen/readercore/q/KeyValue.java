/*
 * Mutable pair of an int key and any Object value.
 */
package com.ixlefen.readercore.q;

public class KeyValue {

    public int key;
    public Object value;

    public KeyValue() {
    }

    public KeyValue(int key, Object value) {
        this.key = key;
        this.value = value;
    }
}
