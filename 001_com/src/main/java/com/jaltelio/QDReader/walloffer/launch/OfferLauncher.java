package com.jaltelio.QDReader.walloffer.launch;

import android.app.Activity;
import android.app.AlertDialog;

import com.jaltelio.QDReader.R;

/**
 * Opens the offer walls' help: how points are earned with an offer.
 */
public final class OfferLauncher {

  private OfferLauncher() {
  }

  public static void launch(Activity activity) {
    new AlertDialog.Builder(activity)
      .setTitle(R.string.walloffer_help_title)
      .setMessage(R.string.walloffer_help_message)
      .setPositiveButton(R.string.walloffer_help_ok, null)
      .show();
  }
}
