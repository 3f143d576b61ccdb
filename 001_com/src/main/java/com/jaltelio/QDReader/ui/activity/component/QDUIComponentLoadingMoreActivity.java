/*
 * Shows a static pull-up loading demo page, opened from row 2 of QDUIComponentLoadingActivity's
 * list. onCreate inflates the layout, sets the top bar's two titles and makes the back view close
 * the page.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import android.view.View;

import com.android.internal.util.Predicate;
import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import java.util.HashMap;

public class QDUIComponentLoadingMoreActivity extends BaseActivity {

    private QDUITopBar mTopBar;

    public QDUIComponentLoadingMoreActivity() {
        // Never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_component_loading_more);
        mTopBar = (QDUITopBar) findViewById(R.id.top_bar);

        mTopBar.getBackView().setOnClickListener(v -> onBackClick(v));
        mTopBar.setTitle("上拉刷新");
        mTopBar.setSubTitle("DownRefresh");

        configActivityData(this, new HashMap<>());
    }

    /**
     * Finishes without any other cleanup, since the activity holds only the top bar reference.
     */
    final void onBackClick(View view) {
        finish();
    }
}
