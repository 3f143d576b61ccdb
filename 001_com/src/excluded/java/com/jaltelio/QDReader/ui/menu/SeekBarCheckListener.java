/*
 * Seek bar listener that unchecks the menu's check box when dragging starts. On release it sends
 * the menu's progress bar value to the controller as the scroll speed.
 */
package com.jaltelio.QDReader.ui.menu;

import android.widget.SeekBar;

final class SeekBarCheckListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    SeekBarCheckListener(QDReaderMenu qdreadermenu)
    {
        owner = qdreadermenu;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar)
    {
        QDReaderMenu.getCheckBox(owner).setChecked(false);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar)
    {
        int i = QDReaderMenu.getProgressBar(owner).getProgress();
        int j = i;
        // Zero is raised to 1, so the speed passed on is never 0; a value of 7 stays 7.
        if(i == 0)
            j = 1;
        QDReaderMenu.getController(owner).setScrollSpeed(j);
    }

    final QDReaderMenu owner;
}
