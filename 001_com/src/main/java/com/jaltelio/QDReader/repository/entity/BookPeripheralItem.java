/*
 * Describes one peripheral entry for a book: a title, a description, an action link and an
 * optional icon. Gson fills the annotated fields from their SerializedName keys. IconDrawableId
 * and QDBookId have no annotation, so Gson would match them by their field names.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

public class BookPeripheralItem {
    public int IconDrawableId;
    @SerializedName("IconUrl")
    public String IconUrl;
    @SerializedName("Title")
    public String Title;
    @SerializedName("Desc")
    public String Description;
    @SerializedName("Id")
    public String Id;
    public long QDBookId;
    @SerializedName("ActionUrl")
    public String ActionUrl;
    @SerializedName("Name")
    public String Name;

    public BookPeripheralItem(String title, String desc, String actionUrl) {
        Title = title;
        Description = desc;
        ActionUrl = actionUrl;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Runs the three-argument constructor first and then adds a local drawable id for the icon.
     * IconUrl, Id, Name and QDBookId stay unset.
     */
    public BookPeripheralItem(String title, String desc, int iconDrawableId, String actionUrl) {
        this(title, desc, actionUrl);
        IconDrawableId = iconDrawableId;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
