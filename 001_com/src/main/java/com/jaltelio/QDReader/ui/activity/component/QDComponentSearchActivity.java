/*
 * Search component demo screen: onCreate shows activity_component_search, flags the status bar as
 * light, wires btn_back to finish the activity, and then passes an empty map to configActivityData
 * from BaseActivity.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;

import com.android.internal.util.Predicate;
import com.qd.ui.component.helper.StatusBarHelper;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import java.util.HashMap;

/**
 * 控件页面
 */
public class QDComponentSearchActivity extends BaseActivity {

    public QDComponentSearchActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_component_search);
        // The layout is assumed to have a light background, so the status bar flag is set to true
        // unconditionally.
        StatusBarHelper.setLightStatusBar(this, true);

        findViewById(R.id.btn_back).setOnClickListener(view -> finish());

        configActivityData(this, new HashMap<>());
    }

}
