/*
 * Holds two public strings, counrtyCode and mobileCode, both null until a caller assigns them.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

public class ValidateParamItem {
    public String counrtyCode;
    public String mobileCode;

    public ValidateParamItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
