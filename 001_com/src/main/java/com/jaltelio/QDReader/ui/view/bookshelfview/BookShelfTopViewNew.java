/*
 * Builds the newer bookshelf header: it inflates its layout, keeps references to the filter label,
 * search box, hot-word banner, browser button and the more and helper buttons, and recolors them
 * for the current theme. Callers drive it through the BookshelfFooter methods.
 * setFreeReadingVisible records a theme flag and whether night mode changed, and refreshFooter and
 * updateBrowserButton later read both. showMessage and setMoreVisible choose which of search box,
 * banner or search icon is visible, and setHotWords fills the banner. One main-thread Handler
 * holds the delayed animation load and is cleared on a night-mode change or when the view
 * detaches.
 */
package com.jaltelio.QDReader.ui.view.bookshelfview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.dev.component.pag.FusionImageView;
import com.dev.component.pag.FusionImageViewTarget;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.bannner2.QDUIEasyBanner;
import com.qd.ui.component.widget.bannner2.adapter.BasePagerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.repository.entity.search.SearchHotWordListEntity;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDSearchActivity;
import com.jaltelio.QDReader.ui.view.bookshelfview.base.BookshelfFooter;
import com.jaltelio.QDReader.util.ThemeColorHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.List;

/**
 * 书架头部搜索框（新版）
 */
public class BookShelfTopViewNew extends FrameLayout implements BookshelfFooter {
    // region 1.var&const
    private Context context;
    private TextView filterText;
    private ImageView helperImage;
    private FrameLayout browserButton;
    private ImageView moreButton;
    private View searchButton;
    /**
     * Last listener passed to setonEventClickListener, kept so showMessage can reattach it to
     * chooseLayout after it clears it for the non-search state.
     */
    private View.OnClickListener eventClickListener;
    private ImageView filterArrow;
    private TextView searchText;
    private LinearLayout chooseLayout;

    private QDUIRoundLinearLayout searchLayout;
    private QDUIRoundLinearLayout bannerLayout;
    private ImageView searchIcon;

    private FusionImageView browserAnimView;
    /**
     * Bound to the main looper so the delayed loadBrowserImage runs on the UI thread; its queue is
     * emptied in updateBrowserButton on a theme change and in onDetachedFromWindow.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageView browserImage;
    private QDUIEasyBanner hotWordBanner;
    /**
     * Stays null until setHotWords gets a non-empty list; showMessage shows the banner only when
     * this list has entries.
     */
    private List<SearchHotWordListEntity.WordListBean> hotWords;
    /**
     * Night-mode value seen last, at construction or at the previous setFreeReadingVisible, used
     * to detect a change.
     */
    private int themeType;

    /**
     * Banner pages show the word name of their item in the tvContent view of the item layout.
     */
    private static class BannerAdapter extends BasePagerAdapter<SearchHotWordListEntity.WordListBean> {

        public BannerAdapter(Context context, int resId, List<SearchHotWordListEntity.WordListBean> datas) {
            super(context, resId, datas);
        }

        @Override
        public void convert(BaseViewHolder holder, int position, SearchHotWordListEntity.WordListBean item) {
            AppMethodBeat.i(9806);
            TextView mBannerItemTxt = (TextView) holder.getView(R.id.tvContent);
            mBannerItemTxt.setText(item.getWordName());
            AppMethodBeat.o(9806);
        }
    }
    // endregion

    public BookShelfTopViewNew(Context context){
        this(context, null);
    }

    public BookShelfTopViewNew(Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, and the views are inflated and themed before any
     * BookshelfFooter method can be called.
     */
    public BookShelfTopViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(9798);
        this.context = context;
        initViews();
        AppMethodBeat.o(9798);
    }

    /**
     * Set by the first updateBrowserButton call that is not a theme reset, so the icon reset and
     * the daily animation check run once per instance.
     */
    private boolean browserAnimShown = false;

