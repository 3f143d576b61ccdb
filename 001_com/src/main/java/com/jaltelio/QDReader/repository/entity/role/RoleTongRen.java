/*
 * Holds one RoleTongRen entry (a view type, head image, title, description, action URL and id) as
 * a mutable bean with plain accessors, alongside the two VIEW_TYPE constants 1 and 2.
 */
package com.jaltelio.QDReader.repository.entity.role;

import com.android.internal.util.Predicate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RoleTongRen {

    public static final int VIEW_TYPE_TITLE = 1;
    public static final int VIEW_TYPE_ITEM = 2;

    /**
     * Starts at 0, which is neither VIEW_TYPE_TITLE (1) nor VIEW_TYPE_ITEM (2), so an entry whose
     * view type was never set matches no constant.
     */
    private int ViewType;
    private String HeadImage;
    private String Title;
    private String Desc;
    private String ActionUrl;
    private long Id;

    public RoleTongRen() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * The nested annotation type shares the name ViewType with the int field; Java keeps type and
     * field names apart, and SOURCE retention drops the annotation from the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
    }

    public int getViewType() {
        return ViewType;
    }

    public void setViewType(int viewType) {
        ViewType = viewType;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getActionUrl() {
        return ActionUrl;
    }

    public void setActionUrl(String actionUrl) {
        ActionUrl = actionUrl;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }
}
