package com.jaltelio.qdfeed.bean.base.data;

/**
 * Like state of a card: isLike is 1 when the user likes it, count the number of likes.
 */
public class FavorDataBean {

    private int isLike;
    private int count;

    public boolean getIsLike() {
        return isLike == 1;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
