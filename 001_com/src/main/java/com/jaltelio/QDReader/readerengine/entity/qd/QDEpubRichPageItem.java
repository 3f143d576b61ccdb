/*
 * Page item that keeps an epub PageLayout alongside the QDRichPageItem state; the layout comes
 * from the constructor and can be swapped later through the setter.
 */
package com.jaltelio.QDReader.readerengine.entity.qd;

import com.android.internal.util.Predicate;
import com.ixlefen.readercore.epubengine.kernel.epub.PageLayout;

public class QDEpubRichPageItem extends QDRichPageItem {
    protected PageLayout epubPage;

    public QDEpubRichPageItem(PageLayout epubPage) {
        super();
        this.epubPage = epubPage;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public PageLayout getEpubPage() {
        return epubPage;
    }

    public void setEpubPage(PageLayout epubPage) {
        this.epubPage = epubPage;
    }
}
