/*
 * Shows a static floating-button demo page. onCreate inflates the layout, sets the top bar's two
 * titles and makes the back view finish the activity. Nothing else on the page is wired in this
 * class.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import android.view.View;

import com.android.internal.util.Predicate;
import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import java.util.HashMap;

public class QDUIComponentFloatingButtonActivity extends BaseActivity {

    private QDUITopBar mTopBar;

    public QDUIComponentFloatingButtonActivity() {
        // Never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_ui_component_floating_button);
        mTopBar = (QDUITopBar) findViewById(R.id.top_bar);

        mTopBar.getBackView().setOnClickListener(v -> onBackClick(v));
        mTopBar.setTitle("悬浮按钮");
        mTopBar.setSubTitle("FloatingButton");

        configActivityData(this, new HashMap<>());
    }

    /**
     * Back only finishes the activity. The class holds just the top bar reference, so there is
     * nothing else to release.
     */
    final void onBackClick(View view) {
        finish();
    }

}
