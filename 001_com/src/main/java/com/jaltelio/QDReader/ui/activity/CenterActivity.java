/*
 * Shows a screen of activity categories as swipeable tabs, one embedded browser page per category,
 * with a header that web content can control. On create it builds the views, then fetches the tab
 * list over HTTP; the JSON reply is parsed with Gson into mCategoryList, and only a non-empty list
 * triggers setData, which builds the pager, tab strip and red dots. mWebView is shared state,
 * pointing at the selected tab's web view so the header back button and the hardware back key can
 * step back through that page's history before closing. Web pages reach the header through
 * performCommand, which routes "setHeaderRight" to code that shows a share, refresh, custom-image
 * or text button and binds its click to the page's callback.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.entity.CenterActivityDetail;
import com.jaltelio.QDReader.component.entity.CenterTab;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.other.UpdateDialogController;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.ui.adapter.TypedPagerAdapter;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.fragment.QDBrowserFragment;
import com.jaltelio.QDReader.ui.view.browser.QDBrowser;
import com.jaltelio.QDReader.ui.widget.QDPagerTitleViewWrapper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.sdk.WebView;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.json.JSONObject;

public class CenterActivity extends BaseActivity implements QDBrowser {

    /**
     * Reads mCategoryList when it is constructed, so it must be built only after the list has been
     * filled; it adds one browser page per category, in list order, at index i.
     */
    class CategoryPagerAdapter extends TypedPagerAdapter {
        @Override
        public CharSequence getPageTitleByType(int position) {
            AppMethodBeat.i(20482);
            // A tab's title is the CategoryName of the category at the same index as its page.
            CharSequence txt = mCategoryList.get(position).CategoryName;
            AppMethodBeat.o(20482);
            return txt;
        }

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
            AppMethodBeat.i(20473);
            for (int i = 0; i < mCategoryList.size(); i++) {
                addPage(createFragment(mCategoryList.get(i)), i);
            }
            AppMethodBeat.o(20473);
        }
    }

    private View mBack;
    private QDUIViewPagerIndicator mTabLayout;
    private CategoryPagerAdapter mAdapter;
    private ImageView refreshBtn;
    private ImageView shareBtn;
    private RelativeLayout indicatorLayout;
    private TextView txtView;
    private WebView mWebView;
    private QDViewPager mViewPager;
    public TextView mTitle;
    private QDUIBaseLoadingView pbLoading;
    /**
     * Starts empty and is replaced wholesale by the parsed reply; page index i, tab i and element
     * i always refer to the same category.
     */
    public List<CenterActivityDetail> mCategoryList = new ArrayList<CenterActivityDetail>();
    /**
     * mViewDisplayMode starts at HEADER_TYPE_1, so showIcon takes its plain branch unless the mode
     * is set to HEADER_TYPE_3.
     */
    private int mViewDisplayMode = HEADER_TYPE_1;
    private static final int HEADER_TYPE_1 = 2;
    private static final int HEADER_TYPE_3 = 4;
    /**
     * While false, showIcon leaves icons untinted; when true they are tinted with
     * mTitleStrColorCurrent.
     */
    private boolean mTitleStrColorReset = false;
    private int mTitleStrColorCurrent;
    private int mTitleStrColorStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(19649);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_activities);
        // initView must run before initData, because initData writes to the title, loader,
        // indicator and pager it looks up.
        initView();
        initData();
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(19649);
    }

    private void initView() {
        AppMethodBeat.i(19655);
        mBack = (ImageView) findViewById(R.id.iv_back);
        mTitle = (TextView) findViewById(R.id.browser_title);
        pbLoading = (QDUIBaseLoadingView) findViewById(R.id.pbLoading);
        pbLoading.playAnimationStyle(1);
        mTabLayout = (QDUIViewPagerIndicator) findViewById(R.id.tabLayout);
        mViewPager = (QDViewPager) findViewById(R.id.viewPager);
        indicatorLayout = (RelativeLayout) findViewById(R.id.indicatorLayout);
        txtView = (TextView) findViewById(R.id.btn_text);
        refreshBtn = (ImageView) findViewById(R.id.btn_refresh);
        shareBtn = (ImageView) findViewById(R.id.btn_share);
        // Both the starting and current header colors begin as the a2a color;
        // mTitleStrColorCurrent is the color later given to header text and tinted icons.
        mTitleStrColorStart = mTitleStrColorCurrent = getResources().getColor(R.color.a2a);
        mBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v){
                AppMethodBeat.i(17182);
                // The back arrow first steps back in the current tab's web history; it closes the
                // screen only when there is nothing to go back to or no web view yet.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(17182);
                    return;
                }
                finish();
                AppClickTracker.trackView(v);
                AppMethodBeat.o(17182);
            }
        });
        AppMethodBeat.o(19655);
    }

    private void initData() {
        AppMethodBeat.i(19658);
        mTitle.setText(getString(R.string.kb));
        // Until the tab list arrives only the loader is visible; the tab strip and pager stay
        // hidden so no empty pager is shown.
        pbLoading.setVisibility(View.VISIBLE);
        indicatorLayout.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        getTabs(this, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(20089);
                pbLoading.setVisibility(View.GONE);
                showToast(getString(R.string.bg9));
                AppMethodBeat.o(20089);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(20082);
                if(result != null){
                    try {
                        Gson gson = new Gson();
                        // The reply is converted to a JSON string and mapped onto CenterTab; a
                        // malformed body raises JsonSyntaxException, handled below like a network
                        // error.
                        CenterTab item = gson.fromJson(result.toJsonObject().toString(), CenterTab.class);
                        if (item != null && item.getData() != null) {
                            // A null item or null data leaves mCategoryList as it was, which on
                            // first load is the empty list.
                            mCategoryList = item.getData().getActivityCategoryList();
                        }
                        // With zero categories setData is skipped, so the loader stays visible and
                        // no message is shown; the same happens when result is null.
                        if (mCategoryList.size() > 0) setData();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        pbLoading.setVisibility(View.GONE);
                        showToast(getString(R.string.bg9));
                    }
                }
                AppMethodBeat.o(20082);
            }
        });
        AppMethodBeat.o(19658);
    }

    private void setData() {
        AppMethodBeat.i(19661);
        pbLoading.setVisibility(View.GONE);
        indicatorLayout.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);

        // Building the adapter here, after mCategoryList was set in onSuccess, is what gives it
        // the fetched categories.
        mAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        if (mAdapter.getItem(0) != null) {
            // The cast holds because createFragment only ever makes QDBrowserFragment pages; this
            // points the back handlers at the first tab before any tab is selected.
            mWebView = ((QDBrowserFragment) mAdapter.getItem(0)).getWebView();
        }

        mTabLayout.setStyleHook(new QDUIViewPagerIndicator.StyleHook() {
            @Override
            public IPagerTitleView createTitleView(ColorTransitionPagerTitleView titleView, int position) {
                AppMethodBeat.i(19347);
                QDPagerTitleViewWrapper titleViewWrapper = new QDPagerTitleViewWrapper(CenterActivity.this);
                titleViewWrapper.setPagerTitleView(titleView);
                titleViewWrapper.setSmallDotColor(getResources().getColor(R.color.zm));
                AppMethodBeat.o(19347);
                return titleViewWrapper;
            }

            @Override
            public IPagerIndicator createIndicator(net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator) {
                // Keeps the library's default line indicator unchanged.
                return indicator;
            }
        });
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setAdapter(new com.jaltelio.QDReader.framework.widget.pagerindicator.PagerIndicatorAdapter() {
            @Override
            public Object getTitle(int index) {
                AppMethodBeat.i(18797);
                // Titles come from the pager adapter, so the strip shows each category's
                // CategoryName.
                CharSequence txt = getTitleText(index);
                AppMethodBeat.o(18797);
                return txt;
            }

            public CharSequence getTitleText(int index) {
                AppMethodBeat.i(18793);
                CharSequence txt = mAdapter.getPageTitle(index);
                if (txt != null) {
                    AppMethodBeat.o(18793);
                    return txt;
                }
                AppMethodBeat.o(18793);
                return null;
            }
        });
        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // rebuild their web pages and lose their history.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                AppMethodBeat.i(21237);
                // Each tab switch moves both back handlers to the new tab's web view. Tabs flagged
                // Refresh == 1 reload on every selection, not just the first.
                mWebView = ((QDBrowserFragment) mAdapter.getItem(i)).getWebView();
                // A category with Refresh == 1 is force-refreshed each time its tab is selected.
                if (mCategoryList.get(i).getRefresh() == 1) {
                    ((QDBrowserFragment) mAdapter.getItem(i)).ForceRefresh();
                }
                final IPagerTitleView tv = mTabLayout.getTitleItem(i);
                if (tv instanceof QDPagerTitleViewWrapper) {
                    // Opening a tab stores false under the key categoryId + "_" + userId, e.g.
                    // "7_1001" for category 7 and user 1001, so that tab's dot stays off for this
                    // user afterwards.
                    PreferenceUtils.setBoolean(CenterActivity.this, mCategoryList.get(i).getCategoryId() + "_" + QDUserManager.getInstance().getUserId(), false);
                    ((QDPagerTitleViewWrapper) tv).setShowSmallDot(false);
                }
                AppMethodBeat.o(21237);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // A tab gets a dot only when the server sets RedPointStatus to 1, it is not the first tab
        // (i > 0), and its stored flag is still true, which is the default for a key never
        // written.
        for (int i = 0; i < mCategoryList.size(); i++) {
            if (mCategoryList.get(i).getRedPointStatus() == 1) {
                if (i > 0 && PreferenceUtils.getBoolean(CenterActivity.this, mCategoryList.get(i).getCategoryId() + "_" + QDUserManager.getInstance().getUserId(), true)) {
                    final IPagerTitleView tv = mTabLayout.getTitleItem(i);
                    if (tv instanceof QDPagerTitleViewWrapper) {
                        ((QDPagerTitleViewWrapper) tv).setShowSmallDot(true);
                    }
                }
            }
        }
        AppMethodBeat.o(19661);
    }

    /**
     * Each category becomes a QDBrowserFragment whose arguments carry the category's ActionUrl
     * under "Url" and isShowTop set to false.
     */
    private BasePagerFragment createFragment(CenterActivityDetail item) {
        AppMethodBeat.i(19665);
        QDBrowserFragment fragment = new QDBrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Url", item.ActionUrl);
        bundle.putBoolean("isShowTop", false);
        fragment.setArguments(bundle);
        AppMethodBeat.o(19665);
        return fragment;
    }

    /**
     * The reply is delivered only through listener's onSuccess or onError; this method returns
     * before the request finishes.
     */
    public static void getTabs(Context context, ResultCallback listener) {
        AppMethodBeat.i(19671);
        QDHttpClient httpClient = new QDHttpClient.Builder().build();
        httpClient.get(context.toString(), Urls.getCenterTabsUrl(), listener);
        AppMethodBeat.o(19671);
    }

    public static void start(Context context) {
        AppMethodBeat.i(19646);
        Intent intent = new Intent(context, CenterActivity.class);
        context.startActivity(intent);
        AppMethodBeat.o(19646);
    }

    private void bindTabLayout() {
        AppMethodBeat.i(19669);
        // With five or fewer tabs the strip gets 50dp on both sides and centered titles; with six
        // or more the left side shrinks to 16dp and titles are not centered, so the extra tabs can
        // scroll.
        if (mAdapter.getCount() <= 5) {
            mTabLayout.setPadding(DensityUtil.dpToPx(50.0F), 0, DensityUtil.dpToPx(50.0F), 0);
            mTabLayout.setGravityCenter(true);
        } else {
            mTabLayout.setPadding(DensityUtil.dpToPx(16.0F), 0, DensityUtil.dpToPx(50.0F), 0);
            mTabLayout.setGravityCenter(false);
        }
        AppMethodBeat.o(19669);
    }

    private void bindShareClick(Callback<String> callback, String data) {
        AppMethodBeat.i(19684);
        // The click goes through onShareClicked, which also settles the gift-icon state before
        // passing data to the page's callback.
        shareBtn.setOnClickListener(v -> onShareClicked(callback, data, v));
        AppMethodBeat.o(19684);
    }

    private void bindViewClick(@NonNull View view, Callback<String> callback, String extra) {
        AppMethodBeat.i(19685);
        view.setOnClickListener(v -> {
            AppMethodBeat.i(19688);
            if (callback != null) {
                // The callback always gets code 0 and the extra bound here; every call site shown
                // passes null.
                callback.call(0, extra);
            }
            AppClickTracker.trackView(v);
            AppMethodBeat.o(19688);
        });
        AppMethodBeat.o(19685);
    }

    @Override
    public boolean performCommand(@Nullable String target, @NonNull String action, @Nullable JSONObject param, @Nullable Callback<String> callback) {
        AppMethodBeat.i(19676);
        // Only "setHeaderRight" does anything; any other action is ignored, yet true is returned
        // for every action.
        switch (action) {
            case "setHeaderRight":
                setHeaderRight(param, callback);
                break;
            default:
                break;
        }
        AppMethodBeat.o(19676);
        return true;
    }

    /**
     * 设置头部区域右边自定义按钮的内容(文字或图片)
     * <p>
     * param: icon String 图标名称, extra String 自定义图标地址, text String 如果icon不支持时显示文字；点击时回调callback
     */
    public void setHeaderRight(JSONObject param, Callback<String> callback) {
        AppMethodBeat.i(19681);
        if (param != null) {
            // optString with "" defaults means a missing key acts like an empty value, so an
            // absent icon falls through to the text case.
            String icon = param.optString("icon", "");
            String txt = param.optString("text", "");
            String extra = param.optString("extra", "");
            // Cancels any image load still pending on shareBtn, so a custom image from an earlier
            // call cannot land after a new icon is set.
            com.bumptech.glide.Glide.with(shareBtn.getContext()).clear(shareBtn);
            if ("share".equalsIgnoreCase(icon)) {
                String data = param.optString("shareIconType", "");// share按钮样式
                if (!TextUtils.isEmpty(data)) {
                    switch (data) {
                        case "gift":
                            //红点只需要显示一次就可以了
                            if ("0".equals(QDConfig.getInstance().GetSetting("SettingGiftIconShowed", "0"))) {
                                shareBtn.setImageResource(R.drawable.asl);
                            } else {
                                shareBtn.setImageResource(R.drawable.v7_icon_share_black);
                            }
                            break;
                        case "share":
                        default:
                            shareBtn.setImageResource(R.drawable.v7_icon_share_black);
                            break;
                    }
                } else {
                    shareBtn.setImageResource(R.drawable.v7_icon_share_black);
                }
                // The style is stored on the button so onShareClicked can tell a gift click from a
                // normal share.
                shareBtn.setTag(R.id.tag_view_target, data);
                showIcon(shareBtn, true);
                // The share callback receives null data, not the style string.
                bindShareClick(callback, null);
            } else if ("refresh".equalsIgnoreCase(icon)) {
                showIcon(refreshBtn, true);
                bindViewClick(refreshBtn, callback, null);
            } else if ("custom".equalsIgnoreCase(icon)) {
                showIcon(shareBtn, true);
                YWImageLoader.loadImage(shareBtn, extra);
                bindViewClick(shareBtn, callback, null);
            } else if (!StringUtils2.isBlank(txt)) {
                txtView.setText(txt);
                // The text takes the current header color so it matches the title.
                txtView.setTextColor(mTitleStrColorCurrent);
                txtView.setVisibility(View.VISIBLE);
                bindViewClick(txtView, callback, null);

            }
        }
        AppMethodBeat.o(19681);
    }

    @Nullable
    @Override
    public WebView getWebView() {
        // This activity exposes no web view of its own through this method; the back handlers use
        // mWebView from the selected tab instead.
        return null;
    }

    @Override
    public boolean goBack() {
        return false;
    }

    @Override
    public void onNetworkStateChangeToConnected() {
    }

    @Override
    public void setAutoUpdateImpl(UpdateDialogController updateController) {

    }

    /**
     * imageview可见时为其设置着色
     *
     * @param clearFilter 着色颜色
     */
    private void tintImageView(ImageView imageView, int clearFilter) {
        AppMethodBeat.i(19683);
        // A hidden view is skipped, so callers must make the view visible before tinting it, as
        // showIcon does.
        if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
            // SRC_IN keeps the icon's shape and replaces its colors with the given one.
            imageView.setColorFilter(clearFilter, PorterDuff.Mode.SRC_IN);
        }
        AppMethodBeat.o(19683);
    }

    /**
     * Makes show visible or gone and gives the icons in the varargs the opposite state; called
     * with no extra icons, icons is an empty array and both loops do nothing.
     */
    private void showIcon(ImageView show, boolean showIcon, ImageView... icons) {
        AppMethodBeat.i(19682);
        if (show != null) {
            if (showIcon) {
                show.setVisibility(View.VISIBLE);

                // In HEADER_TYPE_3 mode the icon sits on a semi-transparent black oval and is
                // tinted white, so it stays readable over content behind the header.
                if (mViewDisplayMode == HEADER_TYPE_3) {
                    Drawable drawable = new ShapeDrawable(new OvalShape());
                    ((ShapeDrawable) drawable).getPaint().setColor(0x66000000);
                    show.setBackground(drawable);
                    tintImageView(show, 0xffffffff);
                } else {
                    show.setBackground(null);
                    // Otherwise the background is removed and the icon is tinted with the header
                    // color only after mTitleStrColorReset is set; until then the icon keeps its
                    // own colors.
                    if (mTitleStrColorReset) {
                        tintImageView(show, mTitleStrColorCurrent);
                    }
                }

                if (icons != null) {
                    for (ImageView icon : icons) {
                        icon.setVisibility(View.GONE);
                    }
                }
            } else {
                show.setVisibility(View.GONE);

                if (icons != null) {
                    for (ImageView icon : icons) {
                        icon.setVisibility(View.VISIBLE);
                        if (mViewDisplayMode == HEADER_TYPE_3) {
                            Drawable drawable = new ShapeDrawable(new OvalShape());
                            ((ShapeDrawable) drawable).getPaint().setColor(0x66000000);
                            icon.setBackground(drawable);
                            tintImageView(icon, 0xffffffff);
                        } else {
                            icon.setBackground(null);
                            if (mTitleStrColorReset) {
                                tintImageView(icon, mTitleStrColorCurrent);
                            }
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(19682);
    }

    private void onShareClicked(Callback<String> callback, String data, View v) {
        AppMethodBeat.i(19689);
        String viewTarget = (String) v.getTag(R.id.tag_view_target);
        // Clicking while the gift style is shown records that it was seen, so the gift icon is not
        // chosen again.
        if (viewTarget != null && viewTarget.equals("gift")) {
            QDConfig.getInstance().SetSetting("SettingGiftIconShowed", "1");
        }
        if (callback != null) {
            callback.call(0, data);
        }
        // The button switches to the plain share icon right away, and showIcon reapplies the
        // background and tint for the current mode.
        shareBtn.setImageResource(R.drawable.v7_icon_share_black);
        showIcon(shareBtn, true);
        AppClickTracker.trackView(v);
        AppMethodBeat.o(19689);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(19687);
        // The back key steps through the selected tab's web history first and is consumed; only
        // when there is no history does it fall back to the default handling, which normally
        // closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            AppMethodBeat.o(19687);
            return true;
        }
        boolean onKeyDown = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(19687);
        return onKeyDown;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reports the focus change to the Matrix method tracer after the normal handling.
        AppMethodBeat.at(this, hasFocus);
    }
}
