/*
 * Loads a book chapter's text for audio playback. loadChapter resolves a chapter id to its item
 * through the book's chapter manager, and loadChapterContent asks that manager to preload the
 * chapter and report back through a ChapterCallback. ChapterCallback narrows the manager's
 * callback interface so that subclasses receive only the chapter text or a failure.
 */
package com.jaltelio.QDReader.audiobook.util;

import com.jaltelio.QDReader.component.bll.callback.ChapterLoadCallback;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.repository.entity.ChapterContentItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ChapterLoader {

    public static void loadChapter(long qdBookId, long qdChapterId, ChapterCallback callback) {
        AppMethodBeat.i(73923);
        // If no chapter matches the id, loadChapterContent returns without invoking the callback,
        // so the caller gets no failure signal.
        QDChapterManager chapterManager = QDChapterManager.getInstance(qdBookId, true);
        final ChapterItem chapter = chapterManager.getChapterById(qdChapterId);
        loadChapterContent(qdBookId, chapter, callback);
        AppMethodBeat.o(73923);
    }

    public static void loadChapterContent(long qdBookId, ChapterItem chapter, ChapterCallback callback) {
        AppMethodBeat.i(73930);
        if (chapter == null) {
            AppMethodBeat.o(73930);
            return;
        }
        boolean isTeenagerMode = QDAppConfigHelper.isTeenagerModeOn();
        boolean isBoughtBook = QDBookManager.getInstance().isWholeSale(qdBookId);
        // Caching is requested only when the auto-download setting is on, teenager mode is off and
        // the book was not bought wholesale; any one of these failing disables it.
        boolean cacheChapter = QDReaderUserSetting.getInstance().isAutoDownloadNextChapter() && !isTeenagerMode && !isBoughtBook;

        QDChapterManager chapterManager = QDChapterManager.getInstance(qdBookId, true);
        // Only the chapter's own id is taken from the item; the cache flag goes in as the second
        // argument and false as the third.
        chapterManager.preloadChapter(chapter.ChapterId, cacheChapter, false, callback);
        AppMethodBeat.o(73930);
    }

    public static abstract class ChapterCallback implements ChapterLoadCallback {

        @Override
        public void onStart() {
        }

        @Override
        public final void onSuccess6(ChapterContentItem content, long chapterId) {
            // A null content is turned into onFailed with an empty message and code -1, so
            // onChapterContent always receives the text of a non-null item.
            if (content == null) {
                onFailed("", -1, chapterId);
                return;
            }
            onChapterContent(content.getChapterContent(), chapterId);
        }

        @Override
        public void onFailed(String s, int i, long chapterId) {
        }

        /**
         * This is final and empty, so cached notifications are dropped for every subclass.
         */
        @Override
        public final void onCached(boolean b, long chapterId) {
        }

        @Override
        public void onDownloaded(String fileName, long chapterId) {
        }

        abstract public void onChapterContent(String content, long chapterId);
    }
}
