/*
 * Handles taps on the custom-amount row by moving focus into the amount EditText and showing the
 * keyboard. It then syncs the adapter highlight and resets the pay button, which stays disabled
 * while no amount has been typed.
 */
package com.jaltelio.QDReader.fragment.charge.chargess;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.util.KeyboardUtil;

class ChargeItemClickListener implements View.OnClickListener {
    final ChargeProductView owner;

    ChargeItemClickListener(ChargeProductView view)
    {
        this.owner = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public void onClick(View view)
    {
        // If the field did not have focus yet, this fires ChargeEditFocusListener, which sets
        // selectedIndex to -1 before the next calls read it.
        this.owner.costEditText.requestFocus();
        KeyboardUtil.showKeyboard(this.owner.costEditText, this.owner.context);
        this.owner.setSelectedList(this.owner.selectedIndex);
        this.owner.setButtonText(-1.0D);
        // Must follow setButtonText, because that call enables the button.
        if (this.owner.costEditText.getText().length() == 0)
            this.owner.payButton.setEnabled(false);
    }
}
