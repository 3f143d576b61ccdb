/*
 * One option in a library filter row: its id, display name, position in the source array, site id
 * and the tag of the row it belongs to. Only siteId and tag can change after construction; getName
 * falls back to "" when StringUtil2.isEmpty reports the name as empty.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.StringUtil2;

public class BookLibraryFilterItem {

    private long id;
    private String name;
    private int index;
    private long siteId;
    private String tag;

    public BookLibraryFilterItem(long id, String name, int index, long siteId, String tag) {
        this.id = id;
        this.name = name;
        this.index = index;
        this.siteId = siteId;
        this.tag = tag;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return StringUtil2.isEmpty(name) ? "" : name;
    }

    public int getIndex() {
        return index;
    }

    public long getSiteId() {
        return siteId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }


    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
