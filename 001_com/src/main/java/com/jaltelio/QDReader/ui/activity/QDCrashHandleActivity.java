/*
 * Screen shown after a crash, offering restart, a help page or exit. On creation it sets up the
 * web cookie manager and user agent, then reads the stack trace, error stack and crash file path
 * from intent extras. It shows the stack trace in a toast and uploads all three values as a
 * CrashInfo monitor event. Each button ends this activity after its action, and restart first
 * relaunches the activity class that QDCrashManager reads from the same intent.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.components.QDCrashManager;
import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.HashMap;
import java.util.Map;

/**
 * crash时独立的activity
 */
public class QDCrashHandleActivity extends Activity implements View.OnClickListener {

    private TextView btnRestart, btnReport, btnExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(18280);
        // Set up ahead of super.onCreate and the layout.
        CookieSyncManager.createInstance(this);
        DeviceProfile.getInstance().setUserAgent("Mozilla/mobile");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crash_handle_activity_layout);
        btnRestart = (TextView) findViewById(R.id.btnRestart);
        btnRestart.setOnClickListener(this);
        btnReport = (TextView) findViewById(R.id.btnCrashFeedback);
        btnReport.setOnClickListener(this);
        btnExit = (TextView) findViewById(R.id.btnExit);
        btnExit.setOnClickListener(this);
        monitorTracker();
        AppMethodBeat.o(18280);
    }

    @SuppressWarnings("ConstantConditions")
    private void monitorTracker() {
        AppMethodBeat.i(18302);
        // Without an intent nothing is shown or uploaded.
        if (getIntent() == null) {
            AppMethodBeat.o(18302);
            return;
        }
        String stack_trace = getIntent().getStringExtra("EXTRA_STACK_TRACE");
        String error_stack = getIntent().getStringExtra("EXTRA_ERROR_STACK_INFO");
        String crashFilePath = getIntent().getStringExtra("EXTRA_ERROR_CRASH_FILE");

        // Extras that are missing go into the map as null values, which HashMap accepts.
        Map<String, String> params = new HashMap<String, String>();
        params.put("stack", error_stack);
        params.put("crash", stack_trace);
        params.put("file", crashFilePath);

        QDToast.show(this, stack_trace, 1);
        MonitorUtil.upload("CrashInfo", params);
        AppMethodBeat.o(18302);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        AppMethodBeat.i(18321);
        switch (v.getId()) {
            case R.id.btnRestart: {
                Class<?> clazz = QDCrashManager.getRestartActivityFromIntent(this.getIntent());
                // If the intent names no restart activity, the button only closes this screen.
                if (clazz != null) {
                    Intent intent = new Intent(this, clazz);
                    QDCrashManager.restartApp(this, intent, null);
                }
                finish();
            }
            break;
            case R.id.btnCrashFeedback: {
                // Feedback opens the in-app browser, passing the page address in the Url extra.
                Intent intent = new Intent(this, QDBrowserActivity.class);
                intent.putExtra("Url", "https://apps.example/help/crash");
                startActivity(intent);
                finish();
            }
            break;
            case R.id.btnExit:
                finish();
                break;
        }
        // Runs for every click, including views outside the three handled ids.
        AppClickTracker.trackView(v);
        AppMethodBeat.o(18321);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
