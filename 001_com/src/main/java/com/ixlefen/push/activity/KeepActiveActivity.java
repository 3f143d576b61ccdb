package com.ixlefen.push.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ixlefen.push.util.YWPushLog;

/**
 * Started by the push service only to wake the app's process: it shows nothing and closes at
 * once. The app skips it when it tracks its own screens.
 */
public class KeepActiveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YWPushLog.d("process woken by the push service");
        finish();
    }
}
