package com.jaltelio.QDReader.readerengine.view.menu;

import android.app.Activity;

import com.jaltelio.QDReader.dialog.BaseDialog;

/**
 * Base for the reader's own dialogs (the text-to-speech menu): a BaseDialog over the reading
 * Activity, which subclasses reach as {@link #mActivity} for window and theme work.
 */
public abstract class ReaderBaseDialog extends BaseDialog {

    protected Activity mActivity;

    public ReaderBaseDialog(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }
}
