package com.jaltelio.QDReader;

import android.view.View;

/**
 * The SanJiang list's back button: closes the screen.
 */
class SanJiangBackClickListener implements View.OnClickListener {
    final BookStoreSanJiangActivity activity;

    SanJiangBackClickListener(BookStoreSanJiangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
