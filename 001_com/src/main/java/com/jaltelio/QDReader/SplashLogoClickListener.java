package com.jaltelio.QDReader;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.activity.QDDebugSettingActivity;

/**
 * The logo's tap counter of the root-package {@link AboutActivity} (bound in debug builds only):
 * each tap within a second of the last one counts, the activity's delayed task clears the count a
 * second after the last tap, and the tenth counted tap opens the debug settings.
 */
class SplashLogoClickListener implements View.OnClickListener {
  final AboutActivity activity;

  SplashLogoClickListener(AboutActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.handler.removeCallbacks(activity.delayedTask);
    if (activity.counter >= 10) {
      activity.startActivity(new Intent(activity, QDDebugSettingActivity.class));
      activity.counter = 0;
    } else {
      activity.counter++;
      activity.handler.postDelayed(activity.delayedTask, 1000);
    }
  }
}
