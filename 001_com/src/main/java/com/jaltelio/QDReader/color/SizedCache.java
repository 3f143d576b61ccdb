/*
 * Thin subclass of BaseParam that passes its int size straight to the superclass constructor.
 */
package com.jaltelio.QDReader.color;

import com.jaltelio.QDReader.bus.BaseParam;

public class SizedCache extends BaseParam {
    public SizedCache(int size) {
        super(size);
    }
}
