package com.jaltelio.qdfeed.bean.base.data;

/**
 * An icon url and a text.
 */
public class IconTextDataBean {

    private String icon;
    private String text;

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
