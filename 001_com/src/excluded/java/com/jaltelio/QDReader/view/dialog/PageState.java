package com.jaltelio.QDReader.view.dialog;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class PageState
{

    final BatchOrderDialog controller;

    /**
     * offset and length start at zero; index keeps Java's default of zero.
     */
    PageState(BatchOrderDialog caller)
    {
        this.controller = caller;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.offset=0;
        this.length=0;
    }
    public int offset;
    public int length;
    public int index;
}
