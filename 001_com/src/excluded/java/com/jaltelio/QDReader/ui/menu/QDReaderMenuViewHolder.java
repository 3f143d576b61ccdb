/*
 * Holds two package-private TextView fields and the owning QDReaderMenu, with no behavior of its
 * own.
 */
package com.jaltelio.QDReader.ui.menu;

import android.widget.TextView;

public final class QDReaderMenuViewHolder {
    TextView firstLabel;
    final QDReaderMenu menu;
    TextView secondLabel;

    public QDReaderMenuViewHolder(QDReaderMenu readerMenu) {
        this.menu = readerMenu;
    }
}
