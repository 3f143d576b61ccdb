/*
 * Touch listener for a RegisterEmailInputView field: when a finger lifts, it asks YwLoginHelper
 * for a new image captcha through the view's loginCallback, and on every touch event it makes the
 * given EditText focusable and focused.
 */
package com.jaltelio.QDReader.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.ixlefen.ywlogin.YwLoginHelper;

class RegisterEmailTouchListener
  implements View.OnTouchListener
{
  final RegisterEmailInputView view;
  final EditText editText;

  RegisterEmailTouchListener(RegisterEmailInputView view, EditText editText)
  {
    this.view = view;
    this.editText = editText;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public boolean onTouch(View touchedView, MotionEvent event)
  {
    switch (event.getAction())
    {
    // Action 1 is MotionEvent.ACTION_UP, so one captcha request goes out per tap.
    case 1:
      YwLoginHelper.requestImageCaptcha(this.view.loginCallback);
      break;
    default:
      break;
    }
    this.editText.setFocusable(true);
    this.editText.setFocusableInTouchMode(true);
    this.editText.requestFocus();
    // Returning false leaves the event unconsumed, so the field's own touch handling still runs.
    return false;
  }
}
