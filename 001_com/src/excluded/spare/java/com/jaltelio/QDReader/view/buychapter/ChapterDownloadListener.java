/*
 * Per-chapter callback for BookChapterManager.refreshChapter that forwards the outcome to
 * BuyChapterView.onChapterDownloaded. It holds the view and the chapter through weak references,
 * so a pending fetch keeps neither of them reachable. A result is dropped if either has been
 * collected.
 */
package com.jaltelio.QDReader.view.buychapter;

import com.jaltelio.QDReader.components.book.ChapterRefreshListener;
import com.jaltelio.QDReader.components.entity.Chapter;
import com.jaltelio.QDReader.components.entity.ReviewPage;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.lang.ref.WeakReference;

/**
 * 单章下载结果回调
 */
class ChapterDownloadListener implements ChapterRefreshListener
{
    private WeakReference<BuyChapterView> buyViewRef;
    private WeakReference<Chapter> chapterRef;

    public ChapterDownloadListener(BuyChapterView buyView, Chapter chapter)
    {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }

        buyViewRef = new WeakReference<>(buyView);
        chapterRef = new WeakReference<>(chapter);
    }

    @Override
    public void onDone(boolean newChapter)
    {
        // Reports true whatever newChapter is. onError and onFinished both report false, and
        // progress and start are ignored.
        notifyResult(true);
    }

    @Override
    public void onError(String errorMsg, int code)
    {
        notifyResult(false);
    }

    @Override
    public void onFinished(String saveFileName, long id)
    {
        notifyResult(false);
    }

    @Override
    public void onProgress(ReviewPage reviewPage, long totalSize)
    {

    }

    @Override
    public void onStart()
    {

    }

    /**
     * Nothing is forwarded unless both the view and the chapter are still reachable.
     */
    private void notifyResult(boolean hasNewChapter)
    {
        BuyChapterView buyView = buyViewRef.get();
        Chapter chapter = chapterRef.get();
        if (buyViewRef.get() != null && chapter != null)
            buyView.onChapterDownloaded(hasNewChapter, chapter);
    }
}
