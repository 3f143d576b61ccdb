/*
 * Plain holder pairing a skin value's name with an int type code.
 */
package com.qd.component.skin.attr;

public class SkinValue {
    public String name;
    public int type;
}
