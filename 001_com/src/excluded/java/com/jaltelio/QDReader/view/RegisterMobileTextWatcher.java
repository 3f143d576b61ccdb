/*
 * Watches the phone field: it shows the clear button while there is text, enables the next button
 * once the length is valid, and rejects a lone leading 0 by restoring the previous text.
 * beforeTextChanged saves that previous text, and isResetting keeps the restore itself from being
 * saved or checked.
 */
package com.jaltelio.QDReader.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.util.InputUtils;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class RegisterMobileTextWatcher
  implements TextWatcher
{
  final RegisterMobileInputView view;

  RegisterMobileTextWatcher(RegisterMobileInputView view)
  {
    this.view = view;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void afterTextChanged(Editable editable)
  {
    if (editable != null)
    {
      if (editable.toString().equals("")) {
        // 4 is View.INVISIBLE, so the button keeps its space; 0 is View.VISIBLE.
        this.view.clearView.setVisibility(4);
      } else {
        this.view.clearView.setVisibility(0);
      }
    }
  }
  
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
    if (!this.view.isResetting) {
      this.view.lastText = s.toString();
    }
  }
  
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // Domestic numbers must be exactly 11 characters; overseas ones may be 6 to 15. For example, 6
    // digits enables the button overseas, but 10 digits does not at home.
    if (!DensityUtil.isOverseas(this.view.activity.areaCode))
    {
      InputUtils.setMaxLength(this.view.phoneEditText, 11);
      if (s.length() == 11) {
        this.view.nextButton.setEnabled(true);
      } else {
        this.view.nextButton.setEnabled(false);
      }
    }
    else
    {
      InputUtils.setMaxLength(this.view.phoneEditText, 15);
      if (s.length() >= 6) {
        this.view.nextButton.setEnabled(true);
      } else {
        this.view.nextButton.setEnabled(false);
      }
    }
    if (!this.view.isResetting)
    {
      if (("0".equals(s.toString())) && (s.length() == 1))
      {
        // The flag is set before setText because setText runs this watcher again; that nested pass
        // sees the flag, skips saving and checking, and clears it.
        this.view.isResetting = true;
        this.view.phoneEditText.setText(this.view.lastText);
        this.view.phoneEditText.invalidate();
        InputUtils.resetInput(this.view.phoneEditText);
        QDToast.Show(this.view.activity, "手机号的第一位不能为0", 0);
      }
    }
    else
    {
      this.view.isResetting = false;
    }
  }
}
