/*
 * Shows a screen of two swipeable ViewPager pages: a new-book list view that always exists and a
 * notice list view that is added only after a successful network load returns items. The sex value
 * (0 or 1) is read from QDConfig at start and changed through a popup menu; it chooses the data
 * both pages request and which per-sex config keys are read and written. onCreate must run
 * initColor, initView and initStatus in that order, because tab styling needs the colors and
 * initStatus uses the views. Tab clicks and page selection keep currentPage, tab colors and the
 * pager in step, while a page transformer slides the indicator. The first author name reported by
 * the notice view is shown on the hotAuthor badge, with config flags recording the cached author
 * and whether it has been seen.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dev.component.ui.other.IndexIndicatorView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.ListApi;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.GodNoticeItem;
import com.jaltelio.QDReader.ui.view.GodBooksNoticeView;
import com.jaltelio.QDReader.ui.view.NewBookZoneView;
import com.jaltelio.QDReader.ui.widget.PopupMenu;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 新书区 
 */
@Deprecated
public class NewBookZoneActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        GodBooksNoticeView.TopGodNameListener {

    /**
     * Any non-zero value is treated as the second option wherever the code tests sex == 0, for
     * both the tab text and the Boy/Girl config keys.
     */
    private int sex = 0; // 0为男 1为女    默认0
    /**
     * Mirrors the pager index; index 1 exists only after loadGodNotice has appended
     * godBooksNoticeView.
     */
    private int currentPage = 0; //0为新书榜 1为神荐榜
    /**
     * Overwritten with the page width on every transformPage call.
     */
    private int windoWidth;

    private ImageView mBackBtn;
    private TextView mTitle;
    private Button mTabView;
    private LinearLayout tabLayout;
    private TextView newBookTab;
    private TextView godNoticeTabTv;
    private RelativeLayout godNoticeTab;
    private TextView hotAuthor;
    private ViewPager viewPager;
    private IndexIndicatorView indexIndicator;
    private PopupMenu popupWindow;

    /**
     * setTabStatus uses color_d23e3b for the selected tab text and color_4a4a4a for the unselected
     * one.
     */
    int color_d23e3b;
    int color_4a4a4a;

    private PagerAdapter adapter;
    private NewBookZoneView newBookZoneView;//新书榜的内容view
    private GodBooksNoticeView godBooksNoticeView;//神荐榜的内容view
    /**
     * Backing list for the adapter: newBookZoneView sits at index 0 and godBooksNoticeView is
     * appended at index 1.
     */
    private ArrayList<View> mViewArray;

    private void initColor() {
        AppMethodBeat.i(22653);
        color_d23e3b = ContextCompat.getColor(this, R.color.zm);
        color_4a4a4a = ContextCompat.getColor(this, R.color.a2a);
        AppMethodBeat.o(22653);
    }

    private void initPopupWindowView() {
        AppMethodBeat.i(22726);
        // The popup is created once and reused; clearItems keeps repeated clicks from stacking
        // duplicate items.
        if (popupWindow == null) {
            popupWindow = new PopupMenu(this);
        } else {
            popupWindow.clearItems();
        }
        popupWindow.addItem(getString(R.string.bg1));
        popupWindow.addItem(getString(R.string.bjk));
        popupWindow.setItemSelectListener(index -> {
            AppMethodBeat.i(20763);
            switch (index) {
                case 0:
                    mTabView.setText(getString(R.string.bg1));
                    sex = 0;
                    break;
                case 1:
                    mTabView.setText(getString(R.string.bjk));
                    sex = 1;
                    break;
            }
            // The new-book list reloads only when it is the current page, while the notice list
            // reloads whenever it exists. Clearing getData first drops items fetched for the
            // previous sex.
            if (currentPage == 0) {
                //新书榜
                if (newBookZoneView != null) {
                    newBookZoneView.getData().clear();
                    newBookZoneView.requestData(sex);
                }
            }
            if (godBooksNoticeView != null) {
                //神荐榜
                godBooksNoticeView.getData().clear();
                godBooksNoticeView.loadNotices(sex);
            }
            AppMethodBeat.o(20763);
        });
        AppMethodBeat.o(22726);
    }

