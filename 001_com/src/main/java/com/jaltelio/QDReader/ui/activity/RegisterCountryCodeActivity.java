/*
 * Hosts a RegisterCountryCodeView that fills the screen's container beneath a top bar. The top bar
 * carries a fixed title and a back button that closes the activity.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.ui.view.RegisterCountryCodeView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class RegisterCountryCodeActivity extends BaseActivity {
    private RegisterCountryCodeView mCountryCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(17571);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_countrycode_activity);
        initView();
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(17571);
    }

    private void initView() {
        AppMethodBeat.i(17597);
        RelativeLayout container = findViewById(R.id.mContainer);
        // The view is created only when the field is still null; it is then added to the container
        // at full width and height.
        if (mCountryCodeView == null) {
            mCountryCodeView = new RegisterCountryCodeView(this);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(mCountryCodeView, params);

        QDUITopBar topBar = findViewById(R.id.topBar);
        topBar.setTitle("城市列表");
        View left_view = topBar.addBackButton();
        // The back button goes through onBackClick, which finishes the activity and then records
        // the click with the tracker.
        left_view.setOnClickListener(view -> onBackClick(view));
        AppMethodBeat.o(17597);
    }

    private void onBackClick(View view) {
        AppMethodBeat.i(17603);
        finish();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(17603);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
