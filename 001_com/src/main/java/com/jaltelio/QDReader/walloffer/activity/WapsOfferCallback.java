package com.jaltelio.QDReader.walloffer.activity;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.walloffer.helper.OfferCallback;

import java.util.List;

/**
 * The Waps screen's answer to an offer load: its page is shown once offers came, and the reason
 * is told when none could be loaded.
 */
final class WapsOfferCallback implements OfferCallback {
  final WallOfferWapsMainActivity activity;

  WapsOfferCallback(WallOfferWapsMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(List offers) {
    activity.wapsView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onFailure(String message) {
    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
  }
}
