/*
 * Seek bar listener that shows the bar's value as a percentage while it moves. On release it
 * passes the same value to the controller's setFontSize and then refreshes the menu's progress
 * view.
 */
package com.jaltelio.QDReader.ui.menu;

import android.widget.SeekBar;

import java.text.DecimalFormat;

final class PercentSeekBarListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{
    PercentSeekBarListener(QDReaderMenu qdreadermenu)
    {
        owner = qdreadermenu;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        DecimalFormat decimalformat = new DecimalFormat("#0.0");
        // Progress counts in tenths, so 125 becomes 12.5 and shows as "12.5%". The pattern "#0.0"
        // keeps one decimal and a leading zero, so 5 shows as "0.5%".
        float f = 0.1F * (float)i;
        QDReaderMenu.getPercentView(owner).setText((new StringBuilder()).append(decimalformat.format(f)).append("%").toString());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar)
    {
        float f = 0.1F * (float)seekbar.getProgress();
        QDReaderMenu.getController(owner).setFontSize(f);
        owner.refreshProgressView();
    }

    final QDReaderMenu owner;
}
