package com.jaltelio.QDReader.walloffer.helper;

import android.app.Activity;

import cn.dm.android.DMOfferWall;
import cn.dm.android.model.AOWObject;

/**
 * Routes the Domob offer-wall screens' requests to the Domob SDK: the offer list, and the start
 * of an offer's task (its download).
 */
public final class OfferRouter {

  private OfferRouter() {
  }

  public static void showList(Activity activity, OfferCallback callback) {
    callback.onSuccess(DMOfferWall.getInstance(activity).getOffers());
  }

  /**
   * Nothing to start without an offer (a detail screen opened without its "Model" extra).
   */
  public static void showDetail(Activity activity, AOWObject offer) {
    if (offer != null) {
      DMOfferWall.getInstance(activity).doTaskClick(activity, offer);
    }
  }
}
