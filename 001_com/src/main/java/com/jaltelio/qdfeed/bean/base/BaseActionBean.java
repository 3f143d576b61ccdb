package com.jaltelio.qdfeed.bean.base;

/**
 * What tapping a feed widget does: the action url that the app routes.
 */
public class BaseActionBean {

    private String actionUrl;

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}
