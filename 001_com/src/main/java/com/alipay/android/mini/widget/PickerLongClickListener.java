/*
 * Starts the auto-repeat on a YearMonthPicker when a button is held: it sets the picker's
 * direction and field flags, then posts a PickerRepeatRunnable to the picker's handler.
 */
package com.alipay.android.mini.widget;

import android.view.View;

final class PickerLongClickListener implements View.OnLongClickListener {
    final YearMonthPicker picker;
    final boolean firstFlag;
    final boolean secondFlag;

    PickerLongClickListener(YearMonthPicker picker, boolean firstFlag, boolean secondFlag) {
        this.picker = picker;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    /**
     * firstFlag true means increasing and false means decreasing; secondFlag true picks the first
     * field and false the second, so one flag of each pair is set. Returning false reports the
     * long click as not consumed.
     */
    public final boolean onLongClick(View view) {
        YearMonthPicker.setIncreasing(this.picker, this.firstFlag);
        YearMonthPicker.setDecreasing(this.picker, this.firstFlag ? false : true);
        YearMonthPicker.setFirstField(this.picker, this.secondFlag);
        YearMonthPicker.setSecondField(this.picker, this.secondFlag ? false : true);
        this.picker.handler.post(new PickerRepeatRunnable(this.picker));
        return false;
    }

}
