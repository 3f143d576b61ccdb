package com.jaltelio.QDReader.walloffer.page;

import android.app.Activity;

import cn.dm.android.model.AOWObject;

import com.jaltelio.QDReader.walloffer.helper.OfferRouter;

/**
 * The Domob offer wall's task page: the offers that pay for further tasks after the first, loaded
 * when the page is made.
 */
public class OfferListPage extends DMOfferPage {

  public OfferListPage(Activity activity) {
    super(activity);
    OfferRouter.showList(activity, this);
  }

  @Override
  protected boolean accept(Object offer) {
    return !((AOWObject) offer).tasks.isEmpty();
  }
}
