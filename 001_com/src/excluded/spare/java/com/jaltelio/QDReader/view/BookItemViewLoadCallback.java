/*
 * Drives a BookItemView through one HTTP book-list request. Start and progress events go to the
 * view's optional listener. Errors choose between an error view and a toast based on two stored
 * settings. A successful response is parsed into the view's itemList, which is appended to or
 * replaced depending on isLoadMore. For the shortage activity, the list is replaced by the
 * response's RecommendList.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.BookLastPageBookShortageActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.BookListInfo;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class BookItemViewLoadCallback
  extends QDHttpCallback
{
  final BookItemView bookItemView;

  BookItemViewLoadCallback(BookItemView paramBookItemView)
  {
    this.bookItemView = paramBookItemView;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onError(QDHttpResp paramQDHttpResp)
  {
    super.onError(paramQDHttpResp);
    this.bookItemView.setLoading(false);
    // Both settings default to "0" when unset, and parseInt throws if a stored value is not
    // numeric. Values 1 and 2 take the first branch and 0 always shows the error view. Any other
    // value shows nothing but still reaches onFinish.
    int i = Integer.parseInt(QDConfig.getInstance().GetSetting("BookItemIsRefreshOrLoadMore", "0"));
    int j = Integer.parseInt(QDConfig.getInstance().GetSetting("IsClickRefresh", "0"));
    if ((i == 1) || (i == 2))
    {
      if (j == 1) {
        this.bookItemView.setLoadingError(paramQDHttpResp.getErrorMessage());
      } else if (this.bookItemView.getVisibilityOfResetView() != 0) {
        this.bookItemView.setLoadingError(paramQDHttpResp.getErrorMessage());
      } else {
        QDToast.Show(this.bookItemView.context, paramQDHttpResp.getErrorMessage(), false);
      }
    }
    else if (i == 0)
    {
      this.bookItemView.setLoadingError(paramQDHttpResp.getErrorMessage());
    }
    // onFinish is signalled on every error path, whichever branch ran above.
    if (this.bookItemView.listener != null) {
      this.bookItemView.listener.onFinish();
    }
  }
  
  @Override
  public void onLoading(long paramLong1, long paramLong2)
  {
    super.onLoading(paramLong1, paramLong2);
    if (this.bookItemView.listener != null) {
      this.bookItemView.listener.onLoading();
    }
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
    if (this.bookItemView.listener != null) {
      this.bookItemView.listener.onStart();
    }
  }
  
  @Override
  public void onSuccess(QDHttpResp paramQDHttpResp)
  {
    try
    {
      // A null response, or a body without JSON, ends loading quietly: onFinish is called but no
      // error is shown.
      if (paramQDHttpResp == null)
      {
        this.bookItemView.setLoading(false);
        if (this.bookItemView.listener != null) {
          this.bookItemView.listener.onFinish();
        }
      }
      else
      {
        JSONObject localJSONObject = paramQDHttpResp.getJson();
        if (localJSONObject == null)
        {
          this.bookItemView.setLoading(false);
          if (this.bookItemView.listener != null) {
            this.bookItemView.listener.onFinish();
          }
        }
        else
        {
          int result = localJSONObject.optInt("Result");
          String message = localJSONObject.optString("Message");
          // For a negative Result, a Message equal to the weizhicuowu string marks loading as
          // complete instead of showing the message as an error.
          if (result < 0)
          {
            if (this.bookItemView.context.getString(R.string.weizhicuowu).equals(message)) {
              this.bookItemView.setLoadMoreComplete(true);
            } else {
              this.bookItemView.setLoadingError(message);
            }
            if (this.bookItemView.listener != null) {
              this.bookItemView.listener.onFinish();
            }
          }
          else
          {
            JSONObject bookListJson = localJSONObject.optJSONObject("BookListInfo");
            // bookListInfo is replaced only when the nested BookListWithSameCategory object is
            // present; otherwise the earlier value stays.
            if ((bookListJson != null) && (bookListJson.optJSONObject("BookListWithSameCategory") != null)) {
              this.bookItemView.bookListInfo = new BookListInfo(bookListJson);
            }
            JSONArray dataArray = localJSONObject.optJSONArray("Data");
            List items = BookItemView.parseBookList(this.bookItemView, dataArray);
            this.bookItemView.setLoading(false);
            if (this.bookItemView.isLoadMore)
            {
              // On load-more, an empty page marks the end of the list. Otherwise the batch is
              // appended unless every parsed item is already in itemList, so a partial overlap is
              // appended whole.
              if (items.size() > 0)
              {
                if (!this.bookItemView.itemList.containsAll(items)) {
                  this.bookItemView.itemList.addAll(items);
                }
              }
              else {
                this.bookItemView.setLoadMoreComplete(true);
              }
            }
            else
            {
              // On refresh, the old items are dropped before the new ones are added.
              if (this.bookItemView.itemList.size() > 0) {
                this.bookItemView.itemList.clear();
              }
              this.bookItemView.itemList.addAll(items);
            }
            // For the shortage activity, the Data items placed above are discarded, and the list
            // holds only the RecommendList items.
            if (this.bookItemView.targetClass == BookLastPageBookShortageActivity.class)
            {
              JSONArray recommendArray = localJSONObject.optJSONArray("RecommendList");
              List recommendItems = BookItemView.parseBookList(this.bookItemView, recommendArray);
              if (this.bookItemView.itemList.size() > 0) {
                this.bookItemView.itemList.clear();
              }
              this.bookItemView.itemList.addAll(recommendItems);
            }
            this.bookItemView.refreshItems();
            if (this.bookItemView.listener != null) {
              this.bookItemView.listener.onSuccess(localJSONObject);
            }
            // After a successful update, a toast with the message for code -10004 appears when the
            // device reports neither a connected nor an available network.
            if ((!NetworkUtil.isNetworkConnected(this.bookItemView.context)) && (!NetworkUtil.isNetworkAvailable(this.bookItemView.context))) {
              QDToast.Show(this.bookItemView.context, ErrorCode.getResultMessage(-10004), false);
            }
          }
        }
      }
    }
    catch (Exception localException)
    {
      // A parsing exception is only logged, and neither setLoading nor onFinish is called on this
      // path.
      QDLog.exception(localException);
    }
  }
}
