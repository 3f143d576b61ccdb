package com.jaltelio.QDReader.component.entity;

import java.util.ArrayList;

/**
 * One row of an area list (the finished-books area): type says which fields it carries.
 * 1 covers, 2 topic (title, actionUrl), 3 description (title), 4 one book of a group (book;
 * the first also showHeader, subTitle, actionUrl), 5 a group's books in one row (books),
 * 6 an ad picture (picUrl, actionUrl), 7 topic pictures (topics).
 */
public class AreaItem {
    public int type;
    public String title;
    public String subTitle;
    public String actionUrl;
    public String picUrl;
    public int index;
    public String groupName;
    public int groupIndex;
    public boolean showHeader;
    public boolean isLast;
    public AreaBook book;
    public ArrayList<AreaBook> books;
    public ArrayList<CoverItem> covers;
    public ArrayList<TopicAreaItem> topics;
}
