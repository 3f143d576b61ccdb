package com.jaltelio.QDReader.readerengine.entity.qd;

/**
 * What a laid-out page of a chapter shows. The ordinal is passed between screens as an int
 * ("currentPageType"), and PAGE_TYPE_ALL only selects every type when cached pages are removed.
 */
public enum QDRichPageType {
    PAGE_TYPE_CONTENT,
    PAGE_TYPE_VOLUME,
    PAGE_TYPE_COVER,
    PAGE_TYPE_COPYRIGHT,
    PAGE_TYPE_BUY,
    PAGE_TYPE_QD_EPUB_BUY,
    PAGE_TYPE_LOADING,
    PAGE_TYPE_DOWNLOADING,
    PAGE_TYPE_ERROR,
    PAGE_TYPE_MID_PAGE,
    PAGE_TYPE_ALL
}
