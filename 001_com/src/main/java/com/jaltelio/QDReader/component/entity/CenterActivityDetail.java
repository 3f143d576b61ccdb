/*
 * Serializable record for one activity category entry, holding its action URL, category id and
 * name, order, red point status and refresh value.
 */
package com.jaltelio.QDReader.component.entity;

import java.io.Serializable;

public class CenterActivityDetail implements Serializable {

    public String ActionUrl;
    public int CategoryId;
    public String CategoryName;
    public int Order;
    public int RedPointStatus;
    public int Refresh;

    public int getCategoryId() {
        return CategoryId;
    }


    public int getRedPointStatus() {
        return RedPointStatus;
    }

    public int getRefresh() {
        return Refresh;
    }
}
