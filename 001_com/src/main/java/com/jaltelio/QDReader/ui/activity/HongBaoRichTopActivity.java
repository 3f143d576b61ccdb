/*
 * Shows two HongBaoRichTopView pages in a view pager with a tab indicator: weekView at index 0,
 * loaded with target 1, and allView at index 1, loaded with target 2. onCreate sets the layout,
 * then runs findViews and then initViewPager, which needs the pager and indicator that findViews
 * looks up. The starting page comes from the optional "listId" intent extra, limited to 0 or 1.
 * loadDataFirstTime is called once for that page and again from onPageSelected each time the user
 * changes page.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPagerAdapter;
import com.jaltelio.QDReader.ui.view.HongBaoRichTopView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

public class HongBaoRichTopActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Each view's position in this list is its page index, so it must match the tab title order
     * and the cases in loadDataFirstTime.
     */
    private ArrayList<View> mViewArray;
    private HongBaoRichTopView allView;
    private QDViewPagerAdapter mViewAdapter;
    private QDUIViewPagerIndicator mTabLayout;


    private HongBaoRichTopView weekView;
    private QDViewPager mViewPager;


    private void findViews() {
        AppMethodBeat.i(19873);
        mTabLayout = findViewById(R.id.viewpagerTabView);
        mViewPager = findViewById(R.id.viewpager);
        setTitle(getResources().getString(R.string.cho));
        AppMethodBeat.o(19873);
    }

    private void initViewPager() {
        AppMethodBeat.i(19884);
        weekView = new HongBaoRichTopView(this);
        allView = new HongBaoRichTopView(this);

        mViewArray = new ArrayList<>();
        mViewArray.add(weekView);
        mViewArray.add(allView);

        // initViewPager runs once from onCreate, so the adapter is built here the first time with
        // both views.
        if (mViewAdapter == null) {
            mViewAdapter = new QDViewPagerAdapter<>(mViewArray);
        }
        ArrayList<String> tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.cpm));//本周
        tabTitles.add(getString(R.string.kv));//总榜
        mViewAdapter.setPageTitles(tabTitles);

        mViewPager.setAdapter(mViewAdapter);

        // Without the extra the pager opens on page 0; listId 1 opens allView, and -1 or 5 fall
        // back to page 0.
        int index = 0;
        Intent intent = getIntent();
        if (intent.hasExtra("listId")) {
            index = filterListId(intent.getIntExtra("listId", 0));
        }
        // The current item is set before the page listener is added, so the first page does not
        // trigger onPageSelected and is loaded explicitly below.
        mViewPager.setCurrentItem(index);
        mViewPager.addOnPageChangeListener(this);
        // Linked only after the adapter and its titles are set, so the tabs can show both titles.
        mTabLayout.setupWithViewPager(mViewPager);

        loadDataFirstTime(index);
        AppMethodBeat.o(19884);
    }

    /**
     * This runs again on every page selection; each tab's view loads only on its first call. Any
     * index other than 0 or 1 loads the first tab.
     */
    public void loadDataFirstTime(int index) {
        AppMethodBeat.i(19891);
        switch (index) {
            case 0:
                weekView.setTargetAndLoad(1);
                break;
            case 1:
                allView.setTargetAndLoad(2);
                break;
            default:
                weekView.setTargetAndLoad(1);
        }
        AppMethodBeat.o(19891);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(19911);
        // Only the back button is acted on, but every click is passed to the tracker.
        if (v.getId() == R.id.tvBackBtn) {
            finish();
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(19911);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(19870);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_hongbao_rich_top);

        findViews();
        initViewPager();
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(19870);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(19924);
        super.onDestroy();
        AppMethodBeat.o(19924);
    }

    @Override
    public void onPageSelected(int position) {
        AppMethodBeat.i(19897);
        loadDataFirstTime(position);
        AppMethodBeat.o(19897);
    }

    /**
     * Clamps to the two page indexes: 0 and 1 pass unchanged and anything else becomes 0.
     */
    private int filterListId(int listId) {
        if (listId < 0 || listId > 1) {
            listId = 0;
        }
        return listId;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
