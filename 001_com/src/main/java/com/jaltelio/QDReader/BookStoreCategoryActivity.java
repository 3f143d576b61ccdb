/*
 * Shows the book store's categories in two grids, loaded from the store category URL with response
 * caching turned on. initViews shows a spinner and hides the content, then loadCategories sends
 * the request with CategoryResponseCallback. showCategories reveals the content and fills both
 * grids from topArray, bottomArray, topCount and bottomCount, which it expects to be set already.
 * The error view's retry button is wired through RetryClickListener.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.adapter.CategoryGridAdapter;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.ui.widget.GridViewForScrollview;
import com.jaltelio.QDReader.widget.loadingview.CircleProgressBar;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookStoreCategoryActivity extends BaseActivity {
    LinearLayout contentLayout;
    GridViewForScrollview topGrid;
    GridViewForScrollview bottomGrid;
    TextView backButton, topTip, bottomTip;
    CircleProgressBar loadingView;
    CategoryGridAdapter topAdapter;
    CategoryGridAdapter bottomAdapter;
    JSONObject responseJson;
    /**
     * Two category groups; siteTypeId decides which one goes in the top grid.
     */
    JSONArray topArray, bottomArray;
    LinearLayout errorView;
    /**
     * Read from SettingSiteTypeId on every load; only the values 0 and 1 lead to the grids being
     * filled.
     */
    int siteTypeId = 0;
    int topCount;
    int bottomCount;
    private TextView errorText;
    private TextView errorButton;

    public BookStoreCategoryActivity() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_category_layout);
        initViews();
        loadCategories();
        StatTracker.trackEvent("qd_P_Classify", false);
    }

    private void initViews() {
        errorView = (LinearLayout) findViewById(R.id.error_view);
        errorText = (TextView) findViewById(R.id.qd_loading_view_error_text);
        errorButton = (TextView) findViewById(R.id.qd_loading_view_error_btn);
        // The error message is fixed once, when the views are built, from ErrorCode's text for
        // this code.
        errorText.setText(ErrorCode.getResultMessage(-10004));
        errorButton.setOnClickListener(new RetryClickListener(this));
        loadingView = (CircleProgressBar) findViewById(R.id.loading);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        backButton = (TextView) findViewById(R.id.back);
        topGrid = (GridViewForScrollview) findViewById(R.id.top);
        bottomGrid = (GridViewForScrollview) findViewById(R.id.bottom);
        topTip = (TextView) findViewById(R.id.toptip);
        bottomTip = (TextView) findViewById(R.id.bottomtip);
        backButton.setOnClickListener(new CategoryBackClickListener(this));
        // Both grids are made non-focusable and the tip takes focus instead, so neither grid
        // receives the initial focus.
        topGrid.setFocusable(false);
        bottomGrid.setFocusable(false);
        topTip.requestFocus();
        loadingView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    final void loadCategories() {
        loadingView.setVisibility(View.VISIBLE);
        // Integer.parseInt throws NumberFormatException if the stored setting is not numeric;
        // nothing stored gives 0.
        siteTypeId = Integer.parseInt(QDConfig.getInstance().GetSetting(
                "SettingSiteTypeId", "0"));
        QDHttp http = new QDHttp();
        http.setUseCache(true);
        http.get(this, Urls.getBookStoreCategoryUrl(-1),
                new CategoryResponseCallback(this));
    }

    protected void showCategories() {
        contentLayout.setVisibility(View.VISIBLE);
        // Formats topCount and bottomCount into the fenlei_update string, so both counts must be
        // set before this runs.
        String strTip = String.format(getString(R.string.fenlei_update),
                topCount, bottomCount);
        topTip.setText(strTip);
        // Adapters are created once with null data and reused, so a second call rebinds the same
        // adapters with the current arrays.
        if (topAdapter == null) topAdapter = new CategoryGridAdapter(this, null);
        if (bottomAdapter == null)
            bottomAdapter = new CategoryGridAdapter(this, null);
        // the site type decides which category group is shown first
        switch (siteTypeId) {
            // Site type 0 puts topArray in the top grid tagged 0 and bottomArray below it tagged
            // 1; any value other than 0 or 1 leaves both grids without an adapter and bottomTip
            // unchanged.
            case 0:
                topGrid.setAdapter(topAdapter);
                topAdapter.setData(topArray, 0);
                bottomGrid.setAdapter(bottomAdapter);
                bottomAdapter.setData(bottomArray, 1);
                bottomTip.setText(getString(R.string.fenlei_tip1));
                break;
            case 1:
                // Site type 1 swaps the grids: bottomArray is shown first, still tagged 1, and
                // topArray second, still tagged 0, so each array keeps its tag wherever it is
                // placed.
                topGrid.setAdapter(topAdapter);
                topAdapter.setData(bottomArray, 1);
                bottomGrid.setAdapter(bottomAdapter);
                bottomAdapter.setData(topArray, 0);
                bottomTip.setText(getString(R.string.fenlei_tip2));
                break;
        }
    }

}
