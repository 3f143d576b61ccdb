/*
 * Describes one entry in a list that mixes heading rows and item rows, with an image, title, id,
 * description, action URL and a view type. The two VIEW_TYPE constants give the values the view
 * type is meant to take, and the ViewType annotation marks the getter and setter that carry them.
 */
package com.jaltelio.QDReader.component.entity.role;

import com.android.internal.util.Predicate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RoleTongRen {

    /**
     * These two values are the ones meant for getViewType; a new object holds 0, which is neither
     * of them.
     */
    public static final int VIEW_TYPE_TITLE = 1;
    public static final int VIEW_TYPE_ITEM = 2;

    /**
     * With SOURCE retention and no members, the compiler drops this annotation, so it documents
     * the int without any check at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
    }

    private String HeadImage;
    private String Title;
    private long Id;
    private String Desc;
    private String ActionUrl;
    /**
     * The field and the annotation share the name ViewType; Java keeps type and field names apart,
     * so both resolve correctly.
     */
    private int ViewType;

    public RoleTongRen() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @ViewType
    public int getViewType() {
        return ViewType;
    }

    /**
     * Accepts any int, including values other than VIEW_TYPE_TITLE and VIEW_TYPE_ITEM.
     */
    public void setViewType(@ViewType int ViewType) {
        this.ViewType = ViewType;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String HeadImage) {
        this.HeadImage = HeadImage;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public String getActionUrl() {
        return ActionUrl;
    }

    public void setActionUrl(String ActionUrl) {
        this.ActionUrl = ActionUrl;
    }

    public long getId() {
        return Id;
    }

    public void setId(long Id) {
        this.Id = Id;
    }
}
