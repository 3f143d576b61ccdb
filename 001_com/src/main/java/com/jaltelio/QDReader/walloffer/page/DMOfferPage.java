package com.jaltelio.QDReader.walloffer.page;

import android.app.Activity;
import android.content.Intent;

import cn.dm.android.model.AOWObject;

import com.jaltelio.QDReader.walloffer.activity.WallOfferDMDetailActivity;
import com.jaltelio.QDReader.walloffer.helper.OfferRouter;

/**
 * The Domob offer wall's offer page: every offer of the wall; a tap opens its detail screen.
 */
public class DMOfferPage extends OfferPage {

  public DMOfferPage(Activity activity) {
    super(activity);
  }

  public void loadOffers() {
    OfferRouter.showList(activity, this);
  }

  @Override
  protected String getName(Object offer) {
    return ((AOWObject) offer).name;
  }

  @Override
  protected int getPoint(Object offer) {
    return ((AOWObject) offer).point;
  }

  @Override
  protected void openOffer(Object offer) {
    Intent intent = new Intent(activity, WallOfferDMDetailActivity.class);
    intent.putExtra("Model", (AOWObject) offer);
    activity.startActivityForResult(intent, 103);
  }
}
