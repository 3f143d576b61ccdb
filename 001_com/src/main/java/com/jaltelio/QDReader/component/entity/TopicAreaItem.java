package com.jaltelio.QDReader.component.entity;

/**
 * A topic picture of an area list and the action it opens.
 */
public class TopicAreaItem {
    public String picUrl;
    public String actionUrl;
}
