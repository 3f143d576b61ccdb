/*
 * Forwards each window-insets dispatch it receives to handleWindowInsets on the activity passed to
 * the constructor, then returns the same insets object unchanged, so this listener consumes none
 * of them.
 */
package com.jaltelio.QDReader.ui.activity;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class ImmerseReaderInsetsListener implements OnApplyWindowInsetsListener {
    public final BaseImmerseReaderActivity activity;

    public ImmerseReaderInsetsListener(BaseImmerseReaderActivity baseImmerseReaderActivity) {
        this.activity = baseImmerseReaderActivity;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        this.activity.handleWindowInsets(view, insets);
        return insets;
    }
}
