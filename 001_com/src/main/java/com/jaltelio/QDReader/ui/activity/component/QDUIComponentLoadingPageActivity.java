/*
 * Demo screen that switches between two loading widgets. onCreate binds the top bar and three
 * buttons, and each button calls one of the show methods. Each show method leaves exactly one of
 * the base loading view and the tip loading view visible. The tip view is then started with either
 * an empty or a fixed message.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import android.view.View;

import com.android.internal.util.Predicate;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUITopBar;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.qd.ui.component.widget.loading.QDUITipLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import java.util.HashMap;

public class QDUIComponentLoadingPageActivity extends BaseActivity {


    private QDUITopBar mTopBar;

    private QDUIButton mBtnSkip;

    private QDUIButton mBtnLight;
    private QDUIButton mBtnWidget;

    /**
     * Only one of these two is visible after any button tap; before the first tap their visibility
     * comes from the layout.
     */
    private QDUIBaseLoadingView mBaseLoading;
    private QDUITipLoadingView mTipLoading;

    public QDUIComponentLoadingPageActivity() {
        // never true; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ui_component_loading_page);

        mBaseLoading = findViewById(R.id.base_loading);
        mTipLoading = findViewById(R.id.tip_loading);

        mTopBar = findViewById(R.id.top_bar);

        mBtnSkip = findViewById(R.id.button_skip);
        mBtnLight = findViewById(R.id.button_light);
        mBtnWidget = findViewById(R.id.button_weight);

        mTopBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage(v);
            }
        });

        mTopBar.setTitle("页面刷新");
        mTopBar.setSubTitle("PageRefresh");

        mBtnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBaseLoading(v);
            }
        });

        mBtnLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipLoadingEmpty(v);
            }
        });

        mBtnWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipLoadingApplying(v);
            }
        });

        // Called last, once every view and listener is in place, with an empty map.
        configActivityData(this, new HashMap<>());
    }

    final void closePage(View v) {
        finish();
    }

    /**
     * Shows only the base loading view; the tip view is set GONE, so it takes no layout space.
     */
    final void showBaseLoading(View v){
        mBaseLoading.setVisibility(View.VISIBLE);
        mTipLoading.setVisibility(View.GONE);
    }

    /**
     * Does the same switch as showTipLoadingApplying, but starts the tip view with an empty
     * message string.
     */
    final void showTipLoadingEmpty(View v){
        mBaseLoading.setVisibility(View.GONE);
        mTipLoading.setVisibility(View.VISIBLE);
        mTipLoading.showLoading("");
    }

    /**
     * Makes the tip view the only visible loading view, then starts it with the fixed applying
     * message.
     */
    final void showTipLoadingApplying(View v){
        mBaseLoading.setVisibility(View.GONE);
        mTipLoading.setVisibility(View.VISIBLE);
        mTipLoading.showLoading("正在申请…");
    }
}
