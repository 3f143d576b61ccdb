/*
 * A click handler for an app row. It reads the row position from the view's tag, gets that AppInfo
 * from the adapter and requests its action URL as an ad-list item through AdRequester, passing a
 * SplendidDownloadCallback for the outcome.
 */
package com.jaltelio.QDReader.dianle;

import android.view.View;

import com.obmelor.AdListType;
import com.obmelor.AdRequester;

final class DianleAdClickListener
  implements View.OnClickListener
{
  final SplendidAppAdapter owner;
  
  DianleAdClickListener(SplendidAppAdapter splendidappadapter)
  {
    this.owner = splendidappadapter;
  }
  
  static SplendidAppAdapter getOwner(DianleAdClickListener paramDianleAdClickListener)
  {
    return paramDianleAdClickListener.owner;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // The tag is turned into a string and parsed as an int, so a tag that is not a decimal number
    // throws NumberFormatException.
    AdRequester.requestAd(SplendidAppAdapter.getOwner(this.owner).activity, ((AppInfo)this.owner.getItem(Integer.valueOf(String.valueOf(paramView.getTag())).intValue())).getActionUrl(), AdListType.ADLIST, new SplendidDownloadCallback(this));
  }
}
