/*
 * A Serializable type with no fields, so any JSON object maps onto it with every key ignored.
 */
package com.jaltelio.QDReader.repository.entity.excitation;

import com.android.internal.util.Predicate;

import java.io.Serializable;

public class ExcitationValidate implements Serializable {

    public ExcitationValidate() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
