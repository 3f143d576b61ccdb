package com.jaltelio.QDReader;

import com.jaltelio.QDReader.ui.activity.MissBookWeekActivity;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * Click listener that finishes MissBookWeekActivity.
 */
class MissBookWeekCloseListener implements View.OnClickListener {

    final MissBookWeekActivity activity;

    MissBookWeekCloseListener(MissBookWeekActivity activity) {
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
