package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.repository.entity.BookStoreItem;

/**
 * One book row of the SanJiang recommendation list. The books of one page form one group (the
 * week whose date range is timeTitle); only the group's first row shows the title.
 */
public class SanJiangEntry {
    public int groupId;
    public boolean hasTimeTitle;
    public String timeTitle;
    public BookStoreItem book;

    public SanJiangEntry(int groupId, boolean hasTimeTitle, String timeTitle, BookStoreItem book) {
        this.groupId = groupId;
        this.hasTimeTitle = hasTimeTitle;
        this.timeTitle = timeTitle;
        this.book = book;
    }
}
