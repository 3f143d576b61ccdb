package com.jaltelio.QDReader.walloffer.activity;

import android.app.Activity;
import android.content.Intent;

import com.obmelor.DownloadStateListener;

/**
 * Follows the download of the offer the detail screen started: the screen's result is OK with the
 * progress as "Number" ("40" at 40%, "" once finished), so the main screen reloads its offers.
 */
final class DianleCallback implements DownloadStateListener {
  final WallOfferDianleDetailActivity activity;

  DianleCallback(WallOfferDianleDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onProgress(String fileUrl, int percent) {
    Intent data = new Intent();
    data.putExtra("Number", String.valueOf(percent));
    activity.setResult(Activity.RESULT_OK, data);
  }

  @Override
  public void onFinish() {
    Intent data = new Intent();
    data.putExtra("Number", "");
    activity.setResult(Activity.RESULT_OK, data);
  }
}
