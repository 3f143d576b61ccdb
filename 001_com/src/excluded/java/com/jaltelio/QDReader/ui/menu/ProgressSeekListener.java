/*
 * Applies the brightness from the menu's seek bar to the read controller once the user lets go.
 * Starting a drag unticks the auto-brightness box, and moves during the drag are ignored.
 */
package com.jaltelio.QDReader.ui.menu;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final QDReaderMenu menu;

    ProgressSeekListener(QDReaderMenu qdReaderMenu) {
        menu = qdReaderMenu;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        QDReaderMenu.getAutoBrightnessCheckBox(menu).setChecked(false);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int progress = QDReaderMenu.getBrightnessSeekBar(menu).getProgress();
        // Zero is raised to one, so the lowest brightness sent is 1. A progress of 0 becomes 1,
        // while 40 stays 40.
        int progress2 = progress == 0 ? 1 : progress;
        QDReaderMenu.getReadController(menu).setBrightness(progress2);
    }
}
