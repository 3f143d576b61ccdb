package com.jaltelio.QDReader.readerengine.entity;

/**
 * Which kind of book a laid-out page belongs to: an online chapter, an online (QD) epub, a local
 * epub, a local txt or a local umd book.
 */
public enum QDPageCategory {
    PAGE_CATEGORY_QD,
    PAGE_CATEGORY_QD_EPUB,
    PAGE_CATEGORY_EPUB,
    PAGE_CATEGORY_TXT,
    PAGE_CATEGORY_UMD
}
