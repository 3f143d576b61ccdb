/*
 * Touch handler that, on finger release, calls ywLoginApi.refresh with the shared loginCallback,
 * and on every touch makes the given EditText focusable and requests focus for it.
 */
package com.jaltelio.QDReader.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ValidateTouchListener implements View.OnTouchListener {
    final RegisterMobileValidateView outerView;
    final EditText editText;

    ValidateTouchListener(RegisterMobileValidateView outerView, EditText editText) {
        this.outerView = outerView;
        this.editText = editText;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // With no API object stored yet there is no refresh, but focus is still taken
                // below.
                if (outerView.ywLoginApi != null) {
                    outerView.ywLoginApi.refresh(outerView.loginCallback);
                }
                break;
            default:
                break;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Returning false leaves the event unconsumed, so the touched view still runs its own
        // touch handling.
        return false;
    }
}
