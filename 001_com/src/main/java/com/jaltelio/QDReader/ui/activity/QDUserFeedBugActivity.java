/*
 * Shows a blank colored screen and sends the user to a support page, requiring login first when
 * needed. The page is opened for result with request code 1017, and that result decides whether to
 * also jump to MainGroupActivity before finishing with RESULT_OK.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.util.ActivityNavigator;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class QDUserFeedBugActivity extends BaseActivity {

    /**
     * Read from the launching intent's "isCrash" extra, defaulting to false; when true, returning
     * from the support page also opens MainGroupActivity.
     */
    private boolean isCrash;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(20924);
        // Request 100 with RESULT_OK continues to the support page; any other result for 100 falls
        // to the final branch and just finishes.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            openTuCaoPage();
        } else if (requestCode == 1017) {
            if (isCrash) {
                Intent intent = new Intent();
                intent.setClass(this, MainGroupActivity.class);
                intent.putExtra("MainScreen", 0);
                startActivity(intent);
            }
            setResult(RESULT_OK);
            finish();
        } else {
            finish();
        }
        AppMethodBeat.o(20924);
    }

    private void openTuCaoPage() {
        AppMethodBeat.i(20931);
        ActivityNavigator.openSupportWithCode(QDUserFeedBugActivity.this, 1017);
        AppMethodBeat.o(20931);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(20906);
        super.onCreate(savedInstanceState);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.aj));
        setContentView(linearLayout);
        isCrash = getIntent().getBooleanExtra("isCrash", false);
        // Exactly one of login() or openTuCaoPage() runs here; onActivityResult handles whichever
        // comes back.
        if (!isLogin()) {
            login();

        } else {
            openTuCaoPage();
        }
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(20906);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
