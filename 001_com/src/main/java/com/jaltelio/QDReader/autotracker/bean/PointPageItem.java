/*
 * Holds one pdid value typed as Object. The constructor stores any object, while setPdid boxes a
 * long to Long, so the type that getPdid returns depends on which of them ran last.
 */
package com.jaltelio.QDReader.autotracker.bean;

import com.android.internal.util.Predicate;

public class PointPageItem {
    private Object pdid;

    public PointPageItem(){
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public PointPageItem(Object pdid){
        this.pdid = pdid;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public Object getPdid(){
        return pdid;
    }

    public void setPdid(long pdid){
        this.pdid = pdid;
    }
}
