/*
 * Describes one item of a share menu by icon, title and optional action. Each constructor sets a
 * different subset of fields and leaves the rest at Java defaults. The last constructor takes an
 * icon URL instead of a drawable id, so itemDrawableId stays 0 there.
 */
package com.jaltelio.QDReader.repository.entity;

public class ShareMoreItem {
    public int itemDrawableId;
    public String iconUrl;
    public String title;
    public String actionUrl;
    public boolean disClick;
    /** Which action the item stands for, for example 11 share to the dynamic feed, 101 refresh. */
    public int type;

    public ShareMoreItem(int itemDrawableId, String title) {
        this.itemDrawableId = itemDrawableId;
        this.title = title;
    }

    /**
     * disClick is set only here; the other constructors leave it false.
     */
    public ShareMoreItem(int itemDrawableId, String title, boolean disClick) {
        this.itemDrawableId = itemDrawableId;
        this.title = title;
        this.disClick = disClick;
    }

    public ShareMoreItem(int itemDrawableId, String title, int type) {
        this.itemDrawableId = itemDrawableId;
        this.title = title;
        this.type = type;
    }

    public ShareMoreItem(int itemDrawableId, String title, String actionUrl) {
        this.itemDrawableId = itemDrawableId;
        this.title = title;
        this.actionUrl = actionUrl;
    }

    public ShareMoreItem(String iconUrl, String title, String actionUrl) {
        this.iconUrl = iconUrl;
        this.title = title;
        this.actionUrl = actionUrl;
    }
}
