/*
 * Holds a circle's id, type and member count, with plain getters and setters that store values
 * unchanged.
 */
package com.jaltelio.QDReader.repository.entity.homepage;

import com.android.internal.util.Predicate;

public class AuthorCircleBean {

    /**
     * The id is long, while type and member count are int; all three start at 0 until set.
     */
    private long CircleId;
    private int CircleType;
    private int MemCount;

    public AuthorCircleBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getCircleId() {
        return CircleId;
    }

    public void setCircleId(long CircleId) {
        this.CircleId = CircleId;
    }

    public int getCircleType() {
        return CircleType;
    }

    public void setCircleType(int CircleType) {
        this.CircleType = CircleType;
    }

    public int getMemCount() {
        return MemCount;
    }

    public void setMemCount(int MemCount) {
        this.MemCount = MemCount;
    }
}
