/*
 * Landscape comic reader screen that runs fullscreen with a translucent status bar. It shows pages
 * in a scrolling list in place of the pager it hides, and slides its top and bottom tool bars in
 * and out. Bar motion comes from two ValueAnimations that share one update callback, with
 * needDestroy choosing the direction and layoutToolBar setting the resting margins. Notch padding
 * is applied once in onCreate, or on every insets dispatch through ComicLandInsetsListener when
 * NotchHelper.isAndroidP() holds. onCreate sets the layout before initView and applies padding
 * last, because that padding touches mTopBar and mBottomLayout.
 */
package com.jaltelio.QDReader.comic.ui;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.color.ComicLayoutRes;
import com.jaltelio.QDReader.color.SizedCache;
import com.jaltelio.QDReader.color.StringResources;
import com.jaltelio.QDReader.color.ViewIds;
import com.jaltelio.QDReader.comic.scroller.DalsaTorScrollReaderHelper;
import com.jaltelio.QDReader.comic.scroller.DalsaTorScrollReaderListView;
import com.jaltelio.QDReader.comic.util.ComicNetworkUtil;
import com.jaltelio.QDReader.comic.util.ComicTimeUtil;
import com.jaltelio.QDReader.comic.util.ValueAnimation;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.StatusBarUtils;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.SimpleDateFormat;

/**
 * 横版activity
 */
public class DalsaTorReadingLandActivity extends DalsaTorReadingBaseActivity implements View.OnClickListener {
    private static final String TAG = "DalsaTorReadingLandActivity";

    /**
     * Routes frames from both bar animations to onBarAnimationUpdate, which tells them apart by
     * object identity.
     */
    ValueAnimation.AnimationUpdateListener<Integer> animationUpdateListener = (animation, fraction, integer, transformation) -> onBarAnimationUpdate(animation, fraction, integer, transformation);

    public DalsaTorReadingLandActivity() {
        AppMethodBeat.i(85638);
        AppMethodBeat.o(85638);
    }

