/*
 * Handles touches on the amount EditText: it records that the field was touched and resets the pay
 * button to its plain label, disabled while the field is empty.
 */
package com.jaltelio.QDReader.fragment.charge.chargess;

import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ChargeEditTouchListener implements View.OnTouchListener {
    final ChargeProductView owner;

    ChargeEditTouchListener(ChargeProductView view)
    {
        this.owner = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        this.owner.editTouched = true;
        // setButtonText always re-enables the button, so the empty-field check must run after it.
        this.owner.setButtonText(-1.0D);
        if (this.owner.costEditText.getText().length() == 0)
            this.owner.payButton.setEnabled(false);
        // Returning false lets the EditText still handle the touch itself, including focus and
        // cursor placement.
        return false;
    }
}
