package com.jaltelio.QDReader.ui.widget.dialog;

import android.content.Context;
import android.view.View;

import com.jaltelio.QDReader.dialog.BaseDialog;

/**
 * Tells the reader that text-to-speech could not start: shows the content view it is given (the
 * message and its OK button) in the app's dialog frame.
 */
public class TtsFailureDialog extends BaseDialog {

    private final View contentView;

    public TtsFailureDialog(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
    }

    @Override
    protected View getView() {
        return contentView;
    }
}
