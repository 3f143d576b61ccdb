package com.jaltelio.QDReader.walloffer.helper;

import android.app.Activity;

import com.jaltelio.QDReader.components.entity.OfferEntity;
import com.obmelor.LoadCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes the Dianle offer-wall screens' list request to the Dianle SDK and hands the offers on as
 * {@link OfferEntity}s.
 */
public final class DianleRouter {

  private DianleRouter() {
  }

  public static void showList(Activity activity, final OfferCallback callback) {
    com.obmelor.b.loadOffers(activity, new LoadCallback() {
      @Override
      public void onFailure(String errorMsg) {
        callback.onFailure(errorMsg);
      }

      @Override
      public void onSuccess(List apps) {
        List<OfferEntity> offers = new ArrayList<OfferEntity>();
        for (Object app : apps) {
          offers.add(OfferEntity.fromJson((JSONObject) app));
        }
        callback.onSuccess(offers);
      }
    });
  }
}
