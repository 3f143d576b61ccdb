/*
 * Shows the solid-button sample layout under a top bar titled 实体按钮 with the subtitle SolidButton.
 * The back button is wired to a SolidButtonTopBarListener built on this activity, and all other
 * content comes from the layout resource.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import android.view.View;

import com.android.internal.util.Predicate;
import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import java.util.HashMap;

public class QDUIComponentSolidButtonActivity extends BaseActivity {

    private QDUITopBar mTopBar;

    public QDUIComponentSolidButtonActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_component_solid_button);
        mTopBar = (QDUITopBar) findViewById(R.id.top_bar);
        mTopBar.getBackButton().setOnClickListener(new SolidButtonTopBarListener(this));
        mTopBar.setTitle("实体按钮");
        mTopBar.setSubTitle("SolidButton");

        configActivityData(this, new HashMap<>());
    }

    /**
     * Package-private, so other classes in this package can reach it. Calling it only finishes the
     * activity.
     */
    final void onTopBarBackClick(View v) {
        finish();
    }

}