    /**
     * Returns early when the context is a destroyed Activity. After a night-mode change it stops
     * any pending or running animation and falls back to the tinted static icon. Otherwise, on the
     * first call only, it sets the static icon and, if the stored timestamp is not from today,
     * schedules the animated load.
     */
    private void updateBrowserButton(){
        AppMethodBeat.i(9869);
        if(context != null && context instanceof Activity && ((Activity) context).isDestroyed()){
            AppMethodBeat.o(9869);
            return;
        }
        if(themeChanged){
            DrawableTintHelper.tintViewDrawable(browserImage, ThemeColorHelper.getNightOrThemeColor());
            // Drops a queued loadBrowserImage so it cannot bring the animation back after this
            // reset.
            mainHandler.removeCallbacksAndMessages(null);
            browserAnimView.stop();
            browserImage.setVisibility(VISIBLE);
            browserAnimView.setVisibility(GONE);
            // Cleared so the next call skips the reset and goes on to the browserAnimShown check.
            themeChanged = false;
            AppMethodBeat.o(9869);
            return;
        }
        if(browserAnimShown){
            AppMethodBeat.o(9869);
            return;
        }
        browserAnimShown = true;
        browserImage.setImageResource(R.drawable.vector_browser);
        // The time is saved as a string and read back as a long. Example: a time stored yesterday
        // is not the same day as now, so the load is posted 1000 ms later and the current time is
        // saved, and an instance created later today skips the animation.
        if(!DateUtil.isSameDay(QDConfig.getInstance().GetSettingLong("SettingIsShowBrowserBtnAnim", 0L),System.currentTimeMillis()))
        {
            mainHandler.postDelayed(() -> loadBrowserImage(), 1000);
            QDConfig.getInstance().SetSetting("SettingIsShowBrowserBtnAnim", "" + System.currentTimeMillis());
        }
        AppMethodBeat.o(9869);
    }
    /**
     * Reapplies all themed styling. With newTheme true and teenager mode off, the label and icons
     * take the night-or-theme color; otherwise they take skin color a2a. Search and banner
     * backgrounds use a43 whenever night mode is nonzero, and otherwise a40 or te depending on
     * newTheme. It also refreshes the browser button and the search hint, falling back to string
     * resource we when the configured text is empty.
     */
    private void applyTheme(boolean newTheme){
        AppMethodBeat.i(9920);
        updateBrowserButton();
        String text = QDAppConfigHelper.getBookShelfSearchMsg();
        if (TextUtils.isEmpty(text)) {
            text = getResources().getString(R.string.we);
        }
        searchText.setText(text);
        if(newTheme && !QDAppConfigHelper.isTeenagerModeOn()) {
            filterText.setTextColor(ThemeColorHelper.getNightOrThemeColor());
            DrawableTintHelper.tintViewDrawable(browserImage, ThemeColorHelper.getNightOrThemeColor());
            DrawableTintHelper.tintViewDrawable(filterArrow, ThemeColorHelper.getNightOrThemeColor());
            DrawableTintHelper.tintViewDrawable(moreButton, ThemeColorHelper.getNightOrThemeColor());
            DrawableTintHelper.tintViewDrawable(searchIcon, ThemeColorHelper.getNightOrThemeColor());
        }else{
            filterText.setTextColor(SkinManager2.getColor(R.color.a2a));
            DrawableTintHelper.tintViewDrawable(browserImage, SkinManager2.getColor(R.color.a2a));
            DrawableTintHelper.tintViewDrawable(filterArrow, SkinManager2.getColor(R.color.a2a));
            DrawableTintHelper.tintViewDrawable(moreButton, SkinManager2.getColor(R.color.a2a));
            DrawableTintHelper.tintViewDrawable(searchIcon, SkinManager2.getColor(R.color.a2a));
        }
        if (QDThemeManager.getNightMode() == 0) {
            if (newTheme) {
                searchLayout.setBackgroundColor(getResources().getColor(R.color.a40));
                bannerLayout.setBackgroundColor(getResources().getColor(R.color.a40));
            } else {
                searchLayout.setBackgroundColor(getResources().getColor(R.color.te));
                bannerLayout.setBackgroundColor(getResources().getColor(R.color.te));
            }
        } else {
            searchLayout.setBackgroundColor(getResources().getColor(R.color.a43));
            bannerLayout.setBackgroundColor(getResources().getColor(R.color.a43));
        }
        AppMethodBeat.o(9920);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, so
     * findViewById finds them. themeType is captured before applyTheme(false), so a later
     * setFreeReadingVisible flags themeChanged only if night mode differs from its value at
     * construction.
     */
    private void initViews() {
        AppMethodBeat.i(9832);
        LayoutInflater.from(context).inflate(R.layout.layout_bookshelf_top_new, this, true);
        chooseLayout = findViewById(R.id.btnTopChoose);
        filterText = findViewById(R.id.tvFilter);
        browserButton = findViewById(R.id.btnBrowser);
        moreButton = findViewById(R.id.btnTopMore);
        searchLayout = findViewById(R.id.llSearch);
        searchIcon = findViewById(R.id.ivSearch);
        searchButton = findViewById(R.id.btnTopSearch);
        searchText = findViewById(R.id.tvSearch);
        filterArrow = findViewById(R.id.ivFilterRight);
        helperImage = findViewById(R.id.imgHelper);
        browserImage = findViewById(R.id.browserIv);
        browserAnimView = findViewById(R.id.browserPag);

        hotWordBanner = findViewById(R.id.banner);
        bannerLayout = findViewById(R.id.llBanner);
        themeType = QDThemeManager.getNightMode();
        applyTheme(false);
        AppMethodBeat.o(9832);
    }

    /**
     * Loads the animated resource configured in QDAppConfigHelper into the animation view through
     * Glide. On success the static icon is hidden; on failure the animation view is hidden and the
     * static icon restored. The vector_browser icon serves as the error drawable.
     */
    private void loadBrowserImage(){
        AppMethodBeat.i(10078);
        browserAnimView.setVisibility(VISIBLE);
        FusionImageViewTarget target = new FusionImageViewTarget(browserAnimView, 1){
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                AppMethodBeat.i(9778);
                super.onLoadFailed(errorDrawable);
                browserAnimView.setVisibility(GONE);
                browserImage.setVisibility(VISIBLE);
                AppMethodBeat.o(9778);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                AppMethodBeat.i(9769);
                super.onResourceReady(resource, transition);
                browserImage.setVisibility(GONE);
                browserAnimView.setVisibility(VISIBLE);
                AppMethodBeat.o(9769);
            }
        };
        RequestOptions requestOptions = new RequestOptions()
                .error(getResources().getDrawable(R.drawable.vector_browser));
        Glide.with(context).load(QDAppConfigHelper.getBrowsingHistoryPag())
                .apply(requestOptions)
                .into(target);
        AppMethodBeat.o(10078);
    }

