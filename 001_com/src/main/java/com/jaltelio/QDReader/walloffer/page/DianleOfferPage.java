package com.jaltelio.QDReader.walloffer.page;

import android.app.Activity;
import android.content.Intent;

import com.jaltelio.QDReader.components.entity.OfferEntity;
import com.jaltelio.QDReader.walloffer.activity.WallOfferDianleDetailActivity;
import com.jaltelio.QDReader.walloffer.helper.DianleRouter;

/**
 * The Dianle offer wall's offer page: every offer of the wall; a tap opens its detail screen.
 */
public class DianleOfferPage extends OfferPage {

  public DianleOfferPage(Activity activity) {
    super(activity);
  }

  public void loadOffers() {
    DianleRouter.showList(activity, this);
  }

  @Override
  protected String getName(Object offer) {
    return ((OfferEntity) offer).getName();
  }

  @Override
  protected int getPoint(Object offer) {
    return ((OfferEntity) offer).getPoint();
  }

  @Override
  protected void openOffer(Object offer) {
    Intent intent = new Intent(activity, WallOfferDianleDetailActivity.class);
    intent.putExtra("Model", (OfferEntity) offer);
    activity.startActivityForResult(intent, 102);
  }
}
