/*
 * Runs the game browser activity unchanged, except that onCreate calls configActivityData a second
 * time with an empty extras map after the parent's call, and focus changes reach the parent before
 * AppMethodBeat.at.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class GamePayBrowserActivity extends GameBrowserActivity {
    private static final String TAG = "GamePayBrowserActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(18689);
        super.onCreate(savedInstanceState);
        Map<String, Object> extras = new HashMap<>();
        configActivityData(this, extras);
        AppMethodBeat.o(18689);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
