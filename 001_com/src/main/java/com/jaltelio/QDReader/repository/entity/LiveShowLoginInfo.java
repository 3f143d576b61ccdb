/*
 * Plain public-field holder for a login type plus the key and guid used for the live show login;
 * nothing is validated.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

public class LiveShowLoginInfo {
    public int loginType;
    public String ywKey; // YWSDK的密匙
    public long ywGuid; // YWSDK的Guid

    public LiveShowLoginInfo() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
