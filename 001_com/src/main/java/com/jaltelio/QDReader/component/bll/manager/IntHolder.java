/*
 * Exposes a static int through a getter; it starts at zero.
 */
package com.jaltelio.QDReader.component.bll.manager;

public class IntHolder {

    private static int value;

    public static int getValue() {
        return value;
    }
}