    @Override
    protected void initView(){
        AppMethodBeat.i(85658);
        super.initView();
        AppMethodBeat.o(85658);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(85647);
        super.onCreate(savedInstanceState);
        setContentView(ComicLayoutRes.comic_land_reading_activity);
        // The fullscreen flag hides the status bar, and hideSystemBar then makes it translucent
        // through StatusBarUtils.
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideSystemBar(getWindow().getDecorView());
        getWindow().setBackgroundDrawable(null);
        initView();
        initAnim();
        // With the listener, the padding is recomputed on each insets dispatch; otherwise it is
        // applied once, right here.
        if (NotchHelper.isAndroidP()){
            ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(),new ComicLandInsetsListener(this));
        }else {
            fitWindowInsets();
        }
        AppMethodBeat.o(85647);
    }

    /**
     * Shifts the bottom layout and the top bar right by the notch's left inset. For example, a
     * left inset of 80 px gives both views a left padding of 80 and sets their other paddings to
     * 0. Nothing changes when there is no notch or no rect.
     */
    private void fitWindowInsets(){
        AppMethodBeat.i(85654);
        if (NotchHelper.hasNotch(this)){
            Rect rect = NotchHelper.getNotchInsets(this);
            if (rect != null){
                int left = rect.left;
                mBottomLayout.setPadding(left,0,0,0);
                mTopBar.setPadding(left,0,0,0);
            }
        }
        AppMethodBeat.o(85654);
    }

    /**
     * Called by ComicLandInsetsListener. The passed insets are not read, because the padding comes
     * from NotchHelper, and they are returned unchanged.
     */
    public WindowInsetsCompat applyWindowInsets(View view,WindowInsetsCompat windowInsetsCompat){
        handleWindowInsets(view,windowInsetsCompat);
        return windowInsetsCompat;
    }

    private WindowInsetsCompat handleWindowInsets(View v,WindowInsetsCompat insets){
        AppMethodBeat.i(85746);
        fitWindowInsets();
        AppMethodBeat.o(85746);
        return insets;
    }

    @Override
    protected void startToRead(){
        AppMethodBeat.i(85677);

        initData();

        // 限免倒计时显示
        if (rs != null && rs.comic != null) {
            long currentTime = System.currentTimeMillis();
            long dueTime = rs.comic.getDiscountend();
            // The toast appears only while the discount end time is still ahead and the comic is
            // on the bookshelf.
            if (currentTime < dueTime && isInBookShelf(rs.comic.getCmId())) {
                // 时长剩余多少时间
                String timeGap = ComicTimeUtil.getRemainingTimeText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(rs.comic.getDiscountend()));

                QDToast.show(this, "限时免费，" + timeGap, Toast.LENGTH_SHORT);
            }
        }
        AppMethodBeat.o(85677);
    }

    @Override
    protected void fixBottomBarByNavigationMargin() {
        AppMethodBeat.i(85688);
        // Pushes the bottom bar below the screen by its full offset; an offset of 120 gives a
        // bottomMargin of -120. The long value is narrowed to int.
        long bottomMargin = mBottomBarOffset;
        FrameLayout.LayoutParams mBottomBarLayoutParams = (FrameLayout.LayoutParams) mBottomBar.getLayoutParams();
        mBottomBarLayoutParams.bottomMargin = (int) -bottomMargin;
        mBottomBar.setLayoutParams(mBottomBarLayoutParams);
        AppMethodBeat.o(85688);
    }

    /**
     * Left empty, so the landscape top bar keeps its layout margin.
     */
    @Override
    protected void fixTopBarInitMargin() {
    }


    /**
     * Moves display from the pager to the scroll list. The first call, or a call after a reopen,
     * builds a fresh helper and loads the page list. Later calls only scroll to the current
     * section and index.
     */
    private void initScrollListView(){
        AppMethodBeat.i(85674);
        if (viewReaderPager != null) {
            // 原viewpager 进行加载回收
            viewReaderPager.setVisibility(View.GONE);
            int count = viewReaderPager.getChildCount();
            for (int i = 0; i < count; i++) {
                View childAt = viewReaderPager.getChildAt(i);
                Object tag = childAt.getTag();
                if (tag instanceof DalsaTorReadingVerticalActivity.ComicPageHolder) {
                    DalsaTorReadingVerticalActivity.ComicPageHolder holder = (DalsaTorReadingVerticalActivity.ComicPageHolder) tag;
                    holder.imageView.setImageDrawable(null);
                }
            }
        }

        boolean needInitAdapter = false;
        // The list is looked up and wired only once; later calls reuse the same view and
        // listeners.
        if (scrollReaderPager == null) {
            scrollReaderPager = ( DalsaTorScrollReaderListView ) findViewById(ViewIds.scroll_reader_page);
            scrollReaderPager.setOnComicPageChangeListener(scrollReaderPageChangedListener);
            scrollReaderPager.setOnComicTouchListener(scrollReaderTouchListener);
            if (rs.comic != null) {
                // Comics of type 1 get no gap between pages; any other type gets a divider of 10.
                int dividerHeight = rs.comic.type == 1 ? 0 : 10;
                scrollReaderPager.setDividerHeight(dividerHeight);
            }
            mDalsaTorScrollReaderHelper = new DalsaTorScrollReaderHelper(scrollReaderPager, this, screenWidth);
            needInitAdapter = true;
        }

        // A reopen drops the old adapter and helper so the data loads again from scratch. The flag
        // is cleared so this happens only once per reopen.
        if (reopenReader) {
            scrollReaderPager.setAdapter(null);
            mDalsaTorScrollReaderHelper = new DalsaTorScrollReaderHelper(scrollReaderPager, this, screenWidth);
            reopenReader = false;
            needInitAdapter = true;
        }

        scrollReaderPager.setVisibility(View.VISIBLE);
        // Loading needs the page list and a current section with a non-null id; otherwise a
        // load-failure message is shown.
        if (rs != null && rs.pageList != null && rs.currentSection != null && rs.currentSection.sectionId != null) {
            if (needInitAdapter) {
                mDalsaTorScrollReaderHelper.setData(rs.pageList, rs.currentSection.sectionId, rs.currentIndex);
            } else {
                mDalsaTorScrollReaderHelper.scrollTo(rs.currentSection.sectionId, rs.currentIndex);
            }

            hideLoading();
        } else {
            showLoadingFail("数据不全,请重试", -1, true);
        }
        AppMethodBeat.o(85674);
    }

    /**
     * Builds the scroll list, then hides the loading view, then records the comic in reading
     * history.
     */
    private void initData(){
        AppMethodBeat.i(85685);
        initScrollListView();
        hideLoading();
        addComicToHistory();
        AppMethodBeat.o(85685);
    }

    /**
     * After preloading, both the stored index and the list position are set to page 0 of the
     * current section before ComicPreloadHelper is notified.
     */
    @Override
    protected void preloadPicsSuccess() {
        AppMethodBeat.i(85717);
        rs.setCurrentIndex(0);
        mDalsaTorScrollReaderHelper.scrollTo(rs.currentSection.sectionId, 0);
        com.jaltelio.QDReader.comic.bll.helper.ComicPreloadHelper.onPreloadSuccess(this);
        AppMethodBeat.o(85717);
    }

    /**
     * These hooks are empty in landscape mode.
     */
    @Override
    protected void handleRecommendPage(int count) {

    }

    @Override
    protected void checkNextOrPreSectionBtnState() {
    }

    @Override
    public void handleRecommendPageFavStatus() {

    }

    /**
     * Each bar animates a value from 0 to its offset over 350 ms. Only the top animation carries
     * animationListener, so end-of-animation handling is tied to the top bar.
     */
    private void initAnim(){
        AppMethodBeat.i(85682);
        mTopBarAnim = new ValueAnimation<>(0,mTopBarOffset,animationUpdateListener);
        mTopBarAnim.setDuration(350L);
        mTopBarAnim.setAnimationListener(animationListener);
        mBottomBarAnim = new ValueAnimation<>(0,mBottomBarOffset,animationUpdateListener);
        mBottomBarAnim.setDuration(350L);
        AppMethodBeat.o(85682);
    }


    @Override
    public boolean barIsShowed(){
        boolean result;
        AppMethodBeat.i(85702);
        result = mTopBar!=null&&mTopBar.getVisibility() == View.VISIBLE;
        AppMethodBeat.o(85702);
        return result;
    }

    /**
     * The top bar is made visible before it slides in; the bottom bar's visibility is left as it
     * is.
     */
    @Override
    public void showBar() {
        AppMethodBeat.i(85694);
        mTopBar.setVisibility(View.VISIBLE);
        mTopBar.startAnimation(mTopBarAnim);
        mBottomBar.startAnimation(mBottomBarAnim);
        AppMethodBeat.o(85694);
    }

    @Override
    public void hideBar() {
        AppMethodBeat.i(85697);
        mTopBar.startAnimation(mTopBarAnim);
        mBottomBar.startAnimation(mBottomBarAnim);
        scrollReaderPager.setDrawingCacheEnabled(false);
        AppMethodBeat.o(85697);
    }

    @Override
    protected void destroyBarRelated() {
        AppMethodBeat.i(85701);
        mTopBar.setVisibility(View.GONE);
        AppMethodBeat.o(85701);
    }

    @Override
    public void showMenu() {
        // Toggles the bars and creates the menu dialog only on first use. It sets
        // mNeedShowMenuOnHideTools rather than showing the dialog here. stateBarTop is shown now
        // and hidden again when the dialog is dismissed.
        AppMethodBeat.i(85700);
        toggleBar();
        if (mBottomMenu == null) {
            mBottomMenu = new ReaderMenuDialog(this, 1,
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            AppMethodBeat.i(97458);
                            if (null != stateBarTop) {
                                stateBarTop.setVisibility(View.GONE);
                            }
                            AppMethodBeat.o(97458);
                        }
                    }, rs.comicId);
        }

        mNeedShowMenuOnHideTools = true;

        if (null != stateBarTop) {
            stateBarTop.setVisibility(View.VISIBLE);
        }

        AppMethodBeat.o(85700);
    }

    /**
     * Turns absolute animation values into per-frame moves: frames of 0, 30 and 70 give moves of
     * 30 and then 40. When needDestroy is false, the top bar moves down and the bottom bar up;
     * when it is true, both directions reverse. Frames arriving while isInAnimating is false are
     * ignored. The last-value fields must start at the animation's start value, or the first move
     * jumps.
     */
    private void onBarAnimationUpdate(ValueAnimation v,float value,Integer frame,Transformation t){
        AppMethodBeat.i(85744);
        if (isInAnimating){
            if (v == mTopBarAnim){
                int offset = frame - topAnimLastValue;
                topAnimLastValue = frame;
                mTopBar.offsetTopAndBottom(needDestroy?-offset:offset);
            }else{
                if (v == mBottomBarAnim){
                    int offset = frame - bottomAnimLastValue;
                    bottomAnimLastValue = frame;
                    mBottomBar.offsetTopAndBottom(needDestroy?offset:-offset);
                }
            }
        }
        AppMethodBeat.o(85744);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(85713);
        int id = v.getId();
        if (id == ViewIds.section_layout) { //  目录
            showContent();
        } else if (id == ViewIds.setting_layout) { // 打开底部菜单
            showMenu();
        } else if (id == ViewIds.imgDownload) { // 打开下载dialog
            // Without a network, the click is tracked and the method returns early, so the bars
            // are left as they are.
            if (!ComicNetworkUtil.checkNetwork(this)) {
                AppClickTracker.trackView(v);
                AppMethodBeat.o(85713);
                return;
            }
            // 是否限时免费
            if (rs != null && rs.comic != null && rs.comic.isDiscountFree()) {
                QDToast.show(this, getString(StringResources.comic_limit), Toast.LENGTH_SHORT);
            } else {
                app.getComicRepository().getActions().showOrderDialog(this, generComicInfo());
            }
            toggleBar();
        } else if (id == ViewIds.imgPingLun) { // 打开评论列表
            // The comment list opens, and the bars toggle, only when comic data is present.
            if (rs != null && rs.comic != null) {
                app.getComicRepository().getActions().openBookCircle(this, rs.comicId, rs.comic.getComicName());
                toggleBar();
            }
        } else if (id == ViewIds.switch_light_layout) { // 切换亮度模式
            switchBrightnessMode();
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(85713);
    }

    /**
     * Showing turns status bar translucency off and hiding turns it on. Neither method uses the
     * decor view argument.
     */
    @Override
    @TargetApi(19)
    public void showSystemBar(View mDecorView) {
        AppMethodBeat.i(85727);
        StatusBarUtils.setTranslucentStatus(this, false);
        AppMethodBeat.o(85727);
    }

    @Override
    @TargetApi(19)
    public void hideSystemBar(View mDecorView) {
        AppMethodBeat.i(85730);
        StatusBarUtils.setTranslucentStatus(this, true);
        AppMethodBeat.o(85730);
    }

    @Override
    @Subscribe
    public void handleMenuEvent(SizedCache event) {
        AppMethodBeat.i(85737);
        super.handleMenuEvent(event);
        // Event type 1 flips the stored eye-protection setting and applies the new value at once.
        if (event.getType() == 1) {
            boolean eyeIsOn = app.getSettingManager().getReadSetting().isEyeProtect();
            app.getSettingManager().getReadSetting().setEyeProtect(!eyeIsOn);
            showEyeProtection(!eyeIsOn);
        }
        AppMethodBeat.o(85737);
    }

    @Override
    protected void layoutToolBar() {
        AppMethodBeat.i(85723);
        FrameLayout.LayoutParams layoutParamsTop = (FrameLayout.LayoutParams) mTopBar.getLayoutParams();
        if(layoutParamsTop!=null){
            // When needDestroy is true, both bars are parked off screen by their offsets; a top
            // offset of 100 gives a topMargin of -100. When it is false, both margins go back to
            // 0.
            layoutParamsTop.topMargin = needDestroy?-mTopBarOffset:0;
            mTopBar.setLayoutParams(layoutParamsTop);
        }
        FrameLayout.LayoutParams layoutParamsBot = (FrameLayout.LayoutParams) mBottomBar.getLayoutParams();
        if(layoutParamsBot!=null){
            layoutParamsBot.bottomMargin = needDestroy?-mBottomBarOffset:0;
            mBottomBar.setLayoutParams(layoutParamsBot);
        }
        AppMethodBeat.o(85723);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reports the focus change to AppMethodBeat after the default handling.
        AppMethodBeat.at(this, hasFocus);
    }


}
