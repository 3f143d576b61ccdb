/*
 * Hosts one YouzanFragment in a placeholder layout and hands it the launch intent's extras as its
 * arguments. Back presses go to the fragment first.
 */
package com.jaltelio.QDReader.ui.activity.youzan;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class YouzanActivity extends BaseActivity {
    private YouzanFragment mFragment;

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(17362);
        // Falls through to the default back behaviour when the fragment does not exist yet or its
        // onBackPressed returns false.
        if (mFragment == null || !mFragment.onBackPressed()) {
            super.onBackPressed();
        }
        AppMethodBeat.o(17362);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(17356);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youzan_placeholder);

        mFragment = new YouzanFragment();
        mFragment.setArguments(getIntent().getExtras());
        // commitAllowingStateLoss lets the replace go ahead even after state has been saved, but
        // then the fragment may not be restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.placeholder, mFragment).commitAllowingStateLoss();
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(17356);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        com.tencent.matrix.trace.core.AppMethodBeat.at(this, hasWindowFocus);
    }

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }
}
