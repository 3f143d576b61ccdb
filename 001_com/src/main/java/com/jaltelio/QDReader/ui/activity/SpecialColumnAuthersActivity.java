/*
 * Hosts SpecialColumnAuthersListView under a toolbar and starts its first author load as soon as
 * the view is found. The list view's presenter is released on destroy, and every finish reports
 * RESULT_OK to the caller.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.view.SpecialColumnAuthersListView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class SpecialColumnAuthersActivity extends BaseActivity {
    private SpecialColumnAuthersListView specialColumnTopicListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(20502);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_special_column_authers);
        setTitle(getString(R.string.dcj));
        init();
        // Must run after init(), which assigns the view. Its two boolean flags are passed through
        // unchanged.
        specialColumnTopicListView.loadAuthors(true, true);
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(20502);
    }

    private void init() {
        AppMethodBeat.i(20511);
        specialColumnTopicListView = findViewById(R.id.specialColumnView);
        AppMethodBeat.o(20511);
    }


    @Override
    protected void onDestroy() {
        AppMethodBeat.i(20519);
        if (specialColumnTopicListView != null) {
            // Releases the list view's presenter before the activity is destroyed.
            specialColumnTopicListView.releasePresenter();
        }
        super.onDestroy();
        AppMethodBeat.o(20519);
    }

    @Override
    public void finish() {
        AppMethodBeat.i(20523);
        // The result is set before super.finish() so it reaches the caller, whichever way the
        // screen closes.
        setResult(RESULT_OK);
        super.finish();
        AppMethodBeat.o(20523);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
