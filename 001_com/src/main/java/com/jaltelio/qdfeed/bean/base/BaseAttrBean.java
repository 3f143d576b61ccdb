package com.jaltelio.qdfeed.bean.base;

/**
 * Display attributes of a feed widget: style selects the widget's look (orientation or color
 * set, as each widget reads it).
 */
public class BaseAttrBean {

    private int style;

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
