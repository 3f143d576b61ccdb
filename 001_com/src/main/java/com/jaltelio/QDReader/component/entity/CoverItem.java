package com.jaltelio.QDReader.component.entity;

/**
 * A cover picture of an area list and the action it opens.
 */
public class CoverItem {
    public String picUrl;
    public String actionUrl;
}
