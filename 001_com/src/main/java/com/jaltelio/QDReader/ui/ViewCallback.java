/*
 * Callback that is handed a single View through onView.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

public interface ViewCallback {
    void onView(View v);
}
