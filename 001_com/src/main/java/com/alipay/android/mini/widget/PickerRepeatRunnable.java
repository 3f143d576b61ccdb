/*
 * One step of a held-button repeat on a YearMonthPicker: it moves the chosen field in the chosen
 * direction, then posts a new copy of itself 100 ms later on the picker's handler. The chain goes
 * on while either direction flag is still set when a step runs, so clearing both flags ends the
 * repeat.
 */
package com.alipay.android.mini.widget;

final class PickerRepeatRunnable implements Runnable {
    final YearMonthPicker picker;

    PickerRepeatRunnable(YearMonthPicker picker) {
        this.picker = picker;
    }

    public final void run() {
        if (YearMonthPicker.isIncreasing(picker)) {
            if (YearMonthPicker.isFirstField(picker)) {
                this.picker.increaseFirst();
            }
            if (YearMonthPicker.isSecondField(picker)) {
                this.picker.increaseSecond();
            }
            // A new instance is posted each time; 100 ms gives about ten steps per second.
            this.picker.handler.postDelayed(
                    new PickerRepeatRunnable(this.picker), 100);
        }
        if (YearMonthPicker.isDecreasing(picker)) {
            if (YearMonthPicker.isFirstField(picker)) {
                this.picker.decreaseFirst();
            }
            if (YearMonthPicker.isSecondField(picker)) {
                this.picker.decreaseSecond();
            }
            this.picker.handler.postDelayed(
                    new PickerRepeatRunnable(this.picker), 100);
        }
    }

}
