/*
 * Shows a list of topics. After the layout is set, the SpecialColumnTopicListView is looked up and
 * told to load. Its presenter is released on destroy, and setEmptyView lets other code toggle the
 * layout's empty view.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.view.SpecialColumnTopicListView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class SpecialColumnTopicListActivity extends BaseActivity {
    private SpecialColumnTopicListView specialColumnTopicListView;

    /**
     * This must run after setContentView, because it looks the view up in the inflated layout.
     */
    private void init() {
        AppMethodBeat.i(16887);
        specialColumnTopicListView = findViewById(R.id.specialColumnView);
        AppMethodBeat.o(16887);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(16884);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_special_column_topic);
        setTitle(getString(R.string.brz));
        init();
        // Both loadData flags are passed as true on every creation.
        specialColumnTopicListView.loadData(true, true);
        HashMap<String, String> hashMap = new HashMap<>();
        configActivityData(this, hashMap);
        AppMethodBeat.o(16884);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(16897);
        // The null check covers a destroy before init has found the view.
        if (specialColumnTopicListView != null) {
            specialColumnTopicListView.releasePresenter();
        }
        super.onDestroy();
        AppMethodBeat.o(16897);
    }

    /**
     * true shows the empty view and false hides it with GONE, so it takes no space. The view is
     * looked up again on each call.
     */
    public void setEmptyView(boolean flag) {
        AppMethodBeat.i(16891);
        findViewById(R.id.emptyView).setVisibility(flag ? View.VISIBLE : View.GONE);
        AppMethodBeat.o(16891);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
