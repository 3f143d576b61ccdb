package com.jaltelio.QDReader.comic.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.color.ComicLayoutRes;
import com.jaltelio.QDReader.color.SizedCache;
import com.jaltelio.QDReader.color.StringResources;
import com.jaltelio.QDReader.color.ViewIds;
import com.jaltelio.QDReader.comic.download.ComicPicLoader;
import com.jaltelio.QDReader.comic.entity.ComicSection;
import com.jaltelio.QDReader.comic.entity.ComicSectionPicInfo;
import com.jaltelio.QDReader.comic.scroller.DalsaTorScrollReaderHelper;
import com.jaltelio.QDReader.comic.scroller.DalsaTorScrollReaderListView;
import com.jaltelio.QDReader.comic.util.ComicNetworkUtil;
import com.jaltelio.QDReader.comic.util.ValueAnimation;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.StatusBarUtils;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * The portrait comic reader: the pictures scrolled top to bottom (read mode 0), or one page at a
 * time, turned left to right (1) or right to left (2). The reader menu switches the mode and the
 * landscape screen. It lays out the same views as the landscape screen (its layout).
 */
public class DalsaTorReadingVerticalActivity extends DalsaTorReadingBaseActivity implements View.OnClickListener {

    /** The read mode last chosen in the reader menu. */
    private static final String SETTING_READ_MODE = "SettingComicReadMode";

    /** A page of the page modes: its picture and the view it is shown in (the page view's tag). */
    public static class ComicPageHolder {
        public ImageView imageView;
        public ComicSectionPicInfo picInfo;
    }

    /** Set by the reader menu while it switches the read mode. */
    public boolean flagSwitchReadMode;

    private final PageAdapter pageAdapter = new PageAdapter();

