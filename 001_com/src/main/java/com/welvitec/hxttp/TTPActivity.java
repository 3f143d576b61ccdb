/*
 * A debug screen for the HxLogUploader web-log connection. It can be opened with a server URL,
 * which is stored in SharedPrefs under WEBLOG_SERVER. On creation it stores that URL, then
 * auto-connects if WEBLOG_AUTO_OPEN is set and a server is stored. Next it fills the views from
 * the stored values and wires the buttons and switches. The buttons connect and send through
 * HxLogUploader, and the switches write the two boolean preferences. Status text is refreshed
 * once, 2 s after creation or after a connect, not continuously.
 */
package com.welvitec.hxttp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.welvitec.hxttp.weblog.HxLogUploader;
import com.welvitec.hxttp.weblog.SharedPrefs;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class TTPActivity extends Activity {

    /**
     * Launches the screen with the URL passed as an extra. A non-empty URL becomes the stored
     * server in onCreate.
     */
    public static void start(Context context, String url) {
        AppMethodBeat.i(55830);
        Intent intent = new Intent();
        intent.setClass(context, TTPActivity.class);
        intent.putExtra(KEY_WEBSOCKET_SERVER_URL, url);
        context.startActivity(intent);
        AppMethodBeat.o(55830);
    }

    private static final String KEY_WEBSOCKET_SERVER_URL = "websocket_url";

    public TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(55825);
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_ttp);

        String url = getIntent().getStringExtra(KEY_WEBSOCKET_SERVER_URL);
        // A null or empty extra leaves the stored server unchanged. A non-empty one overwrites it
        // before the auto-connect check, so with auto-open on, a launch URL is used at once.
        if (!TextUtils.isEmpty(url)){
            SharedPrefs.getInstance(getApplicationContext()).putString("WEBLOG_SERVER",url);
        }

        // Auto-connect needs both the flag (default false) and a non-empty stored server. With the
        // flag off, nothing connects until the button is pressed.
        if (SharedPrefs.getInstance(getApplicationContext()).getBoolean("WEBLOG_AUTO_OPEN", false)) {
            String wsUrl = SharedPrefs.getInstance(getApplicationContext()).getString("WEBLOG_SERVER","");
            if (!TextUtils.isEmpty(wsUrl)){
                HxLogUploader.connect(wsUrl);
            }
        }

        status = (TextView) findViewById(ResourceIds.status_tv);
        // The status is read once after 2000 ms, giving the connect time to make progress; later
        // changes are not shown until the next refresh.
        status.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(55747);
                status.setText(HxLogUploader.getStatus());
                AppMethodBeat.o(55747);
            }
        }, 2000);

        String wsUrl = SharedPrefs.getInstance(getApplicationContext()).getString("WEBLOG_SERVER","");
        if (!TextUtils.isEmpty(wsUrl)){
            EditText editText = (EditText) findViewById(ResourceIds.server_et);
            editText.setText(wsUrl);
        }

        findViewById(ResourceIds.connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(55762);
                EditText editText = (EditText) findViewById(ResourceIds.server_et);
                // The text is used as typed. Unlike onCreate there is no empty check, so an empty
                // field is also passed to connect and saved. A saved empty value then blocks
                // pre-fill and auto-connect on the next creation.
                String url = editText.getText().toString();
                HxLogUploader.connect(url);
                SharedPrefs.getInstance(getApplicationContext()).putString("WEBLOG_SERVER",url);
                status.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(55753);
                        status.setText(HxLogUploader.getStatus());
                        AppMethodBeat.o(55753);
                    }
                }, 2000);
                // Reports the click to the tracker after the handler's own work.
                AppClickTracker.trackView(view);
                AppMethodBeat.o(55762);
            }
        });

        findViewById(ResourceIds.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(55772);
                EditText editText = (EditText) findViewById(ResourceIds.msg_et);
                String msg = editText.getText().toString();
                HxLogUploader.send(msg);
                AppClickTracker.trackView(view);
                AppMethodBeat.o(55772);
            }
        });

        Switch switch1 = (Switch) findViewById(ResourceIds.switch1);
        // The checked state is set before the listener is attached, so restoring the saved value
        // does not trigger a write back.
        switch1.setChecked(SharedPrefs.getInstance(getApplicationContext()).getBoolean("WEBLOG_STATISTIC_OPEN", false));
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                AppMethodBeat.i(55777);
                SharedPrefs.getInstance(getApplicationContext()).putBoolean("WEBLOG_STATISTIC_OPEN",checked);
                AppClickTracker.trackView(compoundButton);
                AppMethodBeat.o(55777);
            }
        });


        Switch switch2 = (Switch) findViewById(ResourceIds.switch2);
        // A change here only matters on the next onCreate, where the flag is read to decide on
        // auto-connect.
        switch2.setChecked(SharedPrefs.getInstance(getApplicationContext()).getBoolean("WEBLOG_AUTO_OPEN", false));
        switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                AppMethodBeat.i(55785);
                SharedPrefs.getInstance(getApplicationContext()).putBoolean("WEBLOG_AUTO_OPEN",checked);
                AppClickTracker.trackView(compoundButton);
                AppMethodBeat.o(55785);
            }
        });
        AppMethodBeat.o(55825);
    }


    @Override
    public  void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
