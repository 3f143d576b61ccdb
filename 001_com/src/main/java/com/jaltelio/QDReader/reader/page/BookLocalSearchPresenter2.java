package com.jaltelio.QDReader.reader.page;

import com.jaltelio.QDReader.callback.ReaderMarkerCallback;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.repository.entity.ChapterContentItem;

/**
 * The marker context that BaseChapterLoader hands to the content loader while it pages one
 * chapter: the loader, the chapter, whether chapter comments are on, the built text, the chapter
 * content and whether the pages are for a buy page.
 */
class BookLocalSearchPresenter2 implements ReaderMarkerCallback {
    private final BaseChapterLoader chapterLoader;
    private final long chapterId;
    private final boolean chapterCommentEnable;
    private final QDSpannableStringBuilder content;
    private final ChapterContentItem contentItem;
    private final boolean buyPage;

    BookLocalSearchPresenter2(BaseChapterLoader chapterLoader, long chapterId, boolean chapterCommentEnable,
                              QDSpannableStringBuilder content, ChapterContentItem contentItem, boolean buyPage) {
        this.chapterLoader = chapterLoader;
        this.chapterId = chapterId;
        this.chapterCommentEnable = chapterCommentEnable;
        this.content = content;
        this.contentItem = contentItem;
        this.buyPage = buyPage;
    }
}
