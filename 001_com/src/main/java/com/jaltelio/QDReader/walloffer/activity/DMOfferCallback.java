package com.jaltelio.QDReader.walloffer.activity;

import com.jaltelio.QDReader.walloffer.helper.OfferCallback;

import java.util.List;

/**
 * Hands a reloaded Domob offer list to the main screen's offer page.
 */
final class DMOfferCallback implements OfferCallback {
  final WallOfferDMMainActivity activity;

  DMOfferCallback(WallOfferDMMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(List offers) {
    activity.firstPage.onSuccess(offers);
  }

  @Override
  public void onFailure(String message) {
    activity.firstPage.onFailure(message);
  }
}
