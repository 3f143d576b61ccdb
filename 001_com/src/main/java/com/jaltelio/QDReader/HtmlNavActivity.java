/*
 * Forwards the intent it was started with, extras included, to MainGroupActivity and then
 * finishes, so it shows no screen of its own.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;

public class HtmlNavActivity extends BaseActivity {

    public HtmlNavActivity() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The received intent itself is retargeted, so its action, data and extras go along
        // unchanged.
        intent.setClass(this, MainGroupActivity.class);
        startActivity(intent);

        finish();
    }

    protected boolean shouldShowActionBar() {
        return false;
    }
}
