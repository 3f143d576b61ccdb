package com.jaltelio.QDReader.walloffer.page;

import android.app.Activity;

import com.jaltelio.QDReader.components.entity.OfferEntity;
import com.jaltelio.QDReader.walloffer.helper.DianleRouter;

/**
 * The Dianle offer wall's task page: the offers that pay for further tasks after the first,
 * loaded when the page is made.
 */
public class DianleListPage extends DianleOfferPage {

  public DianleListPage(Activity activity) {
    super(activity);
    DianleRouter.showList(activity, this);
  }

  @Override
  protected boolean accept(Object offer) {
    return ((OfferEntity) offer).getTaskCount() > 0;
  }
}
