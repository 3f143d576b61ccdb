/*
 * Shows a two-page weekly recommendation screen, with a tab strip and a view pager kept in step.
 * onCreate inflates the layout and calls initView. initView wires the back button and tabs, builds
 * both pages, loads the stored site type's page through reload, then attaches the adapter and page
 * listener. A tab click moves the pager. Each page selection, from a click or a swipe, highlights
 * the matching tab and loads that page using the user id read from QDConfig. Most methods are
 * bracketed by AppMethodBeat.i/o calls with a fixed number for method tracing.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPagerAdapter;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.ui.view.MissBookWeekView;
import com.jaltelio.QDReader.ui.widget.QDTabView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class MissBookWeekActivity extends BaseActivity {
    private ImageView btnBack;
    private QDTabView mTabView;
    private ArrayList<View> mViewArray;
    private QDViewPagerAdapter adapter;
    /**
     * Page at pager index 0; it is always loaded with site type 0.
     */
    private MissBookWeekView missBookWeekBoy;
    /**
     * Page at pager index 1; it is loaded with site type 1, and reload picks it for any stored
     * site type other than 0.
     */
    private MissBookWeekView missBookWeekGirl;
    private QDViewPager viewPager;

    View.OnClickListener mOnClickListener;

    QDTabView.TabViewClickListener mOnTabViewClickListener;

    ViewPager.OnPageChangeListener onPageChangeListener;

    /**
     * Only builds the three listeners. They read mTabView, viewPager and the pages, which stay
     * null until initView, so none of them may be attached before initView assigns those fields.
     */
    public MissBookWeekActivity() {
        AppMethodBeat.i(23139);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(20322);
                MissBookWeekActivity.this.finish();
                AppClickTracker.trackView(view);
                AppMethodBeat.o(20322);
            }
        };

        mOnTabViewClickListener = new QDTabView.TabViewClickListener() {
            @Override
            public void onTabViewClick(View view, int vIndex) {
                AppMethodBeat.i(16898);
                // Moving to a different page fires onPageSelected below, which then updates the
                // tab highlight and loads the page.
                MissBookWeekActivity.this.viewPager.setCurrentItem(vIndex);
                AppMethodBeat.o(16898);
            }
        };

        onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position,
                                       float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                AppMethodBeat.i(21626);
                // The selected page is given its URL and loads; the stored site type only picks
                // the page that opens first.
                mTabView.setSelectedTab(position);
                // Index 0 maps to the first page with type 0, and any other index maps to the
                // second page with type 1. The user id falls back to "0" when the setting is
                // absent.
                MissBookWeekView page = position == 0 ? missBookWeekBoy : missBookWeekGirl;
                page.setUrl(com.jaltelio.QDReader.component.api.Urls.getWeeklyRecommendUrl(String.valueOf(QDConfig.getInstance().GetSetting("SettingUedasGlobalId", "0")), position == 0 ? 0 : 1));
                page.loadData(true);
                AppMethodBeat.o(21626);
            }
        };
        AppMethodBeat.o(23139);
    }

    private void initView() {
        AppMethodBeat.i(23218);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(mOnClickListener);

        mTabView = (QDTabView) findViewById(R.id.qdTabView);
        mTabView.setTabText(new String[]{getString(R.string.bg1), getString(R.string.bjk)});
        mTabView.setSelectedTextColor(ContextCompat.getColor(this, R.color.aj));
        mTabView.setUnselectedTextColor(ContextCompat.getColor(this, R.color.a2i));
        mTabView.setSelectedColor(ContextCompat.getColor(this, R.color.a3a));
        mTabView.setUnSelectedColor(ContextCompat.getColor(this, R.color.a3a));
        mTabView.setTabBackground(ContextCompat.getDrawable(this, R.drawable.vx));
        mTabView.setOnTabViewClickListener(mOnTabViewClickListener);

        viewPager = (QDViewPager) findViewById(R.id.container_viewpager);
        missBookWeekBoy = new MissBookWeekView(this);
        missBookWeekGirl = new MissBookWeekView(this);
        // reload needs mTabView, viewPager and both pages, so it must come after they are created.
        // It runs before the adapter and listener are set, so this first load does not go through
        // onPageSelected.
        reload();

        mViewArray = new ArrayList<>();
        mViewArray.add(missBookWeekBoy);
        mViewArray.add(missBookWeekGirl);
        adapter = new QDViewPagerAdapter<>(mViewArray);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(onPageChangeListener);
        // Moves the pager to the stored site type index now that the adapter exists. A non-numeric
        // setting makes Integer.valueOf throw NumberFormatException.
        viewPager.setCurrentItem(Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")));
        AppMethodBeat.o(23218);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(23152);
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up its views by id in it.
        setContentView(R.layout.activity_miss_book_week);
        initView();
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(23152);
    }


    /**
     * This loads data only for the view matching the stored site type and moves the tab and page
     * to that index; it runs once when the screen opens.
     */
    public void reload() {
        AppMethodBeat.i(23244);
        String uid = String.valueOf(QDConfig.getInstance().GetSetting("SettingUedasGlobalId", "0"));
        // Any value other than 0 selects the second tab; for example, 1 and 2 both pick index 1
        // and load the second page with type 1.
        int isGirl = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"));
        if (isGirl == 0) {
            mTabView.setSelectedTab(0);
            viewPager.setCurrentItem(0);
            missBookWeekBoy.setUrl(com.jaltelio.QDReader.component.api.Urls.getWeeklyRecommendUrl(uid, 0));
            missBookWeekBoy.loadData(true);
        } else {
            mTabView.setSelectedTab(1);
            viewPager.setCurrentItem(1);
            missBookWeekGirl.setUrl(com.jaltelio.QDReader.component.api.Urls.getWeeklyRecommendUrl(uid, 1));
            missBookWeekGirl.loadData(true);
        }
        AppMethodBeat.o(23244);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwards each focus change to the tracing hook after the framework handler has run.
        AppMethodBeat.at(this, hasFocus);
    }
}
