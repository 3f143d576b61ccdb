/*
 * Demonstrates a tab indicator bound to a ViewPager: a radio group picks one of seven tab
 * configurations, and each pick swaps the title list held by the inner adapter. The indicator is
 * then re-set up on the pager at its current item. The adapter's titles drive both the page count
 * and the indicator labels. Pager scroll and selection callbacks are forwarded to the indicator by
 * hand so its highlight follows swipes.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.qd.ui.component.widget.QDUIFlowRadioGroup;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.view.QDViewPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class QDComponentTabActivity extends BaseActivity {

    /**
     * Eleven single-line titles; the radio options show prefixes of this array.
     */
    private static final String[] CHANNELS = new String[]{"标题", "标题", "标题", "标题", "标题", "标题", "标题", "标题", "标题", "标题", "标题"};
    /**
     * Six titles, each holding a newline between two lines; shown only by the rb6 option, which
     * turns off single-line mode.
     */
    private static final String[] DOUBLE_CHANNELS = new String[]{"标题\n副标题", "标题\n副标题", "标题\n副标题", "标题\n副标题", "标题\n副标题", "标题\n副标题"};

    private QDViewPagerIndicator qdViewPagerIndicator;
    private QDUIFlowRadioGroup mQDUIFlowRadioGroup;
    private ViewPager mViewPager;
    /**
     * A fixed-size list view over CHANNELS, so subList results are views into the same backing
     * array rather than new lists.
     */
    private List<String> mStrings = Arrays.asList(CHANNELS);
    /**
     * Holds the titles last chosen for the adapter; the rb5 and rb6 options pass other lists to
     * the adapter, so this can differ from what is shown.
     */
    private List<String> mDataList = new ArrayList<>();

    private SimplePagerAdapter mSimplePagerAdapter = new SimplePagerAdapter();

    public QDComponentTabActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up only after setContentView; calling findViewById before it would
        // return null for these ids.
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_component_tab_indicator);
        qdViewPagerIndicator = (QDViewPagerIndicator) findViewById(R.id.qdViewPagerIndicator);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mQDUIFlowRadioGroup = (QDUIFlowRadioGroup) findViewById(R.id.radio_group);

        // The adapter is attached before any data is set; getCount returns 0 while its titles are
        // still null, so the pager starts with no pages.
        mViewPager.setAdapter(mSimplePagerAdapter);
        setTitle("分段控制");
        setSubTitle("Tabs");
        // Checking rb0 here comes before the change listener is registered further down, so this
        // default state is set up directly by the next three lines instead of through
        // onCheckedChanged.
        mQDUIFlowRadioGroup.check(R.id.rb0);
        // The first two titles, matching the rb0 option.
        mDataList = mStrings.subList(0, 2);
        mSimplePagerAdapter.setData(mDataList);
        // The indicator is set up after setData, using whatever page the pager currently reports
        // as selected.
        qdViewPagerIndicator.setupWithViewPager(mViewPager, mViewPager.getCurrentItem());
        mQDUIFlowRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Cases rb0 to rb4 differ only in how many titles they take: subList(0, n) keeps
                // indices 0 to n-1, so rb0 gives 2 tabs and rb4 gives 6. Each keeps a 36-dimen
                // indicator height, a 16 font size and adjust mode on.
                switch (checkedId) {
                    case R.id.rb0:
                        mDataList = mStrings.subList(0, 2);
                        // The height is written into the existing layout params object;
                        // getDimensionPixelOffset converts the dimension to whole pixels.
                        qdViewPagerIndicator.getLayoutParams().height = getResources().
                                getDimensionPixelOffset(R.dimen.length_36);
                        qdViewPagerIndicator.setTextSize(getResources().getDimensionPixelOffset(R.dimen.qd_fontsize_16));
                        qdViewPagerIndicator.setAdjustMode(true);
                        mSimplePagerAdapter.setData(mDataList);
                        qdViewPagerIndicator.setupWithViewPager(mViewPager, mViewPager.getCurrentItem());
                        break;
                    case R.id.rb1:
                        mDataList = mStrings.subList(0, 3);
                        qdViewPagerIndicator.getLayoutParams().height = getResources().
                                getDimensionPixelOffset(R.dimen.length_36);
                        qdViewPagerIndicator.setTextSize(getResources().getDimensionPixelOffset(R.dimen.qd_fontsize_16));
                        qdViewPagerIndicator.setAdjustMode(true);
                        mSimplePagerAdapter.setData(mDataList);
                        qdViewPagerIndicator.setupWithViewPager(mViewPager, mViewPager.getCurrentItem());
                        break;
                    case R.id.rb2:
                        mDataList = mStrings.subList(0, 4);
                        qdViewPagerIndicator.getLayoutParams().height = getResources().
                                getDimensionPixelOffset(R.dimen.length_36);
                        qdViewPagerIndicator.setTextSize(getResources().getDimensionPixelOffset(R.dimen.qd_fontsize_16));
                        qdViewPagerIndicator.setAdjustMode(true);
                        mSimplePagerAdapter.setData(mDataList);
                        qdViewPagerIndicator.setupWithViewPager(mViewPager, mViewPager.getCurrentItem());
                        break;
                    case R.id.rb3:
                        mDataList = mStrings.subList(0, 5);
                        qdViewPagerIndicator.getLayoutParams().height = getResources().
                                getDimensionPixelOffset(R.dimen.length_36);
                        qdViewPagerIndicator.setTextSize(getResources().getDimensionPixelOffset(R.dimen.qd_fontsize_16));
                        qdViewPagerIndicator.setAdjustMode(true);
                        mSimplePagerAdapter.setData(mDataList);
                        qdViewPagerIndicator.setupWithViewPager(mViewPager, mViewPager.getCurrentItem());
                        break;
                    case R.id.rb4:
                        mDataList = mStrings.subList(0, 6);
                        qdViewPagerIndicator.getLayoutParams().height = getResources().
                                getDimensionPixelOffset(R.dimen.length_36);
                        qdViewPagerIndicator.setAdjustMode(true);
                        qdViewPagerIndicator.setTextSize(getResources().getDimensionPixelOffset(R.dimen.qd_fontsize_16));
                        mSimplePagerAdapter.setData(mDataList);
                        qdViewPagerIndicator.setupWithViewPager(mViewPager, mViewPager.getCurrentItem());
                        break;
                    case R.id.rb5:
                        // mDataList gets eight titles, but the adapter below is handed the full
                        // mStrings list, so eleven tabs are shown, with adjust mode off.
                        mDataList = mStrings.subList(0, 8);
                        qdViewPagerIndicator.getLayoutParams().height = getResources().
                                getDimensionPixelOffset(R.dimen.length_36);
                        qdViewPagerIndicator.setTextSize(getResources().getDimensionPixelOffset(R.dimen.qd_fontsize_16));
                        qdViewPagerIndicator.setAdjustMode(false);
                        mSimplePagerAdapter.setData(mStrings);
                        qdViewPagerIndicator.setupWithViewPager(mViewPager, mViewPager.getCurrentItem());
                        break;
                    case R.id.rb6:
                        // rb6 uses the two-line titles with a taller 46 height and a smaller 12
                        // font so both lines fit.
                        List<String> tempList = Arrays.asList(DOUBLE_CHANNELS);
                        qdViewPagerIndicator.setSingleLine(false);
                        qdViewPagerIndicator.setAdjustMode(true);
                        qdViewPagerIndicator.getLayoutParams().height = getResources().
                                getDimensionPixelOffset(R.dimen.length_46);

                        qdViewPagerIndicator.setTextSize(getResources().getDimensionPixelOffset(R.dimen.qd_fontsize_12));
                        mSimplePagerAdapter.setData(tempList);
                        qdViewPagerIndicator.setupWithViewPager(mViewPager, mViewPager.getCurrentItem());
                        break;
                    default:
                        break;
                }
            }
        });

        // Each pager callback is passed straight to the indicator so its position tracks the pager
        // during drags and settles.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                qdViewPagerIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                qdViewPagerIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                qdViewPagerIndicator.onPageScrollStateChanged(state);
            }
        });
        // Passes this activity with an empty map.
        configActivityData(QDComponentTabActivity.this, new HashMap<String, String>());
    }

    /**
     * Pages are empty TextViews; only the title list matters, since it sets the page count and the
     * labels the indicator reads through getPageTitle.
     */
    public class SimplePagerAdapter extends PagerAdapter {

        private List<String> titles;

        public SimplePagerAdapter() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        /**
         * The list reference is stored, not copied, then notifyDataSetChanged makes the pager
         * re-query getCount and call getItemPosition for each page it holds.
         */
        public void setData(List<String> titles) {
            this.titles = titles;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Null-safe so the pager can ask for a count before the first setData.
            return titles == null ? 0 : titles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the page view itself, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container,
                                      int position) {
            TextView view = new TextView(container.getContext());
            // The view must be added to the container here; the pager only tracks the returned key
            // and would show nothing otherwise.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeps a page at the index where its own text appears in the current titles; any page
            // whose text is not found gets POSITION_NONE, which makes the pager destroy it and
            // create a new one after notifyDataSetChanged.
            String title = ((TextView) object).getText().toString();

            int index = titles.indexOf(title);

            if (index >= 0) {
                return index;
            }

            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Relies on the pager asking only for positions below getCount, so the index stays in
            // range of titles.
            return titles.get(position);
        }
    }

}
