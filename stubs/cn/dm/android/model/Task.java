// Stand-in for the Domob offer-wall SDK (cn.dm.android; its offer server cannot be had here): one task of an offer and the points it pays.
package cn.dm.android.model;

import java.io.Serializable;

public class Task implements Serializable {

    private String desc;
    private int point;

    public String getDesc() {
        return desc;
    }

    public int getPoint() {
        return point;
    }
}
