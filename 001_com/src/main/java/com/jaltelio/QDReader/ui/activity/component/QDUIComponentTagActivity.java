/*
 * Shows the tag sample layout under a top bar titled 标签 with the subtitle Tag. The back button
 * gets a TagTopBarListener built on this activity, and everything else comes from the layout
 * resource.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import android.view.View;

import com.android.internal.util.Predicate;
import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import java.util.HashMap;

public class QDUIComponentTagActivity extends BaseActivity {

    private QDUITopBar mTopBar;

    public QDUIComponentTagActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_component_tag);
        mTopBar = (QDUITopBar) findViewById(R.id.top_bar);
        mTopBar.getBackButton().setOnClickListener(new TagTopBarListener(this));
        mTopBar.setTitle("标签");
        mTopBar.setSubTitle("Tag");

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
