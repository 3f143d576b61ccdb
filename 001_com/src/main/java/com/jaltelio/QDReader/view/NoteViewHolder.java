/*
 * Holds the title, content, place and time views of one note row, so NoteDirAdapter looks them up
 * once per inflated row and reuses them through the row's tag.
 */
package com.jaltelio.QDReader.view;

import android.widget.TextView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.qd.ui.component.widget.textview.MessageTextView;

class NoteViewHolder {
    TextView titleView;
    MessageTextView contentView;
    TextView markPlaceView;
    TextView timeView;

    NoteViewHolder() {
        super();
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }
}
