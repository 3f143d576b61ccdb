/*
 * Carries one number, UserExcitationCount, from a response. It is Serializable, so it can be
 * written with Java serialization, and a missing key leaves the count at 0.
 */
package com.jaltelio.QDReader.repository.entity.excitation;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExcitationCallback implements Serializable {
    @SerializedName("UserExcitationCount")
    private int mUserExcitationCount;

    public ExcitationCallback() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getUserExcitationCount() {
        return mUserExcitationCount;
    }

    public void setUserExcitationCount(int userExcitationCount) {
        mUserExcitationCount = userExcitationCount;
    }
}
