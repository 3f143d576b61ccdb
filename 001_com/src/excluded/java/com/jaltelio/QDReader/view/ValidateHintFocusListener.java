/*
 * Recolours the password field's hint to text_nine_color when a watched field gains focus and that
 * hint has text.
 */
package com.jaltelio.QDReader.view;

import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ValidateHintFocusListener implements View.OnFocusChangeListener
{
    final RegisterMobileValidateView view;

    ValidateHintFocusListener(RegisterMobileValidateView view)
    {
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Losing focus leaves the colour as it is, and an empty hint skips the call.
        if (hasFocus && view.pwdEditText.getHint().toString().length() > 0)
        {
            view.pwdEditText.setHintTextColor(view.getResources().getColor(R.color.text_nine_color));
        }
    }
}
