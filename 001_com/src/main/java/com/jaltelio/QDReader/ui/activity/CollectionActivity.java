/*
 * Base screen for tabbed lists: a subclass supplies the header title, the page fragments and a
 * title for each page position, and this class puts the pages into a view pager bound to a tab
 * indicator. onCreate inflates the layout, builds the pager, adapter and indicator, then shows an
 * error view in teenager mode using the same header title. The indicator's tab labels come from
 * the adapter's getPageTitle, and the adapter's getPageTitleByType returns the subclass's
 * setPageTitleByType for that position.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.pagerindicator.PagerIndicatorAdapter;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.ui.adapter.TypedPagerAdapter;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.List;

public abstract class CollectionActivity extends BaseActivity {
    /**
     * Protected so subclasses can reach the pager, for example to switch pages.
     */
    protected QDViewPager mViewPager;
    private CollectionPagerAdapter mPagerAdapter;
    private QDUIViewPagerIndicator mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_activity_layout);
        initViews();
        // Called after initViews, so the pages are already built when the teenager-mode error view
        // appears.
        checkTeenagerMode();
        configActivityData(this, new HashMap<>());
    }

    private void initViews() {
        mViewPager = findViewById(R.id.view_pager);
        mIndicator = findViewById(R.id.indicator);
        TextView tvTitle = findViewById(R.id.tvPageName);
        mPagerAdapter = new CollectionPagerAdapter(getSupportFragmentManager());
        // The no-argument setTitle() is the abstract hook that returns the header text, not the
        // Activity method that sets the window title.
        tvTitle.setText(setTitle());
        ImageView imageViewBack = findViewById(R.id.iv_back);
        imageViewBack.setOnClickListener(v -> onBackClick(v));
        addPageInternal();
    }


    /**
     * Each page is added with its list index as its position, and the adapter is attached only
     * after every page is in. The indicator is then bound starting at index 0 and the pager opens
     * on page 0. An empty list gives a pager with no pages.
     */
    protected void addPageInternal() {
        List<BasePagerFragment> pages = addPages();
        for (int i = 0; i < pages.size(); i++) {
            mPagerAdapter.addPage(pages.get(i), i);
        }
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.bindViewPager(mViewPager, 0);
        // Marks the indicator with R.id.tag_parent set to true.
        mIndicator.setTag(R.id.tag_parent, true);
        mIndicator.setAdapter(new PagerIndicatorAdapter() {
            @Override
            public Object getTitle(int index) {
                AppMethodBeat.i(17014);
                CharSequence obj = mPagerAdapter.getPageTitle(index);
                AppMethodBeat.o(17014);
                return obj;
            }
        });
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void checkTeenagerMode() {
        // Only in teenager mode does the error view replace the content, and it is titled with the
        // same header text.
        if (isTeenagerModeOn()) {
            showTeenagerErrorView(setTitle());
        }
    }

    private void onBackClick(View view) {
        finish();
        AppClickTracker.trackView(view);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /*region Abstract method*/
    protected abstract String setTitle();

    /**
     * The list order sets the tab order, because each fragment's index becomes its page position.
     */
    protected abstract List<BasePagerFragment> addPages();

    /**
     * Gets the page position and returns that tab's label.
     */
    protected abstract String setPageTitleByType(int position);

    /*endregion*/

    /*region tabPager adapter*/
    class CollectionPagerAdapter extends TypedPagerAdapter {

        CollectionPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitleByType(int position) {
            AppMethodBeat.i(19504);
            CharSequence obj = getTypeTitle(position);
            AppMethodBeat.o(19504);
            return obj;
        }

        public String getTypeTitle(int position) {
            AppMethodBeat.i(19498);
            String pageTitle = setPageTitleByType(position);
            AppMethodBeat.o(19498);
            return pageTitle;
        }
    }

    /*endregion*/

}
