/*
 * Runs a translucent activity with fling-back turned off that only hosts an SMS validation dialog,
 * passing it the phone number and message text from the launching Intent. Dismissing the dialog
 * finishes the activity; without an Intent no dialog is shown.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.jaltelio.QDReader.ui.dialog.SmsValidateDialog;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class EmptyActivity extends BaseActivity{

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    @Override
    protected boolean isActivityAlwaysTranslucent() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(22568);
        super.onCreate(savedInstanceState);
        setTransparent(true);
        if (getIntent() != null) {
            String userPhone = getIntent().getStringExtra("UserPhone");
            String messageStr = getIntent().getStringExtra("Message");
            SmsValidateDialog dialog = new SmsValidateDialog(this, messageStr, userPhone);
            // Finishing on dismiss keeps the transparent activity from staying open with nothing
            // visible to close.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AppMethodBeat.i(23351);
                    finish();
                    AppMethodBeat.o(23351);
                }
            });
            dialog.showAtCenter();
        }
        configActivityData(this, new HashMap<String, String>());
        AppMethodBeat.o(22568);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
