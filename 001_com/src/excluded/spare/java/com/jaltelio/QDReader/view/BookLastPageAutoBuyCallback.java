/*
 * Handles the reply to a request that turns auto-buy on or off for the last page's book; autoBuy
 * records which state was asked for. A failed request flips the auto-buy toggle to its other
 * position and shows the error in a toast. A completed request shows a set or cancel confirmation
 * when Result is 0, or the server Message otherwise.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import org.json.JSONObject;

class BookLastPageAutoBuyCallback
  extends QDHttpCallback
{
  final BookLastPageView lastPageView;
  final boolean autoBuy;

  BookLastPageAutoBuyCallback(BookLastPageView paramBookLastPageView, boolean paramBoolean)
  {
    this.lastPageView = paramBookLastPageView;
    this.autoBuy = paramBoolean;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onError(QDHttpResp paramQDHttpResp)
  {
    super.onError(paramQDHttpResp);
    // The flip undoes the toggle's current position, because the request that would have matched
    // that position failed.
    if (this.lastPageView.autoBuyToggle.isToggleOn()) {
      this.lastPageView.autoBuyToggle.setToggleOff();
    } else {
      this.lastPageView.autoBuyToggle.setToggleOn();
    }
    QDToast.Show(this.lastPageView.activity, paramQDHttpResp.getErrorMessage(), false);
    QDLog.e("setAutoBuy.error.Code: ", String.valueOf(paramQDHttpResp.getErrorCode()));
    QDLog.e("setAutoBuy.error.msg: ", String.valueOf(paramQDHttpResp.getErrorMessage()));
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
  }
  
  @Override
  public void onSuccess(QDHttpResp paramQDHttpResp)
  {
    super.onSuccess(paramQDHttpResp);
    try
    {
      // A null JSON body makes the next line throw. The catch below only logs it, so no toast
      // appears.
      JSONObject localJSONObject = paramQDHttpResp.getJson();
      String str = localJSONObject.optString("Message");
      if (localJSONObject.optInt("Result") == 0)
      {
        if (this.autoBuy) {
          QDToast.Show(this.lastPageView.activity, R.string.set_autobuy_success, true);
        } else {
          QDToast.Show(this.lastPageView.activity, R.string.cancel_autobuy_success, true);
        }
      }
      else {
        QDToast.Show(this.lastPageView.activity, str, true);
      }
    }
    catch (Exception localException)
    {
      QDLog.exception(localException);
    }
  }
}
