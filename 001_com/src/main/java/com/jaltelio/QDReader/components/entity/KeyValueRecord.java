/*
 * Holds a public key and value and turns them into ContentValues under the columns "Key" and
 * "Value".
 */
package com.jaltelio.QDReader.components.entity;

import android.content.ContentValues;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class KeyValueRecord {
    public String key;
    public String value;

    public KeyValueRecord() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * A null field is stored as a null value, and each call builds a new ContentValues.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("Key", this.key);
        values.put("Value", this.value);
        return values;
    }
}
