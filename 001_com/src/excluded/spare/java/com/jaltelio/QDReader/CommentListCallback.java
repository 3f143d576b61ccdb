/*
 * Loads one page of chapter comments into ChapterCommentActivity. onStart calls access$1900 with
 * true, and both outcomes call it with false. On success, page 1 first clears the activity's
 * essence and normal review lists, then the parsed page is appended and both lists are pushed to
 * the adapter. The total count, author info and forbid flag are also refreshed, and pageIndex
 * advances by one so the next load asks for the following page.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.components.entity.Review;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.ArrayList;

class CommentListCallback extends QDHttpCallback {
  final ChapterCommentActivity activity;
  
  CommentListCallback(ChapterCommentActivity paramChapterCommentActivity) {
    super();
    this.activity = paramChapterCommentActivity;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onError(QDHttpResp paramQDHttpResp) {
    ChapterCommentActivity.access$1900(this.activity, false);
    // When the adapter already holds essence or normal reviews, any error is shown as a toast so
    // the visible content stays. Only an empty list with code -10004 shows the inline loading
    // error.
    if (this.activity.adapter != null && (this.activity.adapter.getEssenceCount() != 0 || this.activity.adapter.getReviewCount() != 0)) {
      QDToast.Show(this.activity, paramQDHttpResp.getErrorMessage(), false, DensityUtil.getToastOffset(this.activity));
    } else if (paramQDHttpResp.getCode() == -10004) {
      this.activity.listView.setLoadingError(paramQDHttpResp.getErrorMessage());
    } else {
      QDToast.Show(this.activity, paramQDHttpResp.getErrorMessage(), false, DensityUtil.getToastOffset(this.activity));
    } 
  }
  
  @Override
  public void onStart() {
    ChapterCommentActivity.access$1900(this.activity, true);
  }
  
  @Override
  public void onSuccess(QDHttpResp paramQDHttpResp) {
    ChapterCommentActivity.access$1900(this.activity, false);
    // Page 1 is a fresh load, so old entries are dropped. Later pages append, so with pageIndex 3
    // the new reviews join what pages 1 and 2 added.
    if (this.activity.pageIndex == 1) {
      this.activity.reviews.clear();
      this.activity.essenceReviews.clear();
    } 
    this.activity.essenceReviews.addAll(ChapterCommentActivity.parseEssenceReviews(paramQDHttpResp.getJson()));
    ArrayList<Review> arrayList = ChapterCommentActivity.parseReviews(paramQDHttpResp.getJson());
    this.activity.reviews.addAll(arrayList);
    this.activity.adapter.setEssenceReviews(this.activity.essenceReviews);
    this.activity.adapter.setReviews(this.activity.reviews);
    int count = ChapterCommentActivity.parseTotalCount(paramQDHttpResp.getJson());
    // A value of -1 from parseTotalCount keeps the previous total.
    if (count != -1)
      this.activity.totalCount = count; 
    this.activity.adapter.setTotalCount(this.activity.totalCount);
    this.activity.authorInfo = ChapterCommentActivity.parseAuthorInfo(paramQDHttpResp.getJson());
    this.activity.canAuthorForbid = ChapterCommentActivity.parseCanAuthorForbid(paramQDHttpResp.getJson());
    this.activity.refreshTitle();
    // The empty state is set only when both lists are empty after merging.
    if (this.activity.reviews.size() == 0 && this.activity.essenceReviews.size() == 0)
      this.activity.listView.setmIsEmpty(true); 
    // The first successful load attaches the adapter; later loads only notify it.
    if (this.activity.listView.getAdapter() == null) {
      this.activity.listView.setAdapter(this.activity.adapter);
    } else {
      this.activity.adapter.notifyDataChanged();
    } 
    // A page with no normal reviews ends paging, even if it brought essence reviews.
    if (arrayList.size() == 0)
      this.activity.listView.setLoadMoreComplete(true); 
    // pageIndex advances after every success, including the final empty page.
    this.activity.pageIndex = this.activity.pageIndex + 1;
  }
}
