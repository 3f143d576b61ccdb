/*
 * Describes a live-list response: an error code and text, plus a nested data block holding the
 * total item count as text and the records as LiveInfoJson items. No key annotations are used, so
 * Gson matches JSON keys to these field names.
 */
package com.qq.reader.liveshow.model;

import com.android.internal.util.Predicate;

import java.util.ArrayList;

public class LiveListInfo {

    public LiveData data;
    public int      errorCode;
    public String   errorInfo;

    public LiveListInfo() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public static class LiveData {

        public String totalItem;

        public ArrayList<LiveInfoJson> recordList;

        public LiveData() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }
    }
}
