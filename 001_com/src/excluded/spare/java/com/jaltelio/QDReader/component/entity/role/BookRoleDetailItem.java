/*
 * Wraps one row of a role-detail list: an int view type limited by the ViewType constants, plus
 * slots for a role detail, one tag item and a tag count. The class never reads viewType itself;
 * callers set the type and the matching data through the setters.
 */
package com.jaltelio.QDReader.component.entity.role;

import androidx.annotation.IntDef;

import com.android.internal.util.Predicate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BookRoleDetailItem {
    public static final int VIEW_TYPE_ROLE_DETIAL = 1;
    public static final int VIEW_TYPE_ROLE_TAG = 2;
    public static final int VIEW_TYPE_ROLE_TAG_COUNT = 3;
    public static final int VIEW_TYPE_ROLE_TAG_EMPTY = 4;
    public static final int VIEW_TYPE_ROLE_TAG_CREATE = 5;

    /**
     * With SOURCE retention the annotation is kept only for the compiler and lint; at runtime
     * viewType is a plain int.
     */
    @IntDef({VIEW_TYPE_ROLE_DETIAL,
            VIEW_TYPE_ROLE_TAG,
            VIEW_TYPE_ROLE_TAG_COUNT,
            VIEW_TYPE_ROLE_TAG_EMPTY,
            VIEW_TYPE_ROLE_TAG_CREATE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
    }

    /**
     * Starts at 0, which is none of the five constants, until setViewType is called.
     */
    @ViewType
    private int viewType;
    private BookRoleDetail bookRoleDetail;
    private RoleTagItem tagItem;
    private int tagCount;

    public BookRoleDetailItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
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

    public void setViewType(int viewType) {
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
