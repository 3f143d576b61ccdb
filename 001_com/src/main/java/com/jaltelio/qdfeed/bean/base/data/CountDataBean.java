package com.jaltelio.qdfeed.bean.base.data;

/**
 * A count shown by a corner widget (e.g. the number of comments).
 */
public class CountDataBean {

    private int count;

    public int getCount() {
        return count;
    }
}
