/*
 * A pull-to-refresh listener that lets a ZoomListView load the previous chapter. onLoadFinished
 * looks up the previous chapter id through ComicDownloadManager and stores it in pendingPage.
 * onPullLoading shows a toast saying the previous chapter is loading, and onPullRelease loads that
 * chapter. Both act only when pendingPage is positive.
 */
package com.jaltelio.QDReader.comic.ui.view.viewpager;

import com.jaltelio.QDReader.comic.download.ComicDownloadManager;
import com.jaltelio.QDReader.ui.widget.RefreshListView;

final class PreviousChapterListener implements RefreshListView.OnRefreshListener
{
  PreviousChapterListener(ZoomListView zoomlistview)
  {
    owner = zoomlistview;
    pendingPage = 0;
  }
  
  /**
   * Holds 0 until onLoadFinished runs, so pulls before then do nothing. Holds -1 after a lookup
   * that finds no previous chapter.
   */
  int pendingPage;
  final ZoomListView owner;
  
  @Override
  public final void onLoadFinished()
  {
    pendingPage = ComicDownloadManager.getInstance(owner.activity.comicId).getPreviousChapterId(owner.activity.currentChapterId);
    // -1 means there is no previous chapter
    if (pendingPage == -1)
    {
      ZoomListView.setPreviousLoading(owner, true);
      return;
    }
    ZoomListView.setPreviousLoading(owner, false);
  }
  
  @Override
  public final void onPullLoading()
  {
    // Only positive ids count here: 0 (not looked up yet) and -1 (no previous chapter) both skip
    // the toast.
    if (pendingPage > 0) {
      owner.activity.toaster.show(owner.activity, "上一话加载中...", 0);
    }
  }
  
  @Override
  public final void onPullRelease()
  {
    if (pendingPage > 0)
    {
      owner.activity.loadingPrevious = true;
      owner.activity.jumpChapterId = pendingPage;
      owner.setNextEnabled(false);
      owner.activity.loadChapter(pendingPage);
    }
  }
}