    // region 2.override block
    @Override
    public void refreshFooter() {
        // Reapplies the theme with the flag saved by the last setFreeReadingVisible, which is
        // false until that method has been called.
        AppMethodBeat.i(10036);
        applyTheme(nightMode);
        AppMethodBeat.o(10036);
    }

    /**
     * With search true, the arrow is shown, the saved click listener is restored, and a message
     * equal to string bas counts as the select state. The banner replaces the search box only when
     * teenager mode is off, hot words exist and the banner is not already GONE. Otherwise the
     * select state shows the search box and hides the icon, and any other message does the
     * reverse. With search false, the arrow turns INVISIBLE, keeping its space, and the filter
     * stops reacting to taps.
     */
    @Override
    public void showMessage(boolean search, String message) {
        AppMethodBeat.i(10015);
        filterText.setText(message);
        if(search){
            filterArrow.setVisibility(VISIBLE);
            chooseLayout.setOnClickListener(eventClickListener);
            // message must not be null here, because equals is called on it.
            boolean isSelectState = message.equals(getResources().getString(R.string.bas));
            // The banner must not already be GONE, so once setMoreVisible(true) or the else branch
            // has hidden it, later calls keep it hidden even when hot words exist.
            if(!QDAppConfigHelper.isTeenagerModeOn() && hotWords != null && hotWords.size() > 0 && bannerLayout.getVisibility() != View.GONE){
                searchIcon.setVisibility(GONE);
                searchLayout.setVisibility(GONE);
                bannerLayout.setVisibility(VISIBLE);
            } else {
                searchLayout.setVisibility(isSelectState? VISIBLE : GONE);
                bannerLayout.setVisibility(GONE);
                searchIcon.setVisibility(isSelectState? GONE : VISIBLE);
            }
            // Text size is dimen vf in the select state and dimen vd otherwise, given in pixels.
            filterText.setTextSize(TypedValue.COMPLEX_UNIT_PX,isSelectState?context.getResources().getDimensionPixelSize(R.dimen.vf):context.getResources().getDimensionPixelSize(R.dimen.vd));
        } else {
            filterArrow.setVisibility(INVISIBLE);
            chooseLayout.setOnClickListener(null);
        }
        AppMethodBeat.o(10015);
    }

    /**
     * Holds the newTheme flag last passed to setFreeReadingVisible, which refreshFooter reuses.
     */
    private boolean nightMode;
    /**
     * Set when night mode differs from themeType; the next updateBrowserButton consumes and clears
     * it.
     */
    private boolean themeChanged = false;

    /**
     * The night-mode comparison runs before applyTheme, so the updateBrowserButton call inside
     * applyTheme sees themeChanged during this same call. The background becomes color a39 with
     * newTheme and skin color aj otherwise.
     */
    @Override
    public void setFreeReadingVisible(boolean newTheme) {
        AppMethodBeat.i(9939);
        int nightModeTemp = QDThemeManager.getNightMode();
        if(nightModeTemp!=themeType){
            themeChanged = true;
        }
        themeType = nightModeTemp;
        nightMode = newTheme;
        applyTheme(newTheme);
        setBackgroundColor(newTheme?getResources().getColor(R.color.a39):SkinManager2.getColor(R.color.aj));
        AppMethodBeat.o(9939);
    }

