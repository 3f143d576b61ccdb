/*
 * Hosts the component showcase: a collapsing app bar with a top bar, over a view pager of three
 * fragments tied to a three-tab bottom bar. onCreate inflates the layout, then findViews binds the
 * views and wires the close button and the app bar listener. initTab then builds the pages, the
 * adapter and the tabs before linking the tab bar to the pager. findViews must run first, because
 * initTab uses the pager and tab bar that findViews assigns.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.qd.ui.component.util.DrawableTintUtil;
import com.qd.ui.component.widget.QDUICollapsingToolBarLayout;
import com.qd.ui.component.widget.QDUITopBar;
import com.qd.ui.component.widget.tab.QDUIBottomTabView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.qd.ui.component.listener.AppBarStateChangeListener;

import java.util.ArrayList;
import java.util.HashMap;

public class QDUIComponentMainActivity extends BaseActivity {

    private QDUITopBar mTopBar;

    /**
     * The top bar's own title view, cached in findViews so the app bar listener can show or hide
     * it.
     */
    private TextView tvTitle;

    private ImageView ivBack;

    private AppBarLayout mAppBarLayout;

    private QDUICollapsingToolBarLayout mCollapsingToolBarLayout;

    private QDViewPager mViewPager;

    private QDUIBottomTabView mBottomTabView;


    /**
     * Replaced by a new list in initTab; its order sets the page order, which must match
     * tabItemViews (base, widget, complex).
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Appended to in initTab and never cleared, so it holds three tabs after one onCreate.
     */
    ArrayList<QDUIBottomTabView.TabItemView> tabItemViews = new ArrayList<>();

    FragmentPagerAdapter adapter;

    public QDUIComponentMainActivity() {
        // never true; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ui_component_main);
        setTransparent(true);

        findViews();

        initTab();

        configActivityData(this, new HashMap<>());
    }

    private void findViews() {
        mTopBar = findViewById(R.id.top_bar);
        mAppBarLayout = findViewById(R.id.appbarLayout);
        mCollapsingToolBarLayout = findViewById(R.id.collapsingToolbarLayout);

        mViewPager = findViewById(R.id.view_pager);
        mViewPager.setup();
        mBottomTabView = findViewById(R.id.bottom_tab);

        tvTitle = mTopBar.getTitleView();

        mTopBar.setTitle("起点读书组件展示");
        // Adds a white-tinted left image button and uses it to close the page.
        ivBack = mTopBar.addLeftImageButton(R.drawable.vector_zuojiantou, R.color.white);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage(v);
            }
        });

        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener(this) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            // EXPANDED shows the title and clears the top bar background. COLLAPSED only shows the
            // title and leaves the background as it is. TITLE_EXPANDED changes nothing. Every
            // other state hides the title and clears the background.
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if(state == State.EXPANDED) { //状态为Expanded
                    tvTitle.setVisibility(View.VISIBLE);
                    mTopBar.setBackgroundDrawable(null);
                } else if(state == State.COLLAPSED) { //状态为Collapsed
                    tvTitle.setVisibility(View.VISIBLE);
                } else if(state == State.TITLE_EXPANDED) { //状态为是标题栏展开
                } else {
                    tvTitle.setVisibility(View.GONE);
                    mTopBar.setBackgroundDrawable(null);

                }
            }
        });
    }

    final void closePage(View v) {
        finish();
    }


    /**
     * Builds pages and tabs in matching order: index 0 is the base fragment and its tab, 1 the
     * widget one, 2 the complex one. So a tap on tab 1 shows QDUIComponentWidgetFragment.
     */
    private void initTab() {
        fragments = new ArrayList<>();
        fragments.add(new QDUIComponentBaseFragment());
        fragments.add(new QDUIComponentWidgetFragment());
        fragments.add(new QDUIComponentComplexFragment());

        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            // Returns the prebuilt instance from fragments rather than creating one, so position
            // must be below fragments.size().
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

        };
        mViewPager.setAdapter(adapter);

        // Each tab gets its label, two color ids, and the same vector tinted once with each of
        // those two colors, in the same order.
        tabItemViews.add(new QDUIBottomTabView.TabItemView(this, "基础", R.color.color_3b3f47, R.color.color_ed424b
                , DrawableTintUtil.getTintDrawable(this, R.drawable.vector_jichu, R.color.color_3b3f47)
                , DrawableTintUtil.getTintDrawable(this, R.drawable.vector_jichu, R.color.color_ed424b)));

        tabItemViews.add(new QDUIBottomTabView.TabItemView(this, "通用", R.color.color_3b3f47, R.color.color_ed424b
                , DrawableTintUtil.getTintDrawable(this, R.drawable.vector_tongyong, R.color.color_3b3f47)
                , DrawableTintUtil.getTintDrawable(this, R.drawable.vector_tongyong, R.color.color_ed424b)));

        tabItemViews.add(new QDUIBottomTabView.TabItemView(this, "复杂", R.color.color_3b3f47, R.color.color_ed424b
                , DrawableTintUtil.getTintDrawable(this, R.drawable.vector_fuza, R.color.color_3b3f47)
                , DrawableTintUtil.getTintDrawable(this, R.drawable.vector_fuza, R.color.color_ed424b)));

        mBottomTabView.setTabItemViews(tabItemViews);

        // Linked last, when the pager already has its three-page adapter and the tab bar its three
        // items.
        mBottomTabView.setUpWithViewPager(mViewPager);
    }
}
