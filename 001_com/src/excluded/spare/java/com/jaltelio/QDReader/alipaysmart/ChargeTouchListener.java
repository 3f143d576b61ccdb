/*
 * Switches the charge screen to a custom amount when the amount field is touched. All preset cells
 * are re-enabled with the normal text colour, so none stays highlighted, and the field is filled
 * with the last stored Alipay amount.
 */
package com.jaltelio.QDReader.alipaysmart;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.tool.PaymentInfoStore;

final class ChargeTouchListener implements View.OnTouchListener {
	final SmartAlipayActivity activity;

	ChargeTouchListener(SmartAlipayActivity activity) {
		this.activity = activity;
	}

	@Override
    public final boolean onTouch(View v, MotionEvent event) {
        SmartAlipayActivity.setCustomAmountSelected(this.activity, true);

        for (int i = 0; i < SmartAlipayActivity.getAmountValues(this.activity).size(); i++) {
            ((View) SmartAlipayActivity.getAmountValues(this.activity).get(i)).setEnabled(true);
            ((TextView) ((View) SmartAlipayActivity.getAmountValues(this.activity).get(i)).findViewById(R.id.moneyValue)).setTextColor(SmartAlipayActivity.getTextEnableColor(this.activity));
        }

        String lastMoney = String.valueOf(PaymentInfoStore.getInstance().getAlipayInfo().lastAmount);
        SmartAlipayActivity.getOtherAmountEdit(this.activity).setText(lastMoney);
        // Returns false so the EditText still handles the touch itself; since this runs for every
        // touch event, each one refills the field.
        return false;
    }
}
