/*
 * Keyboard action listener that clears the given EditText's focus on Next (action 5) and hides the
 * soft keyboard through the view's input method manager on Done (action 6); any other action is
 * reported unhandled.
 */
package com.jaltelio.QDReader.view;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class RegisterMobileTouchEditorActionListener
  implements TextView.OnEditorActionListener
{
  final RegisterMobileInputView view;
  final EditText editText;

  RegisterMobileTouchEditorActionListener(RegisterMobileInputView view, EditText editText)
  {
    this.view = view;
    this.editText = editText;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
  {
    boolean handled = true;
    if (actionId == 5) {
      this.editText.clearFocus();
    } else if (actionId == 6) {
      // The window token comes from the text view that raised the action, and flag 0 hides the
      // keyboard with no extra conditions.
      this.view.inputMethodManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
    } else {
      handled = false;
    }
    return handled;
  }
}
