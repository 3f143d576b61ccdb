/*
 * Extends BaseActivity without setting a layout. onCreate passes the activity and an empty map to
 * configActivityData, and both overridden hooks report to the Matrix AppMethodBeat tracer.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class IntroActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(18016);
        super.onCreate(savedInstanceState);
        configActivityData(this, new HashMap());
        AppMethodBeat.o(18016);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
