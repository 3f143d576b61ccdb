/*
 * Swaps the hint colour of the activity's editText as focus changes. It uses the focus colour
 * while focused with a non-empty hint, and main_text once focus leaves.
 */
package com.jaltelio.QDReader.ui.woa;

import android.view.View;

import com.jaltelio.QDReader.R;

final class HintColorFocusListener2
  implements View.OnFocusChangeListener
{
  final LoginPopupwindowActivity activity;

  HintColorFocusListener2(LoginPopupwindowActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus)
    {
      // With an empty hint the colour is left as it was.
      if (this.activity.editText.getHint().toString().length() > 0)
        this.activity.editText.setHintTextColor(this.activity.getResources().getColor(R.color.login_edittext_focus_hint_color));
    }
    else
      this.activity.editText.setHintTextColor(this.activity.getResources().getColor(R.color.main_text));
  }
}
