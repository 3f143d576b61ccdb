/*
 * Holds three int flags, Status, IsInBlackList and IsNew, behind plain getters and setters. Each
 * flag is 0 until set, and the class gives no meaning to the values.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

public class FreshManItem {
    private int Status;
    private int IsInBlackList;
    private int IsNew;

    public FreshManItem() {
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getIsInBlackList() {
        return IsInBlackList;
    }

    public void setIsInBlackList(int isInBlackList) {
        IsInBlackList = isInBlackList;
    }

    public int getIsNew() {
        return IsNew;
    }

    public void setIsNew(int isNew) {
        IsNew = isNew;
    }


}
