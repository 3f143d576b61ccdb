/*
 * Handles the response of a review-list request for the last-page view. On error it hides the
 * comments progress indicator and logs the response code and message. When the list is non-empty
 * it hands the reviews to the view and asks the view to redraw its comments section.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.components.entity.BookReviewEntity;
import com.jaltelio.QDReader.components.network.ResponseHandler;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import java.util.ArrayList;

import org.json.JSONObject;

class BookLastPageCommentsCallback
  extends ResponseHandler
{
  final BookLastPageView lastPageView;

  BookLastPageCommentsCallback(BookLastPageView paramBookLastPageView)
  {
    this.lastPageView = paramBookLastPageView;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onError(int paramInt, QDHttpResp paramQDHttpResp)
  {
    // 8 is View.GONE. The error path only hides the spinner and leaves any comments already shown
    // in place.
    this.lastPageView.commentsProgress.setVisibility(8);
    QDLog.e("getCommentsListData.error.Code: ", String.valueOf(paramQDHttpResp.Code));
    QDLog.e("getCommentsListData.error.msg: ", String.valueOf(paramQDHttpResp.getErrorMessage()));
  }
  
  @Override
  public void onReviewList(JSONObject paramJSONObject, ArrayList<BookReviewEntity> paramArrayList)
  {
    super.onReviewList(paramJSONObject, paramArrayList);
    // A null or empty list leaves the previous commentList unchanged and skips the redraw.
    if ((paramArrayList != null) && (paramArrayList.size() > 0))
    {
      this.lastPageView.commentList = paramArrayList;
      this.lastPageView.updateCommentsView();
    }
  }
}