    private void initStatus() {
        AppMethodBeat.i(22675);
        // Integer.parseInt throws NumberFormatException if the stored setting is not an integer;
        // the default is "0".
        sex = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingSiteTypeId", String.valueOf(0)));
        mTabView.setText(sex == 0 ? getString(R.string.bg1) : getString(R.string.bjk));
        mTitle.setText(getString(R.string.bgt));
        newBookTab.setText(getString(R.string.bgn));
        godNoticeTabTv.setText(getString(R.string.bgo));

        hotAuthor.setVisibility(View.GONE);
        // Depends on the colors set by initColor earlier in onCreate.
        setTabStatus(currentPage);
        viewPager.setCurrentItem(currentPage);
        newBookZoneView.requestData(sex);
        // This load is what may add the second page and reveal the tab row.
        loadGodNotice();
        AppMethodBeat.o(22675);
    }

    private void initView() {
        AppMethodBeat.i(22707);
        mBackBtn = (ImageView) findViewById(R.id.backBtn);
        mTitle = (TextView) findViewById(R.id.mTitle);
        mTabView = (Button) findViewById(R.id.qdTabView);
        tabLayout = (LinearLayout) findViewById(R.id.tab_layout);
        newBookTab = (TextView) findViewById(R.id.new_zone_tv);
        godNoticeTabTv = (TextView) findViewById(R.id.god_forenotice_tv);
        godNoticeTab = (RelativeLayout)findViewById(R.id.god_forenotice);
        hotAuthor = (TextView) findViewById(R.id.hot_author);
        viewPager = (ViewPager) findViewById(R.id.container_viewpager);
        indexIndicator = (IndexIndicatorView) findViewById(R.id.index_indicator);

        // Only the new-book page is built here; the notice view is created on the first successful
        // load.
        newBookZoneView = new NewBookZoneView(this);
        mViewArray = new ArrayList<>();
        mViewArray.add(newBookZoneView);

        adapter = new PagerAdapter() {
            
            @Override
            public boolean isViewFromObject(View v, Object o) {
                // Pages are the views themselves, so identity comparison is enough.
                return v == o;
            }
            
            @Override
            public int getCount() {
                AppMethodBeat.i(18417);
                int size = mViewArray.size();
                AppMethodBeat.o(18417);
                return size;
            }
            
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                AppMethodBeat.i(18437);
                // The view is added to the container and returned as its own page key.
                container.addView(mViewArray.get(position));
                Object obj = mViewArray.get(position);
                AppMethodBeat.o(18437);
                return obj;
            }
            
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                AppMethodBeat.i(18429);
                container.removeView(mViewArray.get(position));
                AppMethodBeat.o(18429);
            }
        };
        mBackBtn.setOnClickListener(this);
        mTabView.setOnClickListener(this);
        newBookTab.setOnClickListener(this);
        godNoticeTab.setOnClickListener(this);
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps both pages attached, so neither is destroyed when switching.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);
        viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {     // 处理viewPager页面切换时指示器跟随的问题
            
            @Override
            public void transformPage(View page, float position) {
                AppMethodBeat.i(18782);
                // True only for the notice page; every other page uses the left-half formula.
                boolean right = page != newBookZoneView && page == godBooksNoticeView;

                windoWidth = page.getWidth();

                if (!right) {
                    // Example with width 1080: the left page at position 0 gives 270, the center
                    // of the left half. At position -1 (fully swiped) it gives 270 + 540 = 810.
                    indexIndicator.setCenterX(windoWidth / 2 / 2 - windoWidth * position / 2.0f);
                } else {
                    // Example with width 1080: the right page at position 0 gives 270 + 540 = 810.
                    // At position p+1 it gives 270 - 540p, which matches the left page's value, so
                    // both pages agree during a swipe.
                    indexIndicator.setCenterX(windoWidth / 2 / 2 + windoWidth / 2 - windoWidth * position / 2.0f);
                }
                AppMethodBeat.o(18782);
            }
        });
        AppMethodBeat.o(22707);
    }

    private void setHotAuthorText(String authorStr) {
        AppMethodBeat.i(22832);
        if (!TextUtils.isEmpty(authorStr)) {
            // Names longer than 4 characters are split over two lines. For length 7, index 4 gives
            // "ABCD" and "EFG"; for length 5, index 3 gives "ABC" and "DE".
            if (authorStr.length() > 4) {
                int index = authorStr.length() / 2 + 1;
                String topStr = authorStr.substring(0, index);
                String bottomStr = authorStr.substring(index, authorStr.length());
                hotAuthor.setText(topStr + "\n" + bottomStr);
            } else {
                hotAuthor.setText(authorStr);
            }
            QDConfig.getInstance().SetSetting(sex == 0 ? "SettingGodNoticeBoyAuthor" : "SettingGodNoticeGirlAuthor"
                    , authorStr);  //缓存神荐作者用于判断是否弹出不一样
            // Resetting the per-sex HasShow flag to "0" lets onGodName show the badge again until
            // onPageSelected marks the notice page as seen with "1".
            QDConfig.getInstance().SetSetting(sex == 0 ? "SettingGodNoticeBoyHasShow" : "SettingGodNoticeGirlHasShow", "0");
            hotAuthor.setVisibility(View.VISIBLE);
        } else {
            hotAuthor.setVisibility(View.GONE);
        }
        AppMethodBeat.o(22832);
    }

    /**
     * 设置标签的样式
     */
    private void setTabStatus(int index) {
        AppMethodBeat.i(22787);
        // Indices other than 0 and 1 leave both colors unchanged.
        if (index == 0) {
            newBookTab.setTextColor(color_d23e3b);
            godNoticeTabTv.setTextColor(color_4a4a4a);
        } else if (index == 1) {
            newBookTab.setTextColor(color_4a4a4a);
            godNoticeTabTv.setTextColor(color_d23e3b);
        }
        AppMethodBeat.o(22787);
    }

    /**神荐榜**/
    public void loadGodNotice() {
        AppMethodBeat.i(22837);
        // Requests the list for the current sex with the fixed arguments 1 and 20.
        ListApi.getGodNoticeList(this, sex, 1, 20, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(21169);
                Logger.d("GodNotice", "error");
                AppMethodBeat.o(21169);
            }

            @Override
            public void onSuccess(QDHttpResp response) {
                AppMethodBeat.i(21211);
                try {
                    JSONObject response1 = response.toJsonObject();
                    // Only a non-null JSON object with Result 0 counts as success; anything else
                    // goes to onError, which only logs.
                    if (response1 != null && response1.optInt("Result") == 0) {
                        // Built on the first success and reused afterwards, with the activity
                        // registered as its author-name listener.
                        if (godBooksNoticeView == null) {
                            godBooksNoticeView = new GodBooksNoticeView(NewBookZoneActivity.this);
                            godBooksNoticeView.setOnTopGodNameChangeListener(NewBookZoneActivity.this);
                        }
                        ArrayList<GodNoticeItem> list = godBooksNoticeView.parseNotices(response1.optJSONObject("Data"));
                        // The page is appended and the tab row and indicator shown only for a
                        // non-empty list; an empty result leaves the screen as a single page.
                        if (list != null && list.size() > 0) {
                            mViewArray.add(godBooksNoticeView);
                            adapter.notifyDataSetChanged();

                            tabLayout.setVisibility(View.VISIBLE);
                            indexIndicator.setVisibility(View.VISIBLE);
                            godBooksNoticeView.setData(list);
                            godBooksNoticeView.bindView(godBooksNoticeView.getData());
                            // Centers the indicator over the left tab before any swipe has
                            // happened.
                            setIndexIndicatorWith(viewPager.getWidth());
                            // Indicator is 56dp wide and 5dp tall with an opaque ARGB color.
                            indexIndicator.setIndicator(DensityUtil.dpToPx(56.0F), DensityUtil.dpToPx(5.0F), 0xffbe0000);
                        }
                    } else {
                        onError(response);
                    }
                } catch (Exception e) {
                    // Parsing or view errors are logged and the screen keeps its current pages.
                    Logger.exception(e);
                }
                AppMethodBeat.o(21211);
            }
        });
        AppMethodBeat.o(22837);
    }



    // 设置指示器的位置
    public void setIndexIndicatorWith(int kScreenWidth) {
        AppMethodBeat.i(22712);
        // Centers the indicator at a quarter of the given width, the middle of the left tab; 1080
        // gives 270.
        indexIndicator.setCenterX(kScreenWidth / 2 / 2);
        AppMethodBeat.o(22712);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(22769);
        switch (v.getId()) {
            case R.id.backBtn:  // 返回键
                finish();
                break;
            case R.id.qdTabView:  // 切换男生女生
                // The menu is rebuilt on each click, then shown 33dp above its default anchored
                // position.
                initPopupWindowView();
                popupWindow.show(v, false, true, Gravity.TOP, 0, DensityUtil.dpToPx(-33.0F));
                break;
            case R.id.new_zone_tv: //新书榜的标签
                currentPage = 0;
                setTabStatus(currentPage);
                viewPager.setCurrentItem(currentPage);
                break;
            case R.id.god_forenotice: //神荐榜的标签
                currentPage = 1;
                setTabStatus(currentPage);
                viewPager.setCurrentItem(currentPage);
                break;
        }
        // Every click is tracked, including ids the switch does not handle.
        AppClickTracker.trackView(v);
        AppMethodBeat.o(22769);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(22647);
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.new_book_zone_layout);
        initColor();
        initView();
        initStatus();
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(22647);
    }

    // 神荐榜首位作者名回调
    @Override
    public void onGodName(String authorStr) {
        AppMethodBeat.i(22808);
        // A null name clears and hides the badge.
        if (authorStr != null) {
            String saveAuthor = QDConfig.getInstance().GetSetting(sex == 0 ?
                    "SettingGodNoticeBoyAuthor" : "SettingGodNoticeGirlAuthor", "");
            // Compares the trimmed name with the name cached for the current sex.
            boolean isEqualAuthor = saveAuthor.equals(authorStr.trim());
            try {
                // A new author is always shown and its flag reset. The same author is shown again
                // only while HasShow is "0", meaning the notice page has not been selected since
                // caching. A bad flag value is caught and logged.
                if (!isEqualAuthor) {
                    setHotAuthorText(authorStr.trim());
                } else {
                    int isShow = Integer.parseInt(QDConfig.getInstance()
                            .GetSetting(sex == 0 ? "SettingGodNoticeBoyHasShow" :
                                    "SettingGodNoticeGirlHasShow", "0"));
                    if (isShow == 0) {
                        hotAuthor.setText("");
                        setHotAuthorText(authorStr.trim());
                    } else {
                        hotAuthor.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        } else {
            hotAuthor.setText("");
            hotAuthor.setVisibility(View.GONE);
        }
        AppMethodBeat.o(22808);
    }

    @Override
    public void onPageSelected(int position) {
        AppMethodBeat.i(22742);
        // Swiping also syncs the tab colors, and each selection reloads that page's data for the
        // current sex.
        currentPage = position;
        setTabStatus(currentPage);
        if (currentPage == 0 && newBookZoneView != null) {
            newBookZoneView.requestData(sex);
        } else if (currentPage == 1 && godBooksNoticeView != null) {
            godBooksNoticeView.loadNotices(sex);
            // Marks the author as seen, so a later onGodName with the same name hides the badge.
            QDConfig.getInstance().SetSetting(sex == 0 ? "SettingGodNoticeBoyHasShow" :
                    "SettingGodNoticeGirlHasShow", "1");
        }
        AppMethodBeat.o(22742);
    }

    /**
     * Indicator movement is handled by the page transformer, so nothing is needed here.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes the focus change to AppMethodBeat along with this activity.
        AppMethodBeat.at(this, hasFocus);
    }
}
