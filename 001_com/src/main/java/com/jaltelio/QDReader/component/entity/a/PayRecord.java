/*
 * Plain record of a payment entry: a name, a creation time and a code.
 */
package com.jaltelio.QDReader.component.entity.a;

public class PayRecord {
    public String name;
    public long createTime;
    public int code;
}
