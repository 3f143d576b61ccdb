/*
 * Keyboard action listener for the phone field: Next clears the field's focus and moves to the
 * next input, Done submits with the text view, and any other action is reported unhandled so the
 * system applies its default.
 */
package com.jaltelio.QDReader.view;

import android.view.KeyEvent;
import android.widget.TextView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class RegisterMobileSubmitListener
  implements TextView.OnEditorActionListener
{
  final RegisterMobileInputView view;

  RegisterMobileSubmitListener(RegisterMobileInputView view)
  {
    this.view = view;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
  {
    boolean handled = true;
    // 5 and 6 are EditorInfo.IME_ACTION_NEXT and IME_ACTION_DONE.
    if (actionId == 5)
    {
      this.view.phoneEditText.clearFocus();
      this.view.moveToNext();
    }
    else if (actionId == 6)
    {
      this.view.submit(textView);
    }
    else
    {
      handled = false;
    }
    return handled;
  }
}
