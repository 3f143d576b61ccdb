/*
 * Shows an update screen from a layout under a toolbar title, and handles clicks on a back button
 * and a help entry.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.ui.view.UpDateView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class UpDateActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppMethodBeat.i(18979);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_update);

        setTitle(getString(R.string.bcv));
        UpDateView updateView = findViewById(R.id.update_view);

        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(18979);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Back closes the screen. Help opens the address from Urls.U() through openInternalUrl with
     * true. Other view ids do nothing, and every click, handled or not, is reported to the click
     * tracker.
     */
    @Override
    public void onClick(View v) {

        AppMethodBeat.i(18991);
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;

            case R.id.help:
                openInternalUrl(Urls.U(), true);
                break;
            default:
                break;
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(18991);
    }
}
