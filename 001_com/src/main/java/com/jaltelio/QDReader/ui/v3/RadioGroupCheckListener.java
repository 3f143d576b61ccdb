package com.jaltelio.QDReader.ui.v3;

import android.widget.RadioGroup;

/**
 * The amount choice of the cmread Alipay charge page: reads the newly checked amount.
 */
final class RadioGroupCheckListener implements RadioGroup.OnCheckedChangeListener {
    final CMReadAlipayActivity activity;

    RadioGroupCheckListener(CMReadAlipayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        CMReadAlipayActivity.onAmountChanged(activity, group);
    }
}
