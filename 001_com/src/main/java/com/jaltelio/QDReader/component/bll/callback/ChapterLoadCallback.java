/*
 * Callback for one chapter load: start, failure with message and code, loaded content, cache
 * status and downloaded file path.
 */
package com.jaltelio.QDReader.component.bll.callback;

import com.jaltelio.QDReader.repository.entity.ChapterContentItem;

public interface ChapterLoadCallback {
    void onStart();
    void onFailed(String msg, int errorCode, long chapterid);
    void onSuccess6(ChapterContentItem item, long chapterId);
    void onCached(boolean download, long chapterid);
    void onDownloaded(String path, long chapterid);
}
