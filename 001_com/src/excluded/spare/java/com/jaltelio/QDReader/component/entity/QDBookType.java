/*
 * Lists the book kinds, each with a numeric site id, a display name and a tag used to group
 * sources. The names are read from app string resources when the enum class is first initialised,
 * so the application must already be available then. They also stay in the language in force at
 * that moment. Ids are not contiguous (local books use 9), and TEXT, PUBLICATION, TEXT_BOY and
 * TEXT_GIRL all share the tag "qd".
 */
package com.jaltelio.QDReader.component.entity;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.component.AppResourceIds;
import com.jaltelio.QDReader.framework.core.ApplicationHolder;

public enum QDBookType {
    TEXT(1, ApplicationHolder.getApplication().getString(AppResourceIds.string.booktype_wangwen), "qd"),
    AUDIO(2, ApplicationHolder.getApplication().getString(AppResourceIds.string.booktype_audio), "audio"),
    COMIC(3, ApplicationHolder.getApplication().getString(AppResourceIds.string.booktype_comic), "comic"),
    PUBLICATION(4, ApplicationHolder.getApplication().getString(AppResourceIds.string.booktype_chuban), "qd"),
    TEXT_BOY(11, ApplicationHolder.getApplication().getString(AppResourceIds.string.booktype_nansheng), "qd"),
    TEXT_GIRL(12, ApplicationHolder.getApplication().getString(AppResourceIds.string.booktype_nvsheng), "qd"),
    TEXT_LOCAL_BOOK(9, ApplicationHolder.getApplication().getString(AppResourceIds.string.booktype_local), "local");

    private int siteId;
    private String siteName;
    private String siteTag;

    QDBookType(int siteId, String siteName, String siteTag) {
        this.siteId = siteId;
        this.siteName = siteName;
        this.siteTag = siteTag;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Returns the site id, such as 2 for AUDIO or 9 for TEXT_LOCAL_BOOK.
     */
    public int getValue() {
        return siteId;
    }

    public String getName() {
        return siteName;
    }

    public String getSiteTag() {
        return siteTag;
    }
}
