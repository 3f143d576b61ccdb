/*
 * Pairs a viewType, one of the five kinds listed below, with a role detail, a single tag and a tag
 * count. Nothing ties these fields to the view type, so a caller reading bookRoleDetail or tagItem
 * should check viewType first, since either may be null.
 */
package com.jaltelio.QDReader.component.entity;

import androidx.annotation.IntDef;

import com.android.internal.util.Predicate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BookRoleDetailItem {

    /**
     * 1 role详情 2 tag  3 count  4 empty 5 create
     */
    public static final int VIEW_TYPE_ROLE_DETIAL = 1;
    public static final int VIEW_TYPE_ROLE_TAG = 2;
    public static final int VIEW_TYPE_ROLE_TAG_COUNT = 3;
    public static final int VIEW_TYPE_ROLE_TAG_EMPTY = 4;
    public static final int VIEW_TYPE_ROLE_TAG_CREATE = 5;


    private int tagCount;
    /**
     * Starts at 0, which matches none of the five constants until setViewType is called.
     */
    private int viewType;
    private BookRoleDetail bookRoleDetail;
    private RoleTagItem tagItem;

    public BookRoleDetailItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Source retention means the ViewType check exists only for lint at build time, and
     * setViewType still accepts any int at run time.
     */
    @IntDef({VIEW_TYPE_ROLE_DETIAL, VIEW_TYPE_ROLE_TAG, VIEW_TYPE_ROLE_TAG_COUNT, VIEW_TYPE_ROLE_TAG_EMPTY, VIEW_TYPE_ROLE_TAG_CREATE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
    }

    public int getTagCount() {
        return tagCount;
    }

    public void setTagCount(int tagCount) {
        this.tagCount = tagCount;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(@ViewType int viewType) {
        this.viewType = viewType;
    }

    public BookRoleDetail getBookRoleDetail() {
        return bookRoleDetail;
    }

    public void setBookRoleDetail(BookRoleDetail bookRoleDetail) {
        this.bookRoleDetail = bookRoleDetail;
    }

    public RoleTagItem getTagItem() {
        return tagItem;
    }

    public void setTagItem(RoleTagItem tagItem) {
        this.tagItem = tagItem;
    }
}
