/*
 * Shows two ranked-book pages in a swipeable pager with tabs, opening on the page given by the
 * optional "listId" extra. Each page is a HongBaoBookTopView. Selecting a page asks its view to
 * load its list, using type 1 for the first page and 2 for the second.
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
import com.jaltelio.QDReader.ui.view.HongBaoBookTopView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

public class HongBaoBookTopActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
    private QDUIViewPagerIndicator mTabLayout;
    private QDViewPager mViewPager;
    private QDViewPagerAdapter mViewAdapter;
    private ArrayList<View> mViewArray;
    private HongBaoBookTopView weekView;
    private HongBaoBookTopView allView;

    /**
     * Binds the tab strip and pager and sets the toolbar title; it must run before initViewPager,
     * which uses both.
     */
    private void findViews() {
        AppMethodBeat.i(16989);
        mTabLayout = findViewById(R.id.viewpagerTabView);
        mViewPager = findViewById(R.id.viewpager);
        setTitle(getResources().getString(R.string.chl));
        AppMethodBeat.o(16989);
    }

    private void initViewPager() {
        AppMethodBeat.i(17010);
        weekView = new HongBaoBookTopView(this);
        allView = new HongBaoBookTopView(this);

        mViewArray = new ArrayList<>();
        mViewArray.add(weekView);
        mViewArray.add(allView);

        if (mViewAdapter == null) {
            mViewAdapter = new QDViewPagerAdapter(mViewArray);
        }

        ArrayList<String> titleArray = new ArrayList<>();
        titleArray.add(getString(R.string.cpm));
        titleArray.add(getString(R.string.kv));
        // The titles follow the order of mViewArray, so tab 0 is the first page and tab 1 the
        // second.
        mViewAdapter.setPageTitles(titleArray);
        mViewPager.setAdapter(mViewAdapter);

        int checkindex = 0;
        Intent intent = getIntent();
        // With no extra the pager opens on page 0; otherwise the value is clamped by fliterListId.
        boolean isNeedTypeListId = intent.hasExtra("listId");
        if(isNeedTypeListId){
            int intExtra = intent.getIntExtra("listId", 0);
            checkindex = fliterListId(intExtra);
        }
        // The item is set before the listener is added, so no onPageSelected fires for it, and
        // loadDataFirstTime is called directly below.
        mViewPager.setCurrentItem(checkindex);
        mViewPager.addOnPageChangeListener(this);

        mTabLayout.setupWithViewPager(mViewPager);


        loadDataFirstTime(checkindex);
        AppMethodBeat.o(17010);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Runs on every selection, including a return to a page already seen, so loadTopBooks is
     * called again each time.
     */
    @Override
    public void onPageSelected(int position) {
        AppMethodBeat.i(17026);
        loadDataFirstTime(position);
        AppMethodBeat.o(17026);
    }
    /**
     * Page 0 loads list type 1 into weekView and page 1 loads type 2 into allView; any other
     * position falls back to page 0.
     */
    private void loadDataFirstTime(int position){
        AppMethodBeat.i(17021);
        switch (position){
            case 0:
                weekView.loadTopBooks(1);
                break;
            case 1:
                allView.loadTopBooks(2);
                break;
            default:
                weekView.loadTopBooks(1);
                break;
        }
        AppMethodBeat.o(17021);

    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(17039);
        // Only the back button is handled; every click is still tracked.
        if(v.getId() == R.id.tvBackBtn){
            finish();
        }

        AppClickTracker.trackView(v);
        AppMethodBeat.o(17039);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(16979);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_hongbao_book_top);
        findViews();
        initViewPager();

        HashMap hashMap = new HashMap();
        // Passes an empty map, so no extra data goes with this page.
        configActivityData(this,hashMap);
        AppMethodBeat.o(16979);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(17049);
        super.onDestroy();
        AppMethodBeat.o(17049);
    }

    /**
     * Keeps ids 0 and 1 and maps anything else to 0; for example 1 stays 1, while 5 and -1 both
     * become 0.
     */
    private int fliterListId(int id){
        if(id>=0 && id<=1){
            return id;
        }else{
            return 0;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