    private final ValueAnimation.AnimationUpdateListener<Integer> animationUpdateListener = this::onBarAnimationUpdate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ComicLayoutRes.comic_land_reading_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideSystemBar(getWindow().getDecorView());
        readMode = parseMode(QDConfig.getInstance().GetSetting(SETTING_READ_MODE, "0"));
        initView();
        mTopBarAnim = new ValueAnimation<>(0, mTopBarOffset, animationUpdateListener);
        mTopBarAnim.setDuration(350L);
        mTopBarAnim.setAnimationListener(animationListener);
        mBottomBarAnim = new ValueAnimation<>(0, mBottomBarOffset, animationUpdateListener);
        mBottomBarAnim.setDuration(350L);
    }

    private static int parseMode(String mode) {
        try {
            int value = Integer.parseInt(mode);
            return value >= 0 && value <= 2 ? value : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Shows the comic in the given read mode at the picture being read, and keeps the mode for
     * the next comic. A strip comic (type 1) is only scrolled.
     */
    public void switchReadMode(int mode) {
        readMode = mode;
        QDConfig.getInstance().SetSetting(SETTING_READ_MODE, String.valueOf(mode));
        if (rs != null && rs.pageList != null) {
            showPictures();
        }
        flagSwitchReadMode = false;
    }

    @Override
    protected void startToRead() {
        showPictures();
        hideLoading();
        addComicToHistory();
    }

    private void showPictures() {
        if (rs.currentSection == null || rs.pageList == null) {
            showLoadingFail("数据不全,请重试", -1, true);
            return;
        }
        if (rs.comic != null && rs.comic.type == 1) {
            readMode = 0;
        }
        if (readMode == 0) {
            showScrollList();
        } else {
            showPager();
        }
    }

    private void showScrollList() {
        if (viewReaderPager != null) {
            viewReaderPager.setVisibility(View.GONE);
        }
        if (scrollReaderPager == null) {
            View list = findViewById(ViewIds.scroll_reader_page);
            if (!(list instanceof DalsaTorScrollReaderListView)) {
                return;
            }
            scrollReaderPager = (DalsaTorScrollReaderListView) list;
            scrollReaderPager.setOnComicPageChangeListener(scrollReaderPageChangedListener);
            scrollReaderPager.setOnComicTouchListener(scrollReaderTouchListener);
            scrollReaderPager.setDividerHeight(rs.comic != null && rs.comic.type == 1 ? 0 : 10);
            mDalsaTorScrollReaderHelper = new DalsaTorScrollReaderHelper(scrollReaderPager, this, screenWidth);
        }
        scrollReaderPager.setVisibility(View.VISIBLE);
        mDalsaTorScrollReaderHelper.setData(rs.pageList, rs.currentSection.sectionId, rs.currentIndex);
    }

    private void showPager() {
        if (scrollReaderPager != null) {
            scrollReaderPager.setVisibility(View.GONE);
        }
        if (viewReaderPager == null) {
            // The layout has no pages: the pictures are scrolled.
            readMode = 0;
            showScrollList();
            return;
        }
        viewReaderPager.setVisibility(View.VISIBLE);
        if (viewReaderPager.getAdapter() != pageAdapter) {
            viewReaderPager.setAdapter(pageAdapter);
            viewReaderPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    onPageShown(position);
                }
            });
        }
        pageAdapter.notifyDataSetChanged();
        viewReaderPager.setCurrentItem(pageAdapter.positionOf(rs.currentSection.sectionId, rs.currentIndex), false);
    }

    /** A page came into view: the reading state follows it. */
    private void onPageShown(int position) {
        List<ComicSectionPicInfo> pages = rs.pageList;
        if (pages == null || position < 0 || position >= pages.size()) {
            return;
        }
        onPicShown(pageAdapter.picAt(position));
    }

    /** The pages of a section loaded on (in either mode) are added to the pager too. */
    @Override
    protected void onPicShown(ComicSectionPicInfo picInfo) {
        int before = rs.pageList == null ? 0 : rs.pageList.size();
        super.onPicShown(picInfo);
        int added = (rs.pageList == null ? 0 : rs.pageList.size()) - before;
        if (added > 0 && viewReaderPager != null && viewReaderPager.getAdapter() == pageAdapter) {
            int current = viewReaderPager.getCurrentItem();
            pageAdapter.notifyDataSetChanged();
            if (readMode == 2 && viewReaderPager.getVisibility() == View.VISIBLE) {
                // Right to left: the new pages come in front, the page read moves on by as many.
                viewReaderPager.setCurrentItem(current + added, false);
            }
        }
    }

    @Override
    protected void preloadPicsSuccess() {
        rs.setCurrentIndex(0);
        showPictures();
        com.jaltelio.QDReader.comic.bll.helper.ComicPreloadHelper.onPreloadSuccess(this);
    }

    @Override
    protected void handleRecommendPage(int count) {
    }

    @Override
    protected void checkNextOrPreSectionBtnState() {
    }

    @Override
    public void handleRecommendPageFavStatus() {
    }

    @Override
    protected void fixBottomBarByNavigationMargin() {
        FrameLayout.LayoutParams params = barParams(mBottomBar);
        if (params != null) {
            params.bottomMargin = -mBottomBarOffset;
            mBottomBar.setLayoutParams(params);
        }
    }

    @Override
    protected void fixTopBarInitMargin() {
        FrameLayout.LayoutParams params = barParams(mTopBar);
        if (params != null) {
            params.topMargin = -mTopBarOffset;
            mTopBar.setLayoutParams(params);
        }
    }

    private static FrameLayout.LayoutParams barParams(View bar) {
        return bar != null && bar.getLayoutParams() instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) bar.getLayoutParams() : null;
    }

    @Override
    public boolean barIsShowed() {
        return mTopBar != null && mTopBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showBar() {
        mTopBar.setVisibility(View.VISIBLE);
        mTopBar.startAnimation(mTopBarAnim);
        mBottomBar.startAnimation(mBottomBarAnim);
    }

    @Override
    public void hideBar() {
        mTopBar.startAnimation(mTopBarAnim);
        mBottomBar.startAnimation(mBottomBarAnim);
    }

    @Override
    protected void destroyBarRelated() {
        mTopBar.setVisibility(View.GONE);
    }

    @Override
    protected void layoutToolBar() {
        FrameLayout.LayoutParams top = barParams(mTopBar);
        if (top != null) {
            top.topMargin = needDestroy ? -mTopBarOffset : 0;
            mTopBar.setLayoutParams(top);
        }
        FrameLayout.LayoutParams bottom = barParams(mBottomBar);
        if (bottom != null) {
            bottom.bottomMargin = needDestroy ? -mBottomBarOffset : 0;
            mBottomBar.setLayoutParams(bottom);
        }
    }

    /** Each frame moves a bar by the change since the last one: in when showing, out when hiding. */
    private void onBarAnimationUpdate(ValueAnimation<Integer> animation, float time, Integer frame, Transformation t) {
        if (!isInAnimating) {
            return;
        }
        if (animation == mTopBarAnim) {
            int offset = frame - topAnimLastValue;
            topAnimLastValue = frame;
            mTopBar.offsetTopAndBottom(needDestroy ? -offset : offset);
        } else if (animation == mBottomBarAnim) {
            int offset = frame - bottomAnimLastValue;
            bottomAnimLastValue = frame;
            mBottomBar.offsetTopAndBottom(needDestroy ? offset : -offset);
        }
    }

    @Override
    public void showMenu() {
        toggleBar();
        if (mBottomMenu == null) {
            mBottomMenu = new ReaderMenuDialog(this, 0, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (stateBarTop != null) {
                        stateBarTop.setVisibility(View.GONE);
                    }
                }
            }, rs.comicId);
        }
        mNeedShowMenuOnHideTools = true;
        if (stateBarTop != null) {
            stateBarTop.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.section_layout) {
            showContent();
        } else if (id == ViewIds.setting_layout) {
            showMenu();
        } else if (id == ViewIds.imgDownload) {
            if (ComicNetworkUtil.checkNetwork(this)) {
                if (rs.comic != null && rs.comic.isDiscountFree()) {
                    QDToast.show(this, getString(StringResources.comic_limit), Toast.LENGTH_SHORT);
                } else if (app != null) {
                    app.getComicRepository().getActions().showOrderDialog(this, generComicInfo());
                }
                toggleBar();
            }
        } else if (id == ViewIds.imgPingLun) {
            if (rs.comic != null && app != null) {
                app.getComicRepository().getActions().openBookCircle(this, rs.comicId, rs.comic.getComicName());
                toggleBar();
            }
        } else if (id == ViewIds.switch_light_layout) {
            switchBrightnessMode();
        }
        AppClickTracker.trackView(v);
    }

    @Override
    public void showSystemBar(View decorView) {
        StatusBarUtils.setTranslucentStatus(this, false);
    }

    @Override
    public void hideSystemBar(View decorView) {
        StatusBarUtils.setTranslucentStatus(this, true);
    }

    @Override
    @Subscribe
    public void handleMenuEvent(SizedCache event) {
        super.handleMenuEvent(event);
        // Menu type 1 flips eye protection in the reader settings and applies it.
        if (event.getType() == 1 && app != null) {
            boolean eyeIsOn = app.getSettingManager().getReadSetting().isEyeProtect();
            app.getSettingManager().getReadSetting().setEyeProtect(!eyeIsOn);
            showEyeProtection(!eyeIsOn);
        }
    }

    /** The pages of the page modes: left to right in mode 1, right to left in mode 2. */
    private class PageAdapter extends PagerAdapter implements ComicPicLoader.Callback {

        ComicSectionPicInfo picAt(int position) {
            List<ComicSectionPicInfo> pages = rs.pageList;
            return readMode == 2 ? pages.get(pages.size() - 1 - position) : pages.get(position);
        }

        int positionOf(String sectionId, int index) {
            List<ComicSectionPicInfo> pages = rs.pageList;
            for (int i = 0; i < pages.size(); i++) {
                ComicSectionPicInfo pic = pages.get(i);
                if (TextUtils.equals(pic.sectionId, sectionId) && pic.index == index) {
                    return readMode == 2 ? pages.size() - 1 - i : i;
                }
            }
            return 0;
        }

        @Override
        public int getCount() {
            return rs == null || rs.pageList == null ? 0 : rs.pageList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ComicPageHolder holder = new ComicPageHolder();
            holder.picInfo = picAt(position);
            holder.imageView = new ImageView(DalsaTorReadingVerticalActivity.this);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.imageView.setTag(holder);
            holder.imageView.setOnClickListener(v -> toggleBar());
            holder.imageView.setImageBitmap(holder.picInfo.bitmap);
            container.addView(holder.imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (holder.picInfo.bitmap == null) {
                ComicSection section = findSection(holder.picInfo.sectionId);
                ComicPicLoader.load(holder.picInfo, section != null && section.payType == 1, screenWidth, this);
            }
            return holder.imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            if (view.getTag() instanceof ComicPageHolder) {
                ((ComicPageHolder) view.getTag()).imageView.setImageDrawable(null);
            }
            container.removeView(view);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // The pages move when a section is added in front (right to left): all are laid again.
            return POSITION_NONE;
        }

        @Override
        public void onPicLoaded(ComicSectionPicInfo picInfo) {
            if (viewReaderPager == null) {
                return;
            }
            for (int i = 0; i < viewReaderPager.getChildCount(); i++) {
                Object tag = viewReaderPager.getChildAt(i).getTag();
                if (tag instanceof ComicPageHolder && ((ComicPageHolder) tag).picInfo.equals(picInfo)) {
                    ((ComicPageHolder) tag).imageView.setImageBitmap(picInfo.bitmap);
                }
            }
        }

        @Override
        public void onPicFailed(ComicSectionPicInfo picInfo, String message) {
            // The page stays empty; it is asked for again when it is laid again.
        }
    }
}
