/*
 * Shows an author's fan count and fan title, taken from the launching Intent, above a fan list
 * inside a collapsing app bar. As the app bar collapses, an offset listener turns the scroll
 * distance into an alpha from 0 to 1. That alpha fades in a compact title bar. At the two end
 * points it also switches the status bar mode, retints the back arrow and turns the list's
 * pull-to-refresh on or off. A scroll listener on the list opens the app bar again when the list
 * comes to rest at its top.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.util.DrawableTintHelper;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.ui.view.author.QDFansNamedView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class QDAuthorFansActivity extends BaseActivity implements View.OnClickListener {

    private TextView mFansAmount;
    private TextView mFansName;
    private ImageView mBack;

    private View topTitleLayout;
    private TextView mTitleTv;
    private TextView mSubTitleTv;
    private View alphaView;

    private AppBarLayout appbar;
    private QDFansNamedView mQDFansNamedView;

    private int mFansCount = 0;
    private String mFansTitle = "";
    private String mHelpUrl = "";
    private long mAuthorId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(23043);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v7_homepage_author_fans_activity);
        setTransparent(true);
        // Missing numeric extras fall back to 0, while missing string extras come back null and
        // replace the "" initial values of the fields.
        mAuthorId = getIntent().getLongExtra("AuthorId", 0);
        mFansCount = getIntent().getIntExtra("FansCount", 0);
        mFansTitle = getIntent().getStringExtra("FansTitle");
        mHelpUrl = getIntent().getStringExtra("FansTitleHelp");
        // initView must run first, because the view fields used by the setText calls and listeners
        // below stay null until it binds them.
        initView();
        mFansName.setText(mFansTitle);
        mFansAmount.setText(String.valueOf(mFansCount));
        mTitleTv.setText(mFansTitle);
        // The count is joined with a resource string, so a count of 12 shows "12" followed by that
        // string's text.
        mSubTitleTv.setText(mFansCount + getResources().getString(R.string.bzm));
        mQDFansNamedView = findViewById(R.id.fans_list);
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Cached per listener and starting at 0, so offset callbacks that produce the same
            // alpha twice are skipped.
            float lastAlpha = 0;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                AppMethodBeat.i(17052);
                // verticalOffset is 0 when the app bar is fully open and turns negative as it
                // collapses. With an app bar 600 px tall and an alphaView 200 px tall, total is
                // 400, so an offset of -200 gives alpha 0.5 and -400 gives 1.
                float offset = Math.abs(verticalOffset);
                float total = appBarLayout.getHeight() - alphaView.getHeight();
                float alpha = offset / total;
                if (lastAlpha == alpha) {
                    AppMethodBeat.o(17052);
                    return;
                }
                lastAlpha = alpha;
                // Only the exact end values change the status bar, refresh and tint; values in
                // between only fade the views.
                if (alpha == 0) {
                    StatusBarUtil.setStatusBarDarkMode(QDAuthorFansActivity.this, false);
                    mQDFansNamedView.setRefreshEnable(true);
                    // The tint is posted, so it runs on a later pass of the UI thread and not
                    // inside the offset callback.
                    mBack.post(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(18236);
                            DrawableTintHelper.setTintedDrawable(QDAuthorFansActivity.this, mBack, R.drawable.vector_zuojiantou, R.color.y0);
                            AppMethodBeat.o(18236);
                        }
                    });
                } else if (alpha == 1) {
                    StatusBarUtil.setStatusBarDarkMode(QDAuthorFansActivity.this, true);
                    mQDFansNamedView.setRefreshEnable(false);
                    mBack.post(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(23931);
                            DrawableTintHelper.setTintedDrawable(QDAuthorFansActivity.this, mBack, R.drawable.vector_zuojiantou, R.color.a2a);
                            AppMethodBeat.o(23931);
                        }
                    });
                }
                alphaView.setAlpha(alpha);
                mSubTitleTv.setAlpha(alpha);
                mTitleTv.setAlpha(alpha);
                // Moving the title bar and overlay down by the collapsed distance keeps them fixed
                // at the top of the screen while the app bar scrolls up.
                topTitleLayout.setTranslationY(-verticalOffset);
                alphaView.setTranslationY(-verticalOffset);
                AppMethodBeat.o(17052);
            }
        });
        mQDFansNamedView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mQDFansNamedView.getQDRecycleView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                AppMethodBeat.i(22976);
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(-1) is false only when the list is at its top, so the app
                // bar opens with animation only after scrolling stops there.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
                    appbar.setExpanded(true, true);
                }
                AppMethodBeat.o(22976);
            }
        });
        Map<String, Object> configMap = new HashMap<>();
        // The author id is sent as a string under the key "mAuthorId".
        configMap.put("mAuthorId", String.valueOf(mAuthorId));
        configActivityData(QDAuthorFansActivity.this, configMap);
        AppMethodBeat.o(23043);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    private void initView() {
        AppMethodBeat.i(23061);
        mFansAmount = (TextView) findViewById(R.id.fans_amount);
        mFansName = (TextView) findViewById(R.id.fans_name);
        mBack = (ImageView) findViewById(R.id.btnBack);
        mTitleTv = (TextView) findViewById(R.id.tvTitle);
        mSubTitleTv = (TextView) findViewById(R.id.subTitleTv);
        appbar = findViewById(R.id.appbar);
        alphaView = findViewById(R.id.alphaView);
        topTitleLayout = findViewById(R.id.topTitleLayout);
        mBack.setOnClickListener(this);
        AppMethodBeat.o(23061);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(23065);
        // Only the back button closes the screen, but every click is passed to the click tracker.
        if (v.getId() == R.id.btnBack) {
            finish();
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(23065);
    }

}
