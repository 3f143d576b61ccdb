/*
 * Confirm handler for a two-wheel time picker. When the menu is time-locked, it only stops the
 * controller's timer. Otherwise it converts the picked hour and minute into seconds after the
 * given start time, stops the timer and schedules auto-scroll with that delay. In both cases it
 * then dismisses the dialog.
 */
package com.jaltelio.QDReader.ui.menu;

import android.content.DialogInterface;

import com.jaltelio.QDReader.wheelview.WheelView;

final class TimePickerConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
    TimePickerConfirmListener(QDReaderMenu qdreadermenu, WheelView wheelview, WheelView wheelview1, int i, int j)
    {
        owner = qdreadermenu;
        hourWheel = wheelview;
        minuteWheel = wheelview1;
        startHour = i;
        startMinute = j;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if(QDReaderMenu.isTimeLocked(owner)) {
			QDReaderMenu.getController(this.owner).stopTimer();
		} else {
            // Picked minutes of the day, compared in seconds with the start time. With a start of
            // 22:30, picking 23:15 gives 83700 - 81000 = 2700 seconds. Picking 01:00 gives -77400,
            // which becomes 9000.
            int i1 = 60 * hourWheel.getCurrentItem() + minuteWheel.getCurrentItem();
            int j1 = (startHour * 60 + startMinute) * 60;
            int k1 = i1 * 60 - j1;
            // a time not later than the start time is taken as the next day
            if(k1 <= 0)
                k1 = k1 + 86400;
            QDReaderMenu.getController(owner).stopTimer();
            QDReaderMenu.scheduleAutoScroll(owner, k1);
        }
        if(dialoginterface != null)
            dialoginterface.dismiss();
    }
    
    private final WheelView hourWheel;
    private final WheelView minuteWheel;
    final QDReaderMenu owner;
    private final int startHour;
    private final int startMinute;
}