    /**
     * visible true centers chooseLayout with no start margin and sets the label to string cfd. It
     * shows the helper and search icon and hides the arrow, search box, banner and browser button.
     * false shows the browser button and arrow, hides the helper, and aligns chooseLayout to the
     * parent start with a 16 dp margin. It does not bring back the search box or banner;
     * showMessage decides those. The rules change only with RelativeLayout params, and
     * requestLayout applies them.
     */
    @Override
    public void setMoreVisible(boolean visible) {
        AppMethodBeat.i(9971);
        helperImage.setVisibility(visible ? VISIBLE : GONE);
        filterArrow.setVisibility(visible ? GONE : VISIBLE);
        ViewGroup.LayoutParams layoutParams = chooseLayout.getLayoutParams();
        if(visible){
            filterText.setText(context.getResources().getString(R.string.cfd));
            searchLayout.setVisibility(GONE);
            searchIcon.setVisibility(VISIBLE);
            browserButton.setVisibility(GONE);
            bannerLayout.setVisibility(GONE);
            if(layoutParams instanceof RelativeLayout.LayoutParams){
                RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) layoutParams;
                leftParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                leftParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                leftParams.setMarginStart(DensityUtil.dpToPx(0.0F));
                chooseLayout.requestLayout();
            }
        }else{
            browserButton.setVisibility(VISIBLE);
            if(layoutParams instanceof RelativeLayout.LayoutParams){
                RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) layoutParams;
                leftParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                leftParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                leftParams.setMarginStart(DensityUtil.dpToPx(16.0F));
                chooseLayout.requestLayout();
            }
        }
        AppMethodBeat.o(9971);
    }

    /**
     * This layout has no free-reading control, so the wrapper hands callers null.
     */
    @Override
    public View getFreeReadingView(){
        return null;
    }

    @Override
    public View getMoreView(){
        return moreButton;
    }

    /**
     * Cancels a pending delayed animation load so it cannot run after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(10061);
        super.onDetachedFromWindow();
        mainHandler.removeCallbacksAndMessages(null);
        AppMethodBeat.o(10061);
    }

    /**
     * A null or empty list is ignored and leaves the current views unchanged. Otherwise the list
     * is stored, the banner replaces the search box and icon, and autoplay is stopped before the
     * adapter is swapped and restarted after it.
     */
    public void setHotWords(List<SearchHotWordListEntity.WordListBean> mHotWords) {
        AppMethodBeat.i(10054);
        if (mHotWords == null || mHotWords.size() == 0) {
            AppMethodBeat.o(10054);
            return;
        }
        hotWords = mHotWords;
        searchIcon.setVisibility(GONE);
        searchLayout.setVisibility(GONE);
        bannerLayout.setVisibility(VISIBLE);
        hotWordBanner.stopAutoPlay();
        BasePagerAdapter<SearchHotWordListEntity.WordListBean> adapter = new BannerAdapter(getContext(), R.layout.item_banner_bookshelf, hotWords);
        adapter.setOnItemClickListener(new BasePagerAdapter.OnItemClickListener() {
            // Rapid taps reported by ClickGuard are dropped. Otherwise a non-empty word opens the
            // search screen with the word under the HotWord extra. The screen opens only when the
            // context is a BaseActivity, with request code 1039 so that activity receives the
            // result.
            @Override
            public void onItemClick(View view, Object itemObject, int position) {
                AppMethodBeat.i(9958);
                if (ClickGuard.isRapidClick()) {
                    AppMethodBeat.o(9958);
                    return;
                }
                if (itemObject instanceof SearchHotWordListEntity.WordListBean) {
                    SearchHotWordListEntity.WordListBean item = (SearchHotWordListEntity.WordListBean) itemObject;
                    String keyword = item.getWordName();
                    if (!TextUtils.isEmpty(keyword)) {
                        Intent intent = new Intent(getContext(), QDSearchActivity.class);
                        intent.putExtra("HotWord", keyword);
                        if (getContext() instanceof BaseActivity) {
                            ((BaseActivity) getContext()).startActivityForResult(intent, 1039);
                        }
                    }
                }
                AppMethodBeat.o(9958);
            }
        });
        hotWordBanner.setPageAdapter(adapter);
        hotWordBanner.setAutoPlay(true);
        AppMethodBeat.o(10054);
    }
    // endregion

    // region 3.performance click
    @Override
    public void setonEventClickListener(View.OnClickListener clickListener) {
        // One listener serves the filter, browser, more, search and helper views, so it must tell
        // them apart by the clicked view.
        AppMethodBeat.i(10022);
        eventClickListener = clickListener;
        chooseLayout.setOnClickListener(clickListener);
        browserButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        helperImage.setOnClickListener(clickListener);
        AppMethodBeat.o(10022);
    }
    // endregion

}
