/*
 * Forces the soft keyboard to stay visible on the image validation dialog's owner window whenever
 * a watched field gains or loses focus.
 */
package com.jaltelio.QDReader.view;

import android.view.View;
import android.view.WindowManager;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ValidateFocusChangeListener implements View.OnFocusChangeListener
{
    final RegisterMobileValidateView view;

    ValidateFocusChangeListener(RegisterMobileValidateView view)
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

        // hasFocus is not checked, so losing focus also sets the mode; with no dialog, nothing
        // changes.
        if (view.imageValidateDialog != null)
        {
            view.imageValidateDialog.ownerActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

    }
}
