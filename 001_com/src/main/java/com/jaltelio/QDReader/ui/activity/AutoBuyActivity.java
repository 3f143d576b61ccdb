/*
 * Sets a title and a right-hand toolbar button, inflates activity_autobuy, and hands this activity
 * to the AutoBuyView inside it for its setup.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.ui.view.AutoBuyView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class AutoBuyActivity extends BaseActivity {
    private AutoBuyView autoBuyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(17780);
        super.onCreate(savedInstanceState);
        showToolbar(true);

        setContentView(R.layout.activity_autobuy);

        initHead();
        initWidget();

        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(17780);
    }

    private void initHead() {
        AppMethodBeat.i(17784);
        setTitle(getString(R.string.ddb));
        setRightButton(getString(R.string.au2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(22716);
                // Uses Urls from component.api, written fully qualified, not the Urls imported
                // from repository.api.legeacy. The click is tracked after the URL is opened.
                openInternalUrl(com.jaltelio.QDReader.component.api.Urls.getAutoBuyUrl(), true);
                AppClickTracker.trackView(v);
                AppMethodBeat.o(22716);
            }
        });
        AppMethodBeat.o(17784);
    }

    private void initWidget() {
        AppMethodBeat.i(17789);
        autoBuyView = (AutoBuyView) findViewById(R.id.autobuy_view);
        autoBuyView.initialize(this);
        AppMethodBeat.o(17789);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
