/*
 * Holds an optional controller together with offset, length and index values, and provides three
 * shared constant states.
 */
package com.jaltelio.QDReader.view.dialog;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class PageState
{
    /** The states a loading screen shows (QDBookDerivativeOutlinePublishActivity): none has a controller. */
    public static final PageState LOADING = new PageState(null);
    public static final PageState ERROR = new PageState(null);
    public static final PageState SUCCESS = new PageState(null);

    /**
     * Set once by the constructor, and only classes in this package can create instances.
     */
    final Object controller;

    PageState(Object caller)
    {
        this.controller = caller;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.offset=0;
        this.length=0;
    }
    /**
     * These fields are public and mutable, so a change made on one of the shared constants is seen
     * by every user of it; index starts at 0 by Java default.
     */
    public int offset;
    public int length;
    public int index;
}
