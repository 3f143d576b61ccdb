package com.jaltelio.QDReader.readerengine.entity.qd;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.framework.epubengine.page.ViewTagConstants;

/**
 * A rich page item that also holds the epub layout page it was built from. The page can be
 * replaced later through setEpubPage.
 */
public class QDEpubRichPageItem extends QDRichPageItem {
    protected ViewTagConstants epubPage;

    public QDEpubRichPageItem(ViewTagConstants epubPage) {
        super();
        this.epubPage = epubPage;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public ViewTagConstants getEpubPage() {
        return epubPage;
    }

    public void setEpubPage(ViewTagConstants epubPage) {
        this.epubPage = epubPage;
    }
}
