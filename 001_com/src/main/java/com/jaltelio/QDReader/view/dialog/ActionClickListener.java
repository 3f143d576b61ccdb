/*
 * Handles the share/action button of InteractionResultDialog. For type 4 it shares a web page
 * built from the dialog's JSON data and closes the dialog. For other types it opens the dialog's
 * action URL through UrlRouter or dismisses, and records statistics events.
 */
package com.jaltelio.QDReader.view.dialog;

import android.net.Uri;
import android.view.View;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.other.ShareHelper;
import com.jaltelio.QDReader.other.UrlRouter;

class ActionClickListener
  implements View.OnClickListener
{
  final InteractionResultDialog dialog;
  
  ActionClickListener(InteractionResultDialog paramInteractionResultDialog)
  {
    this.dialog = paramInteractionResultDialog;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  public void onClick(View paramView)
  {
    // Type 4 returns early, so none of the tracking events below fire for it.
    if (this.dialog.type == 4) {
      String shareImgUrl = this.dialog.data.optString("shareImgUrl");
      String shareTitle = this.dialog.data.optString("shareTitle");
      String shareUrl = this.dialog.data.optString("shareUrl");
      // Sharing needs a BaseActivity; with any other context nothing is shared, but the dialog
      // still closes.
      if ((this.dialog.context instanceof BaseActivity)) {
        ShareHelper.shareWebPage((BaseActivity)this.dialog.context, shareTitle, "", shareUrl, shareImgUrl, 8);
      }
      this.dialog.dismiss();
      return;
    }
    // Both params are built before the try, so the closing event can still send them if routing
    // throws.
    EventParam localEventParam2 = new EventParam(20161017, String.valueOf(this.dialog.recordId));
    EventParam localEventParam1 = new EventParam(20162012, String.valueOf(0));
    try
    {
      if (this.dialog.data != null) {
        if (!StringUtil.isBlank(this.dialog.actionUrl))
        {
          // The dialog is not dismissed on this path; it stays open after the URI is handed to the
          // router.
          UrlRouter.openUri(this.dialog.context, Uri.parse(this.dialog.actionUrl));
          StatTracker.trackEvent("qd_E32", false, new EventParam[] { localEventParam2 });
        }
        else
        {
          this.dialog.dismiss();
        }
      }
      else {
        this.dialog.dismiss();
      }
    }
    catch (Exception localException)
    {
      QDLog.exception(localException);
    }
    // Runs on every click that is not type 4, including after a caught exception.
    StatTracker.trackEvent("qd_F79", false, new EventParam[] { localEventParam2, localEventParam1 });
  }
}
