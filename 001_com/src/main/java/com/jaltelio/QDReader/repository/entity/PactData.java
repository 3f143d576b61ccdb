/*
 * Holds three plain values, an action URL string, an integer named AutoDeduct and a text string,
 * with getters and setters and no parsing or validation of its own.
 */
package com.jaltelio.QDReader.repository.entity;

public class PactData {
    private String ActionUrl;
    private int AutoDeduct;
    private String Text;

    public String getActionUrl() {
        return ActionUrl;
    }

    public void setActionUrl(String actionUrl) {
        ActionUrl = actionUrl;
    }

    public int getAutoDeduct() {
        return AutoDeduct;
    }

    public void setAutoDeduct(int autoDeduct) {
        AutoDeduct = autoDeduct;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }
}
