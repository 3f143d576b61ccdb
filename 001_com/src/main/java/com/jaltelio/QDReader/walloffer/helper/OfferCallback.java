package com.jaltelio.QDReader.walloffer.helper;

import java.util.List;

/**
 * Told the outcome of an offer-list load: the offers, or the reason there are none.
 */
public interface OfferCallback {
  void onSuccess(List offers);

  void onFailure(String message);
}
