/*
 * Builds and drives the reader's overlay menu: a top bar of action buttons, a bottom bar with a
 * chapter seek bar and shortcut tiles, short-lived chapter tips, a vote banner and a four-column
 * "more" popup. onWindowInsetsChanged opens it (insets, margins, theme, refreshMenuState,
 * slide-in) and setUnlocked closes it. Most clicks become numbered events sent through postEvent
 * or postEventWithArgs. Page, chapter and login questions go to readerMenuListener. Bookmark
 * lookups run on the IO pool and report back through eventHandler. The loaders and the popup
 * builder share hasBookmark, updateNoticeStatus, the chapter progress pair and readMenuData.
 */
package com.jaltelio.QDReader.readerengine.view.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.qd.ui.component.alpha.QDUIAlphaImageView;
import com.qd.ui.component.alpha.QDUIAlphaTextView;
import com.qd.ui.component.helper.NavigationBarHelper;
import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.util.ColorHelper;
import com.qd.ui.component.util.CommonUtils;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.loading.QDUITipLoadingView;
import com.qd.ui.component.widget.popupwindow.ActionItem;
import com.qd.ui.component.widget.popupwindow.PopupItem;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.qd.ui.component.widget.popupwindow.TwoPartTitleItem;
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout;
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.ExposureTracker;
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.bus.IntParam;
import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.component.bll.manager.BookApiManager;
import com.jaltelio.QDReader.component.bll.manager.BookMarkManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.util.ColorUtil;
import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;
import com.jaltelio.QDReader.core.util.ActivityStateUtils;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.customerview.SmallDotsView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.InteractionNew;
import com.jaltelio.QDReader.repository.entity.MonthTicketActivityBar;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.repository.entity.QDLocalBookMarkItem;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.repository.entity.ReadMenuAd;
import com.jaltelio.QDReader.repository.entity.ReadMenuData;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.res.AnimRes;
import com.jaltelio.QDReader.res.ColorRes2;
import com.jaltelio.QDReader.res.DrawableIds;
import com.jaltelio.QDReader.res.LayoutRes2;
import com.jaltelio.QDReader.res.ReaderComponents;
import com.jaltelio.QDReader.res.StringResources;
import com.jaltelio.QDReader.res.StyleIds;
import com.jaltelio.QDReader.res.ViewIds;
import com.jaltelio.QDReader.reader.bridge.PermissionChecker;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.resources.ResourceHub;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * One onClick serves every view bound here. It tells them apart by view id, so a new button needs
 * both a listener registration and a branch in onClick. Fields such as bookItem, activity,
 * popupWindow, eventHandler and animation are not declared here and come from BaseReaderMenu.
 */
public class QDReaderMenuView extends BaseReaderMenu implements View.OnClickListener {
    private TextView chapterNameText;
    private QDUIButton downloadButton;
    private QDUIButton editCommentButton;
    /**
     * Zero means the update notice is off and any other value means on. loadWelfareStatus fills it
     * from the "Data" field of the book info reply. requestUpdateNotice flips it between 0 and 1
     * after a successful request. buildMenuItems reads it to pick the text and icon.
     */
    protected int updateNoticeStatus;
    private QDUIAlphaImageView chapterCommentButton;
    private QDUIButton voteButton;
    private QDUIRoundFrameLayout audioPlayLayout;
    private QDUIRoundRelativeLayout skipTipLayout;
    private QDUIRoundRelativeLayout chapterInfoTipLayout;
    private QDUIButton audioButton;
    private QDUIButton roleButton;
    private QDUIButton derivativeButton;
    private ConstraintLayout derivativeLayout;
    private SmallDotsView derivativeRedDot;
    private RelativeLayout topMenuLayout;
    private QDUIAlphaImageView moreButton;
    private ImageView backButton;
    private QDUIAlphaImageView resetImage;
    private QDUIAlphaTextView prePageText;
    private QDUIAlphaTextView nextPageText;
    private RelativeLayout bottomBar;
    private SeekBar progressBar;
    private QDUIAlphaTextView catalogueText;
    private QDUIAlphaImageView catalogueIcon;
    private QDUIAlphaImageView fansCircleIcon;
    private QDUIAlphaTextView fansCircleText;
    private QDUIAlphaTextView fansCircleCount;
    private QDReaderSettingDialog settingDialog;
    private RelativeLayout catalogueLayout;
    private RelativeLayout fansCircleLayout;
    private LinearLayout nightLayout;
    private LinearLayout bottomLayout;
    private QDUIAlphaImageView nightIcon;
    private QDUIAlphaTextView nightText;
    private LinearLayout settingLayout;
    private QDUIAlphaTextView settingText;
    private QDUIAlphaImageView adImage;
    private QDUIAlphaImageView settingIcon;
    private RelativeLayout topBar;
    /**
     * Written on the IO pool by loadBookmarkForPage and loadLocalBookmarkForPage, then read on the
     * UI thread by buildMenuItems and toggleBookmark. Its value is whatever the most recent
     * finished lookup found for the current page.
     */
    private boolean hasBookmark;
    /**
     * The matched server-side bookmark for the current page, or null. toggleBookmark passes it to
     * readerMenuListener.hasBookmark when removing a bookmark from a locked or chargeable chapter.
     */
    private QDBookMarkItem onlineBookmark;
    /**
     * The matched local bookmark for the current page, or null. toggleBookmark hands it to
     * removeLocalBookmark for ordinary chapters.
     */
    private QDLocalBookMarkItem localBookmark;
    private ChapterCommentSwitchDialog bookInfoDialog;
    private View moreNewTip;
    private QDUIRoundFrameLayout addBookShelfLayout;
    /**
     * Chapter id captured just before a jump by the next/previous buttons or a seek-bar drag. It
     * stays -1 until the first jump, and requestNextChapterLater sends "lastChapterId > 0" so the
     * receiver can tell that no jump has happened yet.
     */
    private long lastChapterId = -1L;
    /**
     * Current reading progress as a percent, 0 to 100. The seek bar holds ten times this value, so
     * 45.6% sits at position 456.
     */
    private float chapterProgress;
    /**
     * Holds the progress from before the latest setChapterProcess call or seek drag. The reset
     * button uses it to jump back to that position.
     */
    private float lastChapterProgress;
    /**
     * True only while the user's finger is on the seek bar, between onStartTrackingTouch and
     * onStopTrackingTouch.
     */
    private boolean seekTracking;
    /**
     * Navigation bar size in pixels taken from the window insets in onWindowInsetsChanged.
     * updateLayoutMargins uses it only on API 23 and later, and it is 0 until the first inset
     * pass.
     */
    private int navBarHeight;
    @ColorInt
    private int themeTextColor = Color.parseColor("#ffffff");
    /**
     * Set from outside through setNeedShowAutoSubscribeTip. showAutoSubscribeToast returns
     * immediately while it is false.
     */
    private boolean needShowAutoSubscribeTip;
    /**
     * Backing list for the "more" popup. buildMenuItems clears and refills it before every
     * showing, so items always reflect the current bookmark, auto-buy and update-notice state.
     */
    private List<PopupItem> menuItems = new ArrayList<>();
    /**
     * Registered on API 23+ by registerNavBarObserver and removed in release. It re-runs
     * updateLayoutMargins when the system's navigation-bar-hide setting changes.
     */
    private ContentObserver navBarObserver;
    /**
     * Server-provided menu extras: role button, derivative entry and ad banner. refreshMenuState
     * reads it each time the menu opens, and null hides all three.
     */
    private ReadMenuData readMenuData;

    private ImageView voteAuthorHead;
    private TextView voteProgressText;
    private LinearLayout voteContentLayout;
    private TextView expectText;
    private QDUITagView voteTag;
    private QDUIButton voteActionButton;
    private ImageView progressLeftIcon;
    private ImageView expectIcon;

    /**
     * The order matters. init inflates the layout and finds the views that
     * registerNavBarObserver's callback later uses through updateLayoutMargins.
     */
    public QDReaderMenuView(Activity activity) {
        super(activity);
        init(activity);
        registerNavBarObserver();
    }

    /**
     * Posted to eventHandler from the local bookmark scan when the page has no match.
     * refreshMenuState passes true with a null item, so nothing changes. toggleBookmark passes
     * false with the popup item, so the item is reset to the "not added" text and icon.
     */
    private void onLocalBookmarkChecked(boolean isLogin, PopupItem bookmarkItem) {
        if (!isLogin) {
            setBookmarkItemState(false, bookmarkItem);
        }
    }

    /**
     * Same role as onLocalBookmarkChecked, for the case where the book has no local bookmarks at
     * all. The item is reset only when isLogin is false, that is, when called after a toggle.
     */
    private void onNoLocalBookmarkChecked(boolean isLogin, PopupItem bookmarkItem) {
        if (!isLogin) {
            setBookmarkItemState(false, bookmarkItem);
        }
    }

    /**
     * Posts event 202 to the reader. onClick for the back button calls it 200 ms after closing the
     * menu, so the slide-out animation can start first.
     */
    private void notifyMenuDismissed() {
        postEvent(new IntParam(202));
    }

    /**
     * Requires findViews to have run. Every listener here is this view's onClick. The audio bar,
     * role button, derivative entry and vote-banner button get their listeners later, when
     * refreshMenuState, updateBottomViews or setupVoteViews decide to show them.
     */
    private void bindListeners() {
        progressBar.setOnSeekBarChangeListener(new ProgressListener());
        editCommentButton.setOnClickListener(this);
        resetImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
        chapterCommentButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        voteButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        skipTipLayout.setOnClickListener(this);
        catalogueLayout.setOnClickListener(this);
        fansCircleLayout.setOnClickListener(this);
        nightLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        addBookShelfLayout.setOnClickListener(this);
        prePageText.setOnClickListener(this);
        nextPageText.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        adImage.setOnClickListener(this);
    }

    /**
     * Items are appended in a fixed order (book title, share, bookmark, search, auto-buy, update
     * notice, chapter comment switch, report). onMoreMenuItemClick dispatches on each item's
     * string tag. Each item gets both a tinted and an untinted copy of its icon, the primary red
     * colour and TYPE_SPECIAL. setTitleColor and disableAutoColor keep the theme tint on the
     * label.
     */
    private void buildMenuItems() {
        menuItems.clear();
        // The theme tint colour is read once and reused for every icon and title, so a theme
        // change shows only after the next rebuild.
        int color = QDReaderThemeManager.getInstance().getTintColor();
        // When isPageTurnEnabled() is true, only the bookmark, the chapter comment switch (when
        // its own condition holds) and the report item are added.
        if (!isPageTurnEnabled()) {
            if (bookItem != null) {
                String screenCoverUrl = BookCoverUrls.getScreenCoverUrl(bookItem.QDBookId);
                TwoPartTitleItem title = PopupItem.createSubtitleItem(screenCoverUrl, bookItem.BookName, bookItem.Author);
                title.setIconColor(color);
                title.setButtonText(getContext().getString(StringResources.xiangqing));
                title.setTag("TAG_BOOK_DES");
                // A span of 4 in the four-column grid set by createMoreMenu makes the book title
                // row take the full width.
                title.setSpanSize(4);
                menuItems.add(title);
            }
        }

        if (!isPageTurnEnabled()) {
            ActionItem shareItem = PopupItem.createItemWithType(
                    DrawableTintHelper.getTintedDrawable(
                            getContext(),
                            DrawableIds.vector_read_fenxiang,
                            color
                    ),
                    ContextCompat.getDrawable(
                            activity,
                            DrawableIds.vector_read_fenxiang
                    ),
                    ContextCompat.getColor(
                            activity,
                            ColorRes2.primary_red_500
                    ),
                    activity.getString(StringResources.fenxiang_benzhang),
                    ActionItem.TYPE_SPECIAL
            );
            shareItem.setTitleColor(color);
            shareItem.disableAutoColor();
            // The "new" tag shows for original books while the
            // "SettingFirstWatchChapterSahreOnReader" setting is still "1", its default. The share
            // case of onMoreMenuItemClick writes "0" after the first share.
            if (isOriginalQdBook() && "1".equals(QDConfig.getInstance().GetSetting("SettingFirstWatchChapterSahreOnReader", "1"))) {
                shareItem.setShowNewTag(true);
            }
            shareItem.setTag("TAG_SHARE");
            menuItems.add(shareItem);
        }

        // The open or closed icon and the text follow hasBookmark as left by the last lookup. A
        // lookup still running on the IO pool when the popup opens is not reflected until the next
        // rebuild.
        ActionItem bookmarkItem = PopupItem.createItemWithType(
                DrawableTintHelper.getTintedDrawable(
                        getContext(),
                        hasBookmark ? DrawableIds.vector_read_bookmark_open : DrawableIds.vector_read_bookmark_close,
                        color
                ),
                ContextCompat.getDrawable(
                        activity,
                        hasBookmark ? DrawableIds.vector_read_bookmark_open : DrawableIds.vector_read_bookmark_close
                ),
                ContextCompat.getColor(
                        activity,
                        ColorRes2.primary_red_500
                ),
                hasBookmark ? activity.getString(StringResources.yi_tianjia_shuqian) :
                        activity.getString(StringResources.tianjia_shuqian),
                ActionItem.TYPE_SPECIAL
        );
        bookmarkItem.setTitleColor(color);
        bookmarkItem.setTag("TAG_BOOKMARK");
        bookmarkItem.disableAutoColor();
        menuItems.add(bookmarkItem);

        // Search is offered only for books that are neither chargeable nor in page-turn mode.
        if (!isChargeableBook() && !isPageTurnEnabled()) {
            ActionItem searchItem = PopupItem.createItemWithType(DrawableTintHelper.getTintedDrawable(
                    getContext(),
                    DrawableIds.vector_read_search,
                    color
            ), ContextCompat.getDrawable(activity, DrawableIds.vector_read_search),
                    ContextCompat.getColor(activity, ColorRes2.primary_red_500),
                    activity.getString(StringResources.read_search), ActionItem.TYPE_SPECIAL);
            searchItem.setTitleColor(color);
            // Marked new until the first search click, which writes "1" to
            // "SettingBookLocalSearchClicked".
            if ("0".equals(QDConfig.getInstance().GetSetting("SettingBookLocalSearchClicked", "0"))) {
                searchItem.setShowNewTag(true);
            }
            searchItem.setTag("TAG_SEARCH");
            searchItem.disableAutoColor();
            menuItems.add(searchItem);
        }

        // Auto-buy is left out for series, wholesale and chargeable books and in page-turn mode.
        // The item's state comes from the stored auto-download setting at build time.
        if (!isSeriesBook() && !isWholeSaleBook() && !isChargeableBook() && !isPageTurnEnabled()) {
            boolean isAutoBuy = QDReaderUserSetting.getInstance().isAutoDownloadNextChapter();
            ActionItem autoBuyItem = PopupItem.createItemWithType(
                    DrawableTintHelper.getTintedDrawable(
                            getContext(),
                            isAutoBuy ? DrawableIds.vector_read_dingyue_open : DrawableIds.vector_read_dingyue_close,
                            color
                    ),
                    ContextCompat.getDrawable(
                            activity,
                            isAutoBuy ? DrawableIds.vector_read_dingyue_open : DrawableIds.vector_read_dingyue_close
                    ),
                    ContextCompat.getColor(
                            activity,
                            ColorRes2.primary_red_500
                    ),
                    isAutoBuy ? activity.getString(StringResources.yi_kaiqi_zidong_dingyue) :
                            activity.getString(StringResources.zidongdingyue),
                    ActionItem.TYPE_SPECIAL
            );

            autoBuyItem.setTitleColor(color);
            autoBuyItem.setTag("TAG_AUTOBUY");
            autoBuyItem.disableAutoColor();
            menuItems.add(autoBuyItem);
        }

        // Any non-zero updateNoticeStatus selects the "enabled" icon and text, so a value of 2
        // from the server shows as on just like 1.
        if (!isChargeableBook() && !isPageTurnEnabled()) {
            ActionItem updateNoticeItem = PopupItem.createItemWithType(
                    DrawableTintHelper.getTintedDrawable(
                            getContext(),
                            updateNoticeStatus != 0 ?
                                    DrawableIds.vector_read_tixing_open :
                                    DrawableIds.vector_read_tixing_close,
                            color
                    ),
                    ContextCompat.getDrawable(activity,
                            updateNoticeStatus != 0 ?
                                    DrawableIds.vector_read_tixing_open :
                                    DrawableIds.vector_read_tixing_close
                    ),
                    ContextCompat.getColor(
                            activity,
                            ColorRes2.primary_red_500
                    ),
                    (updateNoticeStatus != 0) ?
                            activity.getString(StringResources.yi_kaiqi_gengxin_tixing) :
                            activity.getString(StringResources.read_update_notice),
                    ActionItem.TYPE_SPECIAL
            );
            updateNoticeItem.setTitleColor(color);
            updateNoticeItem.setTag("TAG_UPDATE");
            updateNoticeItem.disableAutoColor();
            menuItems.add(updateNoticeItem);
        }

        // Added only in the chapter-locked state. The icon shows open when getShowChapterComment()
        // is 1 and closed for any other value.
        if (isChapterLockedState() && chapterCommentButton != null) {
            boolean isVisible = QDReaderUserSetting.getInstance().getShowChapterComment() == 1;
            ActionItem commentSwitchItem = PopupItem.createItemWithType(
                    DrawableTintHelper.getTintedDrawable(
                            getContext(),
                            isVisible ? DrawableIds.vector_duanping_dakai : DrawableIds.vector_duanping_guanbi,
                            color
                    ),
                    ContextCompat.getDrawable(
                            activity,
                            isVisible ? DrawableIds.vector_duanping_dakai : DrawableIds.vector_duanping_guanbi
                    ),
                    ContextCompat.getColor(
                            activity,
                            ColorRes2.primary_red_500
                    ),
                    activity.getString(StringResources.benzhangshuo_kaiguan),
                    ActionItem.TYPE_SPECIAL
            );
            commentSwitchItem.setTitleColor(color);
            commentSwitchItem.setTag("TAG_CHAPTER_COMMENT");
            commentSwitchItem.disableAutoColor();
            menuItems.add(commentSwitchItem);
        }

        // The report item is added in every case and always comes last.
        ActionItem reportItem = PopupItem.createItemWithType(
                DrawableTintHelper.getTintedDrawable(
                        getContext(),
                        DrawableIds.vector_read_report,
                        color
                ),
                ContextCompat.getDrawable(activity,
                        DrawableIds.vector_read_report
                ),
                ContextCompat.getColor(
                        activity,
                        ColorRes2.primary_red_500
                ),
                activity.getString(StringResources.jubao),
                ActionItem.TYPE_SPECIAL
        );
        reportItem.setTitleColor(color);
        reportItem.setTag("TAG_REPORT");
        reportItem.disableAutoColor();
        menuItems.add(reportItem);
    }

    /**
     * Storing CLICK_READ_SETTING_MENU makes onClick skip the guide next time. The existing setting
     * dialog is released and dropped so showSettingDialog builds a new one.
     */
    private void onReadSettingConfirmed(ThemeGuideDialog dialog) {
        dialog.dismiss();
        PreferenceUtils.setBoolean(activity, "CLICK_READ_SETTING_MENU", true);
        if (settingDialog != null) {
            settingDialog.release();
            settingDialog = null;
        }
        showSettingDialog();
    }

    /**
     * The red dot is shown only while isAutoPageEnabled() holds and "SettingDirectoryTipHasShown"
     * has not been stored. A catalogue click stores it and calls this again to hide the dot.
     */
    private void updateCatalogueRedTip() {
        ImageView catalogueRedTip = findViewById(ViewIds.iv_catalogue_red_tip);
        if (readerMenuListener.isAutoPageEnabled()) {
            boolean hasShown = PreferenceUtils.getBoolean(activity, "SettingDirectoryTipHasShown", false);
            catalogueRedTip.setVisibility(!hasShown ? View.VISIBLE : View.GONE);
        } else {
            catalogueRedTip.setVisibility(View.GONE);
        }
    }

    /**
     * Both tips are made INVISIBLE first, so a tip left over from a previous opening never
     * lingers. The visibility reset happens before the null listener check.
     */
    private void updateChapterTips() {
        if (skipTipLayout.getVisibility() == VISIBLE) {
            skipTipLayout.setVisibility(INVISIBLE);
        }
        if (chapterInfoTipLayout.getVisibility() == VISIBLE) {
            chapterInfoTipLayout.setVisibility(INVISIBLE);
        }
        if (readerMenuListener == null) {
            return;
        }

        ChapterItem chapterItem = readerMenuListener.getCurrentChapter();
        if (chapterItem != null && chapterItem.VolumeCode != null) {
            // A chapter whose VolumeCode is "100" shows the skip tip. It hides itself after 2000
            // ms through hideSkipTip, which also reports onCloseMenu.
            if (chapterItem.VolumeCode.equals("100")) {
                skipTipLayout.setVisibility(VISIBLE);
                readerMenuListener.onChapterTipShown();
                skipTipLayout.postDelayed(() -> hideSkipTip(), 2000);
            }
        }

    }

    /**
     * Event 135 carries the current chapter id in its time field. onClick sends it 200 ms after
     * closing the menu.
     */
    private void openCommentEditor() {
        TimedParam event = new TimedParam(135);
        event.setTime(getChapterId());
        postEvent(event);
    }

    /**
     * Registers exposure tracking for the listed rows of the setting dialog with the book id, or 0
     * when no book is set. It dereferences settingDialog, which onClick has just shown or is
     * guiding toward.
     */
    private void trackSettingClicks() {
        BookItem book = bookItem;
        long bookId = book == null ? 0 : book.QDBookId;
        ExposureTracker.trackDialog(settingDialog.getBuilder().getDialog(), null, null, new int[]{
                        ViewIds.layoutEyeProtection,
                        ViewIds.layoutFontSizeLow,
                        ViewIds.layoutFontSizeHigh,
                        ViewIds.layoutFontType,
                        ViewIds.layoutOrientation,
                        ViewIds.layoutMoreSetting,
                        ViewIds.layoutAutoScroll
                },
                new SingleTrackerItem(String.valueOf(bookId)));
    }

    /**
     * Runs on the UI thread through the post in setChapterName, so it can be reached from any
     * thread.
     */
    private void showChapterName(String text) {
        chapterNameText.setText(text);
    }

    /**
     * Reuses the existing dialog if there is one. The listener is set on every showing because
     * release and setBookItem can replace the dialog.
     */
    private void showSettingDialog() {
        if (settingDialog == null) {
            settingDialog = new QDReaderSettingDialog(activity, bookItem);
        }
        settingDialog.setMenuListener(readerMenuListener);
        settingDialog.show();
    }

    /**
     * Callback from the notification-permission request. Only a grant goes on to
     * requestUpdateNotice; a denial leaves the item and the status unchanged.
     */
    private void updateUpdateNoticeItem(PopupItem item, boolean isGranted) {
        if (isGranted) {
            requestUpdateNotice(item);
        }
    }

    /**
     * Must run right after the layout is inflated in init. Every later method assumes these fields
     * are non-null, because the ids come from view_reader_menu.
     */
    private void findViews() {
        adImage = findViewById(ViewIds.ivAd);
        topBar = findViewById(ViewIds.rlBookReadTop);
        topMenuLayout = findViewById(ViewIds.layoutTopMenu);
        bottomBar = findViewById(ViewIds.layoutBookReadBottom);
        bottomLayout = findViewById(ViewIds.layoutBottom);
        backButton = findViewById(ViewIds.ivBack);
        downloadButton = findViewById(ViewIds.ivDownload);
        chapterCommentButton = findViewById(ViewIds.imgChapterComment);
        voteButton = findViewById(ViewIds.ivVote);
        moreButton = findViewById(ViewIds.ivMore);
        moreNewTip = findViewById(ViewIds.menuMoreNew);
        addBookShelfLayout = findViewById(ViewIds.layoutAddBookShelf);
        audioPlayLayout = findViewById(ViewIds.layoutAudioPlay);
        // The audio bar is drawn slightly transparent, at 95% opacity, over the page.
        audioPlayLayout.setAlpha(.95f);
        TextView audioPlayText = findViewById(ViewIds.tvAudioPlay);
        skipTipLayout = findViewById(ViewIds.layoutSkipTip);
        chapterInfoTipLayout = findViewById(ViewIds.layoutChapterInfoTip);
        resetImage = findViewById(ViewIds.imgReset);
        chapterNameText = findViewById(ViewIds.txvChapterName);
        prePageText = findViewById(ViewIds.tvPrePage);
        nextPageText = findViewById(ViewIds.tvNextPage);
        progressBar = findViewById(ViewIds.seek_bar);
        catalogueLayout = findViewById(ViewIds.layoutCatalogue);
        catalogueText = findViewById(ViewIds.tv_catalogue);
        catalogueIcon = findViewById(ViewIds.iv_catalogue);
        fansCircleLayout = findViewById(ViewIds.layoutFansCircle);
        fansCircleText = findViewById(ViewIds.tvFansCircle);
        fansCircleIcon = findViewById(ViewIds.ivFansCircle);
        fansCircleCount = findViewById(ViewIds.tvFansCircleCount);
        FontHelper.applyFont(fansCircleCount);
        QDUITipLoadingView loadingView = findViewById(ViewIds.loadingTipView);
        audioButton = findViewById(ViewIds.btnAudio);
        editCommentButton = findViewById(ViewIds.btnEditChapterComment);
        roleButton = findViewById(ViewIds.btnRole);
        derivativeButton = findViewById(ViewIds.btnBookDerivative);
        derivativeLayout = findViewById(ViewIds.bookDerivativeLayout);
        derivativeRedDot = findViewById(ViewIds.bookDerivativeRedDot);
        nightLayout = findViewById(ViewIds.layoutNight);
        nightText = findViewById(ViewIds.tvNight);
        nightIcon = findViewById(ViewIds.ivNight);
        settingLayout = findViewById(ViewIds.layoutSetting);
        settingText = findViewById(ViewIds.tvSetting);
        settingIcon = findViewById(ViewIds.ivSetting);

        FontHelper.applyFont(fansCircleCount);
        // The derivative red dot uses the primary red colour.
        derivativeRedDot.setDotsColor(ResourceHub.getColorValue(ColorRes2.primary_red_500));

        voteAuthorHead = findViewById(ViewIds.ivVoteAuthorHead);
        voteProgressText = findViewById(ViewIds.tvVoteProgress);
        voteContentLayout = findViewById(ViewIds.llVoteContent);
        expectText = findViewById(ViewIds.tvExpectText);
        voteTag = findViewById(ViewIds.tagVote);
        voteActionButton = findViewById(ViewIds.btnVote);
        progressLeftIcon = findViewById(ViewIds.ivProgressLeft);
        expectIcon = findViewById(ViewIds.ivExpect);
    }

    /**
     * Runs 2000 ms after showChapterInfoTip. updateBottomViews brings back the audio bar that
     * showChapterInfoTip hid, then the listener learns the tip closed.
     */
    private void hideChapterInfoTip() {
        chapterInfoTipLayout.setVisibility(INVISIBLE);
        updateBottomViews();
        readerMenuListener.onCloseMenu();
    }

    /**
     * Called after the popup and the menu are closed. It either adds a bookmark through the
     * listener or removes the matched one, then starts a new lookup with isLogin false so the
     * popup item can be reset when no bookmark is found.
     */
    private void toggleBookmark(PopupItem item) {
        if (readerMenuListener != null
                && readerMenuListener.getCurrentPage() != null) {
            String chapterId = String.valueOf(readerMenuListener.getCurrentPage().getChapterId());
        }

        // Removal depends on the chapter kind. Ordinary chapters remove localBookmark; locked or
        // chargeable ones pass onlineBookmark to the listener. A null match skips removal.
        if (!hasBookmark) {
            readerMenuListener.onAddBookmark();
        } else if (!isChapterLockedState() && !isChargeableBook()) {
            if (localBookmark != null)
                readerMenuListener.removeLocalBookmark(localBookmark);
        } else {
            if (onlineBookmark != null)
                readerMenuListener.hasBookmark(onlineBookmark);
        }

        // The reload is asynchronous. hasBookmark is updated on the IO pool after this method
        // returns, not at this point.
        if (!isChapterLockedState() && !isChargeableBook())
            loadLocalBookmark(false, item);
        else {
            loadOnlineBookmark(false, item);
        }
    }

    /**
     * Asks the server whether the book has new interaction posts since the stored
     * "CircleNewPostLastTime" extra, sending "1" when none is stored. The same reply drives both
     * the fans-circle count and the vote banner.
     */
    @SuppressLint("CheckResult")
    private void loadFansCircleCount() {
        QDBookManager bookManager = QDBookManager.getInstance();
        long bookId = bookItem != null ? bookItem._Id : 0;
        String lastTime = bookManager.getBookExtra(bookId, "CircleNewPostLastTime");
        if (TextUtils.isEmpty(lastTime)) {
            lastTime = "1";
        }
        Observable<ServerResponse<InteractionNew>> mBookFansCircleObs = RetrofitManager.getArgusApi().hasNewInteraction(bookItem != null ? String.valueOf(bookItem.QDBookId) : "0", lastTime);
        // Binding to the DESTROY event stops the callbacks from touching views after the activity
        // is destroyed. Other activity types get no such binding.
        if (activity instanceof RxAppCompatActivity) {
            mBookFansCircleObs = mBookFansCircleObs.compose(((RxAppCompatActivity) activity).bindUntilEvent(ActivityEvent.DESTROY));
        }
        // On error the vote banner is hidden and the count cleared. On success a positive post
        // count is shown in NumberFormatter.formatChinese form, and zero leaves the text empty.
        mBookFansCircleObs.observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<InteractionNew>() {
            @Override
            public void onError(Throwable e) {
                setupVoteViews(null);
                fansCircleCount.setText("");
            }

            @Override
            protected void onHandleSuccess(InteractionNew interactionNew) {
                setupVoteViews(interactionNew);
                fansCircleCount.setText(interactionNew.getPostCount() > 0 ? NumberFormatter.formatChinese(interactionNew.getPostCount()) : "");
            }
        });
    }

    /**
     * The order is required: the layout must be inflated before findViews, and the views must
     * exist before the listeners and margins are set. The setting dialog is built with whatever
     * bookItem holds now, and setBookItem rebuilds it for a new book.
     */
    private void init(Context context) {
        animation = AnimationUtils.loadAnimation(activity, AnimRes.reader_menu_enter_alpha);
        TrackingLayoutInflater.from(context).inflate(LayoutRes2.view_reader_menu, this);
        findViews();
        bindListeners();
        updateLayoutMargins();
        settingDialog = new QDReaderSettingDialog(activity, bookItem);
    }

    /**
     * In the chapter-locked state the audio bar shows only when TTS is enabled, this book is the
     * one playing, and either page switch mode 6 is active or the screen is not landscape. Nothing
     * here sets the vote, audio or download buttons to visible, so they keep their layout
     * visibility unless hidden.
     */
    private void updateBottomViews() {
        boolean shouldShowAudio;
        if (isChapterLockedState()) {
            shouldShowAudio = isTtsEnabled() &&
                    isPlayingBook() && (isSpecialReadMode() || !readerMenuListener.isLandscape());
            setAudioPlayShowing(shouldShowAudio);
            if (shouldShowAudio) {
                audioPlayLayout.setOnClickListener(this);
            }
            if (isWholeSaleBook() || isPublicationBook()) {
                voteButton.setVisibility(View.GONE);
            }
        } else {
            // Outside the locked state the audio bar, vote and audio buttons are always hidden.
            // The download button is hidden too, except for chargeable books.
            if (isChargeableBook()) {
                setAudioPlayShowing(false);
                voteButton.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);
            } else {
                setAudioPlayShowing(false);
                voteButton.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
            }
        }

        if (QDAppConfigHelper.isTeenagerModeOn()) {
            // 开启青少年模式不显示买整本
            downloadButton.setVisibility(View.GONE);
        }
    }

    /**
     * In page-turn mode a book whose IsGeneratedChapter is 0 gets a toast and no jump. Otherwise
     * the current chapter id is stored for the reset button and event 227 asks for the next
     * chapter. Progress, the chapter tip and the comment button are then refreshed.
     */
    private void requestChapterNextPage() {
        if (isPageTurnEnabled()) {
            if (bookItem.IsGeneratedChapter == 0) {
                showToastResWithDuration(StringResources.zhineng_duanzhang_first, false);
                return;
            }
        }

        if (readerMenuListener.hasNextChapter()) {
            if (readerMenuListener != null) {
                ChapterItem chapterItem = readerMenuListener.getCurrentChapter();
                if (chapterItem != null) {
                    lastChapterId = chapterItem.ChapterId;
                }
            }
            postEvent(new IntParam(227));
            updateChapterProgress();
            showChapterInfoTip();
            updateCommentButton();
        } else if (!isChapterLockedState() && !isChargeableBook()) {
            showToastRes(StringResources.islastChapter);
        } else {
            postEvent(new TimedParam(107));
        }
    }

    /**
     * The page and bookmark ids are read on the calling thread, and only the store scan runs on
     * the IO pool. A missing page, book or id array means nothing is loaded and hasBookmark keeps
     * its old value.
     */
    private void loadOnlineBookmark(final boolean isLogin, final PopupItem bookmarkItem) {
        final QDRichPageItem page = readerMenuListener.getCurrentPage();
        final long[] bookmarks = readerMenuListener.getBookmarkIds();
        if (page == null || bookItem == null || bookmarks == null) {
            return;
        }
        ReaderThreadPool.getIoPool().submit(new Runnable() {
            @Override
            public void run() {
                loadBookmarkForPage(page, bookmarks, isLogin, bookmarkItem);
            }
        });
    }

    /**
     * Only logged-in users are asked. The "Data" integer of the reply replaces updateNoticeStatus,
     * and a failure leaves the previous value, so the popup may show a stale state.
     */
    private void loadWelfareStatus() {
        if (!readerMenuListener.isLogin()) {
            return;
        }

        BookApiManager.getInstance().fetchBookInfo(getContext(), bookItem.QDBookId, new BookApiManager.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                updateNoticeStatus = result.optInt("Data");
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
            }
        });
    }

    /**
     * With no page, ids or book nothing is loaded and hasBookmark keeps its previous value.
     */
    private void loadLocalBookmark(final boolean isLogin, final PopupItem bookmarkItem) {
        final QDRichPageItem page = readerMenuListener.getCurrentPage();
        final long[] bookmarks = readerMenuListener.getBookmarkIds();
        if (page == null || bookmarks == null || bookItem == null) {
            return;
        }

        // The scan of the local store runs on the IO pool. Any popup item change is posted back
        // through eventHandler, because item views can only be changed on the UI thread.
        ReaderThreadPool.getIoPool().submit(new Runnable() {
            @Override
            public void run() {
                loadLocalBookmarkForPage(page, bookmarks, isLogin, bookmarkItem);
            }
        });
    }

    /**
     * Moves to the previous chapter only while readerMenuListener.isVoiceReading() returns true.
     * When it does, it records the chapter for the reset button, posts event 226 and refreshes
     * progress, tip and comment button like the next-chapter path.
     */
    private void requestChapterPrePage() {
        if (readerMenuListener.isVoiceReading()) {
            if (readerMenuListener != null) {
                ChapterItem chapterItem = readerMenuListener.getCurrentChapter();
                if (chapterItem != null) {
                    lastChapterId = chapterItem.ChapterId;
                }
            }
            postEvent(new IntParam(226));
            updateChapterProgress();
            showChapterInfoTip();
            updateCommentButton();
        }
    }

    /**
     * Runs on every menu opening from onWindowInsetsChanged and brings each dynamic part up to
     * date. Several steps start async work, namely the bookmark lookup, the update-notice status
     * and the fans-circle request, and their results land after the menu is already visible.
     */
    private void refreshMenuState() {
        updateBottomViews();
        // The "new" dot on the more button hides only when both settings are "1". Opening the
        // popup writes both at once.
        if (("1".equals(QDConfig.getInstance().GetSetting("SettingMenuMoreForBookLocalSearchClicked", "0")))
                && ("1".equals(QDConfig.getInstance().GetSetting("SettingMenuMoreForCircleClicked", "0")))) {
            moreNewTip.setVisibility(View.GONE);
        } else {
            moreNewTip.setVisibility(View.VISIBLE);
        }
        // The add-to-shelf button shows while the book is not yet available in QDBookManager.
        if (bookItem != null && !QDBookManager.getInstance().isBookAvailable(bookItem.QDBookId)) {
            addBookShelfLayout.setVisibility(View.VISIBLE);
        } else {
            addBookShelfLayout.setVisibility(View.GONE);
        }
        updateCommentButton();
        updateChapterTips();
        // Ordinary chapters check local bookmarks; locked or chargeable ones check the online
        // list.
        if (!isChapterLockedState() && !isChargeableBook()) {
            loadLocalBookmark(true, null);
        } else {
            // The update-notice status only matters for a book that is still being serialized.
            if (!isNotLianzhai()) {
                loadWelfareStatus();
            }
            loadOnlineBookmark(true, null);
        }
        updateChapterProgress();
        // The 200 ms delay gives the vote button time to attach. showVoteToast returns early while
        // its window token is null or the button is not visible.
        postDelayed(() -> showVoteToast(), 200);
        postDelayed(() -> showAutoSubscribeToast(), 200);
        loadFansCircleCount();
        updateCatalogueRedTip();
        if (readMenuData != null) {
            // A role value of 1 shows the role button; any other value hides it.
            if (readMenuData.getRole() == 1) {
                roleButton.setVisibility(View.VISIBLE);
                roleButton.setOnClickListener(this);
            } else {
                roleButton.setVisibility(View.GONE);
            }
            if (readMenuData.getAlbum() == 1) {
                // The red dot stays until onDerivativeClicked stores 1 under
                // "RED_DOT_BOOK_DERIVATIVE".
                int hasOpen = PreferenceUtils.getInt(getContext(), "RED_DOT_BOOK_DERIVATIVE", 0);
                derivativeRedDot.setVisibility(hasOpen != 1 ? View.VISIBLE : View.GONE);
                derivativeLayout.setVisibility(View.VISIBLE);
                derivativeLayout.setOnClickListener(v -> onDerivativeClicked(v));
            } else {
                derivativeLayout.setVisibility(View.GONE);
            }
            // The ad icon is loaded circle-cropped and an exposure is tracked on each opening. The
            // tip bubble appears only until showAdTip stores 1 under "READ_MENU_AD_TIP".
            if (readMenuData.getAdv() != null) {
                final ReadMenuAd adv = readMenuData.getAdv();
                adImage.setVisibility(View.VISIBLE);
                adImage.setOnClickListener(this);
                YWImageLoader.loadCircleCrop(adImage, adv.getIcon());
                if (PreferenceUtils.getInt(getContext(), "READ_MENU_AD_TIP", 0) == 0) {
                    postDelayed(() -> showAdTip(adv), 200);
                }
                AutoTracker.trackCollection((new AutoTrackerItem.Builder())
                        .setPn("QDReaderActivity")
                        .setPdt("1")
                        .setPdid(getCmfuTrackerBookId())
                        .setCol("yunying")
                        .setDt("5")
                        .setEx2("android_readpage_toolbar")
                        .setDid(!StringUtils2.isBlank(adv.getActionUrl()) ? adv.getActionUrl() : "")
                        .buildCol());
            }
        } else {
            // Without menu data, the ad, role button and derivative entry are all hidden.
            adImage.setVisibility(View.GONE);
            roleButton.setVisibility(View.GONE);
            derivativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Built once, on the first tap of the more button. The popup is the screen width minus 8 dp
     * and has four columns. Outside touches do not dismiss it, so onClick and onKeyDown close it
     * instead. Clicks go to onMoreMenuItemClick.
     */
    private void createMoreMenu() {
        int marginPaddingV = DensityUtil.dpToPx(8);
        int marginPaddingH = DensityUtil.dpToPx(8);

        QDUIPopupWindow.Builder builder = new QDUIPopupWindow.Builder(activity);
        builder.setLayoutMode(1);
        builder.setWidth(CommonUtils.getScreenWidth(activity) - marginPaddingH);
        builder.setSpanCount(4);
        builder.setBubblePadding(DensityUtil.dpToPx(8));
        builder.setPadding(0, 0, 0, marginPaddingV);
        builder.setDividerEnabled(false);
        builder.setDividerHeight(0);
        builder.setBackgroundColor(QDReaderThemeManager.getInstance().getBackgroundLightColor());
        builder.setItemList(menuItems);
        builder.setOutsideTouchable(false);
        builder.setItemClickListener((window, item, position) -> onMoreMenuItemClick(window, item, position));
        popupWindow = builder.build();

    }

    /**
     * The reset button. Event 230 gets a flag for whether a jump was recorded, the previous
     * progress and that chapter id, and the display returns to the previous progress. Because
     * setChapterProcess shifts values, progress 40 with previous 10 becomes progress 10 with
     * previous 40, so a second tap goes forward again.
     */
    private void requestNextChapterLater() {
        postEventWithArgs(new IntParam(230), new Object[]{lastChapterId > 0, lastChapterProgress, lastChapterId});
        chapterInfoTipLayout.setVisibility(INVISIBLE);
        setChapterName(readerMenuListener.formatPercent(lastChapterProgress));
        setChapterProcess(lastChapterProgress);
    }

    /**
     * Only used to show "not added". The cast assumes the tagged bookmark item is an ActionItem,
     * as buildMenuItems creates it, and refresh redraws it in the open popup.
     */
    private void setBookmarkItemState(boolean hasBookmark, PopupItem bookmarkItem) {
        if (bookmarkItem == null) {
            return;
        }
        ActionItem item = (ActionItem) bookmarkItem;
        if (item != null) {
            item.setText(getStringById(hasBookmark ? StringResources.yi_tianjia_shuqian : StringResources.tianjia_shuqian));
            item.setIcon(ContextCompat.getDrawable(activity, hasBookmark ? DrawableIds.vector_read_bookmark_open : DrawableIds.vector_read_bookmark_close));
            item.refresh();
        }
    }

    /**
     * Reads the same enabled flag as isTtsEnabled. onClick uses it with isPlayingBook to block the
     * setting panel while this book is being read aloud.
     */
    private boolean isTtsPlaying() {
        return ReaderComponents.getInstance().getSettings().isEnabled();
    }

    /**
     * For wholesale books the item is removed from the popup instead of updated. Otherwise the
     * click is tracked with 1 or 0 for the new state before the text and icon change.
     */
    private void setAutoBuyItemState(boolean isAutoBuy, PopupItem autoBuyItem) {
        if (isWholeSaleBook()) {
            popupWindow.removeItem(autoBuyItem);
            return;
        }
        AutoTracker.trackClick(new AutoTrackerItem.Builder()
                .setPn("QDReaderActivity")
                .setPdt("1")
                .setPdid(String.valueOf(bookItem.QDBookId))
                .setBtn("layoutItem")
                .setDt("15")
                .setDid("TAG_AUTOBUY")
                .setSpdt("15")
                .setSpdid(isAutoBuy ? "1" : "0")
                .buildClick());

        ActionItem item = (ActionItem) autoBuyItem;
        item.setText(getStringById(isAutoBuy ? StringResources.yi_kaiqi_zidong_dingyue : StringResources.zidongdingyue));
        item.setIcon(ContextCompat.getDrawable(activity, isAutoBuy ? DrawableIds.vector_read_dingyue_open : DrawableIds.vector_read_dingyue_close));
        item.refresh();
    }

    /**
     * The checks run in this order: teenager mode hides the button, no book leaves it as it is,
     * and an undownloaded chapter hides it. After that it shows only when auto-page is on and none
     * of auto-scroll, subscribed, free chapter, auto-buy or bookmarked page apply.
     */
    private void updateCommentButton() {
        if (QDAppConfigHelper.isTeenagerModeOn()) {
            editCommentButton.setVisibility(View.GONE);
            return;
        }
        if (bookItem == null) {
            return;
        }
        if (!readerMenuListener.isChapterDownloaded()) {
            editCommentButton.setVisibility(View.GONE);
            return;
        }

        if (readerMenuListener.isAutoPageEnabled()
                && !readerMenuListener.isAutoScrolling()
                && !readerMenuListener.isSubscribed()
                && !readerMenuListener.isFreeChapter()
                && !readerMenuListener.isAutoBuyEnabled()
                && !readerMenuListener.isPageBookmarked()) {
            editCommentButton.setVisibility(View.VISIBLE);
        } else {
            editCommentButton.setVisibility(View.GONE);
        }
    }

    /**
     * This book counts as playing only when its QDBookId equals the first id in the settings' id
     * array. A null or empty array means false.
     */
    private boolean isPlayingBook() {
        if (bookItem == null) {
            return false;
        }
        long[] playingBookIds = ReaderComponents.getInstance().getSettings().getIds();
        if (playingBookIds == null || playingBookIds.length == 0) {
            return false;
        }
        return bookItem.QDBookId == playingBookIds[0];
    }

    /**
     * On API 23+ the inset-derived navBarHeight is used, otherwise the system's nav-bar height.
     * The top bar is pushed below the status bar only when the reader shows it.
     */
    private void updateLayoutMargins() {
        int navBarHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            navBarHeight = this.navBarHeight;
        } else {
            navBarHeight = StatusBarUtil.getNavigationBarHeight(getContext());
        }
        int ori = activity.getResources().getConfiguration().orientation;
        RelativeLayout.LayoutParams topLp = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
        RelativeLayout.LayoutParams addBookShelfLp = (RelativeLayout.LayoutParams) addBookShelfLayout.getLayoutParams();
        if (QDReaderUserSetting.getInstance().getShowStatusBar() == 1) {
            topLp.topMargin = ScreenUtil.getStatusBarHeight();
            topBar.setLayoutParams(topLp);
        } else {
            topLp.topMargin = 0;
            topBar.setLayoutParams(topLp);
        }

        // In landscape with the navigation bar on the side, a 48 px bar gives right margins of 48
        // on the top bar, the shelf button and the bottom bar, and a bottom margin of 0. In
        // portrait it becomes a 48 px bottom margin with no right margin.
        if (QDReaderUserSetting.getInstance().getShowNavigationBar() == 1) {
            // in portrait or with the navigation bar at the bottom, it takes bottom space; otherwise right space
            boolean navBarAtBottom = ori == Configuration.ORIENTATION_PORTRAIT || NavigationBarHelper.isNavBarAtBottom(activity);
            int rightMargin = navBarAtBottom ? 0 : navBarHeight;
            addBookShelfLp.rightMargin = rightMargin;
            topLp.rightMargin = rightMargin;
            RelativeLayout.LayoutParams bottomLp = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
            bottomLp.bottomMargin = navBarAtBottom ? navBarHeight : 0;
            bottomLp.rightMargin = rightMargin;
            bottomBar.setLayoutParams(bottomLp);
        } else {
            addBookShelfLp.rightMargin = 0;
            topLp.rightMargin = 0;
            RelativeLayout.LayoutParams bottomLp = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
            bottomLp.rightMargin = 0;
            bottomLp.bottomMargin = 0;
            bottomBar.setLayoutParams(bottomLp);
        }
    }

    /**
     * Page switch mode 6 lets the audio bar show even in landscape, as updateBottomViews checks.
     */
    private boolean isSpecialReadMode() {
        return 6 == QDReaderUserSetting.getInstance().getPageSwitch();
    }

    /**
     * Re-colours every bar, text, icon and button from QDReaderThemeManager. It also sets the
     * system bar colours and rebuilds the seek-bar drawable, so it must run after findViews and
     * again after each theme change.
     */
    private void applyTheme() {
        int backgroundLightColor = QDReaderThemeManager.getInstance().getBackgroundLightColor();
        themeTextColor = QDReaderThemeManager.getInstance().getTintColor();
        int primaryColor = QDReaderThemeManager.getInstance().getHighLightColor();
        QDReaderThemeManager.getInstance().getFontColor();
        int backgroundColor = QDReaderThemeManager.getInstance().getBackgroundColor();

        if (popupWindow != null) {
            popupWindow.setBackgroundColor(backgroundLightColor);
        }

        topMenuLayout.setBackgroundColor(backgroundLightColor);
        bottomLayout.setBackgroundColor(backgroundLightColor);
        voteContentLayout.setBackgroundColor(backgroundLightColor);

        voteProgressText.setTextColor(themeTextColor);
        expectText.setTextColor(primaryColor);
        DrawableTintHelper.tintViewDrawable(progressLeftIcon, themeTextColor);
        DrawableTintHelper.tintViewDrawable(expectIcon, themeTextColor);
        nextPageText.setTextColor(themeTextColor);
        prePageText.setTextColor(themeTextColor);
        settingText.setTextColor(themeTextColor);
        nightText.setTextColor(themeTextColor);
        catalogueText.setTextColor(themeTextColor);
        fansCircleText.setTextColor(themeTextColor);
        fansCircleCount.setTextColor(themeTextColor);
        audioPlayLayout.setChangeAlphaWhenPress(false);
        addBookShelfLayout.setBackgroundColor(primaryColor);
        // Theme mode 1 shows the day label and the light icon, and any other mode shows the night
        // label and icon. The tile offers the opposite of the current mode.
        nightText.setText(QDReaderUserSetting.getInstance().getThemeMode() == 1 ? activity.getString(StringResources.rijian) : activity.getString(StringResources.yejian));
        audioButton.setNormalTextColor(themeTextColor);
        audioButton.setBackgroundColor(backgroundColor);
        editCommentButton.setNormalTextColor(themeTextColor);
        editCommentButton.setBackgroundColor(backgroundColor);
        roleButton.setNormalTextColor(themeTextColor);
        roleButton.setBackgroundColor(backgroundColor);
        derivativeButton.setNormalTextColor(themeTextColor);
        derivativeButton.setBackgroundColor(backgroundColor);
        voteButton.setNormalTextColor(themeTextColor);
        downloadButton.setNormalTextColor(themeTextColor);
        DrawableTintHelper.applyTintedDrawable(activity, backButton, ContextCompat.getDrawable(activity, DrawableIds.vector_read_fanhui), themeTextColor);
        DrawableTintHelper.applyTintedDrawable(activity, moreButton, ContextCompat.getDrawable(activity, DrawableIds.vector_read_gengduo), themeTextColor);
        DrawableTintHelper.applyTintedDrawable(activity, nightIcon, QDReaderUserSetting.getInstance().getThemeMode() == 1 ? ContextCompat.getDrawable(activity, DrawableIds.vector_read_light_high) : ContextCompat.getDrawable(activity, DrawableIds.vector_read_yejian), themeTextColor);
        DrawableTintHelper.applyTintedDrawable(activity, settingIcon, ContextCompat.getDrawable(activity, DrawableIds.vector_read_setting), themeTextColor);
        DrawableTintHelper.applyTintedDrawable(activity, catalogueIcon, ContextCompat.getDrawable(activity, DrawableIds.vector_read_mulu), themeTextColor);
        DrawableTintHelper.applyTintedDrawable(activity, fansCircleIcon, ContextCompat.getDrawable(activity, DrawableIds.vector_read_comment), themeTextColor);

        // Dark status-bar icons are switched on for light backgrounds and off for dark ones.
        StatusBarUtil.setStatusBarDarkMode(activity, !ColorUtil.isDarkColor(backgroundLightColor));

        // The status and navigation bars take the menu's light background only when the reader
        // shows them. Otherwise they are painted black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (QDReaderUserSetting.getInstance().getShowStatusBar() == 1) {
                activity.getWindow().setStatusBarColor(backgroundLightColor);
            } else {
                activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, ColorRes2.bw_black));
            }

            if (QDReaderUserSetting.getInstance().getShowNavigationBar() == 1) {
                activity.getWindow().setNavigationBarColor(backgroundLightColor);
            } else {
                activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, ColorRes2.bw_black));
            }
        }

        // The seek-bar track is the text colour at 30% alpha and the fill is the full text colour.
        // Both are 2 dp tall with 5 dp corners.
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setColor(ColorHelper.withAlphaFraction(themeTextColor, 0.3f));
        backgroundDrawable.setSize(1, DensityUtil.dpToPx(2));
        backgroundDrawable.setCornerRadius(DensityUtil.dpToPx(5));

        GradientDrawable progressDrawable = new GradientDrawable();
        progressDrawable.setShape(GradientDrawable.RECTANGLE);
        progressDrawable.setColor(themeTextColor);
        progressDrawable.setSize(1, DensityUtil.dpToPx(2));
        progressDrawable.setCornerRadius(DensityUtil.dpToPx(5));

        // The background and progress ids let the SeekBar find which layer to clip by the current
        // progress.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable, progressDrawable});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        // From API 23 the layers can be sized and centred directly. Older versions fall back to
        // setting the bar's height fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layerDrawable.setLayerHeight(0, DensityUtil.dpToPx(2));
            layerDrawable.setLayerHeight(1, DensityUtil.dpToPx(2));
            layerDrawable.setLayerGravity(0, Gravity.CENTER_VERTICAL);
            layerDrawable.setLayerGravity(1, Gravity.CENTER_VERTICAL);
        } else {
            try {
                // older platforms: set the ProgressBar's private height limits directly
                Class<?> superSuperClass = progressBar.getClass().getSuperclass().getSuperclass();
                Field f = superSuperClass.getDeclaredField("mMaxHeight");
                f.setAccessible(true);
                f.set(progressBar, DensityUtil.dpToPx(2));
                f = superSuperClass.getDeclaredField("mMinHeight");
                f.setAccessible(true);
                f.set(progressBar, DensityUtil.dpToPx(2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The old drawable's bounds are copied onto the new one so it draws at the right size
        // before the next layout pass.
        Rect bounds = progressBar.getProgressDrawable().getBounds();
        progressBar.setProgressDrawable(layerDrawable);
        progressBar.getProgressDrawable().setBounds(bounds);

        // Padding is reset every time, then the notch's left inset is added as left padding only
        // when the device has a notch and the orientation setting is 2.
        topBar.setPadding(0, 0, 0, 0);
        bottomLayout.setPadding(0, 0, 0, 0);
        int readSetting = QDReaderUserSetting.getInstance().getScreenOrientation();
        if (NotchHelper.hasNotch(activity) && (readSetting == 2)) {
            Rect rect = NotchHelper.getNotchInsets(activity);
            if (rect != null) {
                int left = rect.left;
                topBar.setPadding(left, 0, 0, 0);
                bottomLayout.setPadding(left, 0, 0, 0);
            }
        }
    }

    /**
     * True when the TTS settings report enabled. updateBottomViews requires it before showing the
     * audio bar.
     */
    private boolean isTtsEnabled() {
        return ReaderComponents.getInstance().getSettings().isEnabled();
    }

    /**
     * Mirrors setAutoBuyItemState: wholesale books lose the item and others get the enabled or
     * default text and icon, without tracking.
     */
    private void setUpdateNoticeItemState(boolean isUpdate, PopupItem updateNoticeItem) {
        if (isWholeSaleBook()) {
            popupWindow.removeItem(updateNoticeItem);
            return;
        }
        ActionItem item = (ActionItem) updateNoticeItem;
        if (item != null) {
            String text = isUpdate ? getStringById(StringResources.yi_kaiqi_gengxin_tixing) : getStringById(StringResources.read_update_notice);
            item.setText(text);
            Drawable drawableIcon = isUpdate ? ContextCompat.getDrawable(activity, DrawableIds.vector_read_tixing_open) : ContextCompat.getDrawable(activity, DrawableIds.vector_read_tixing_close);
            item.setIcon(drawableIcon);
            item.refresh();
        }
    }

    /**
     * Created once and given the book only at creation, so later setBookItem calls do not change
     * the book this dialog holds.
     */
    private void showExtraDialog() {
        if (bookInfoDialog == null) {
            bookInfoDialog = new ChapterCommentSwitchDialog(activity);
            bookInfoDialog.setBook(bookItem);
        }
        bookInfoDialog.show();
    }

    /**
     * Runs 2000 ms after updateChapterTips shows the skip tip.
     */
    private void hideSkipTip() {
        skipTipLayout.setVisibility(INVISIBLE);
        readerMenuListener.onCloseMenu();
    }

    /**
     * Acts only when the info tip is INVISIBLE. A tip that is already visible, or GONE, is left
     * alone, so repeated calls within the 2 s window do not start extra timers. It hides the audio
     * bar while shown, and hideChapterInfoTip restores it.
     */
    private void showChapterInfoTip() {
        if (skipTipLayout.getVisibility() == VISIBLE) {
            skipTipLayout.setVisibility(INVISIBLE);
        }
        if (chapterInfoTipLayout.getVisibility() == INVISIBLE) {
            chapterInfoTipLayout.setVisibility(VISIBLE);
            readerMenuListener.onChapterTipShown();
            setAudioPlayShowing(false);
            chapterInfoTipLayout.startAnimation(animation);
            chapterInfoTipLayout.postDelayed(() -> hideChapterInfoTip(), 2000);
        }
    }

    /**
     * Runs on the IO pool. It looks through the pending online bookmarks for this book and user
     * for one whose Position equals the page's first bookmark id and whose Position2 falls inside
     * the page. Both ends count: for a page spanning 100 to 200, a Position2 of 200 matches here.
     */
    private void loadBookmarkForPage(QDRichPageItem page, long[] bookmarkIds, boolean isLogin, PopupItem popupItem) {
        ArrayList<QDBookMarkItem> bookMarkItems = BookMarkManager.getInstance(bookItem.QDBookId, QDUserManager.getInstance().getUserId()).getPendingBookMarks();
        if (bookMarkItems.size() > 0) {
            int pageStartPos = page.getStartPos();
            int pageEndPos = page.getEndPos();
            int size = bookMarkItems.size();
            for (int i = 0; i < size; i++) {
                QDBookMarkItem item = bookMarkItems.get(i);
                if (item.Position == bookmarkIds[0]) {
                    long position2 = item.Position2;
                    if (position2 >= pageStartPos && position2 <= pageEndPos) {
                        onlineBookmark = item;
                        hasBookmark = true;
                        break;
                    }
                }
                // A non-matching entry clears the match and posts the "not found" callback to the
                // UI thread through eventHandler.
                onlineBookmark = null;
                hasBookmark = false;
                eventHandler.post(() -> onOnlineBookmarkChecked(isLogin, popupItem));
            }
        } else {
            onlineBookmark = null;
            hasBookmark = false;
            eventHandler.post(() -> onNoBookmarkChecked(isLogin, popupItem));
        }
    }

    /**
     * Closes the menu and posts event 229. It then reports a "skipWorkPlugChapterError" monitor
     * record carrying the book and chapter ids when a chapter is known, and an empty map
     * otherwise.
     */
    private void onSkipTipClicked() {
        dismissMenu();
        postEvent(new IntParam(229));
        Map<String, String> map = new HashMap<>();
        if (readerMenuListener != null) {
            ChapterItem chapterItem = readerMenuListener.getCurrentChapter();
            if (chapterItem != null) {
                map.put("qdBookId", String.valueOf(chapterItem.QDBookId));
                map.put("chapterId", String.valueOf(chapterItem.ChapterId));
            }
        }
        MonitorUtil.uploadWithParams("skipWorkPlugChapterError", map);
    }

    /**
     * Local counterpart of loadBookmarkForPage, reading the book's local bookmarks by its _Id. The
     * end bound is exclusive: for a page spanning 100 to 200, a Position2 of 200 does not match,
     * while 199 does.
     */
    private void loadLocalBookmarkForPage(QDRichPageItem page, long[] bookMarkIds, boolean isLogin, PopupItem popupItem) {
        ArrayList<QDLocalBookMarkItem> bookMarkItems = BookMarkManager.getLocalBookMarks(bookItem._Id);
        if (bookMarkItems.size() > 0) {
            int pageStartPos = page.getStartPos();
            int pageEndPos = page.getEndPos();
            int size = bookMarkItems.size();
            for (int i = 0; i < size; i++) {
                QDLocalBookMarkItem item = bookMarkItems.get(i);
                if (item.Position == bookMarkIds[0]) {
                    long position2 = item.Position2;
                    if (position2 >= pageStartPos && position2 < pageEndPos) {
                        localBookmark = item;
                        hasBookmark = true;
                        break;
                    }
                }
                localBookmark = null;
                hasBookmark = false;
                eventHandler.post(() -> onLocalBookmarkChecked(isLogin, popupItem));
            }
        } else {
            localBookmark = null;
            hasBookmark = false;
            eventHandler.post(() -> onNoLocalBookmarkChecked(isLogin, popupItem));
        }
    }


    /**
     * Checks run in order. With no network, the message ErrorCode gives for -10004 is shown and
     * the item reset. Without login, event 117 is posted and the item reset. Otherwise the request
     * depends on updateNoticeStatus: 0 subscribes the book and other values unsubscribe it.
     */
    private void requestUpdateNotice(PopupItem updateNoticeItem) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            showToastWithDuration(ErrorCode.getResultMessage(-10004), false);
            setUpdateNoticeItemState(false, updateNoticeItem);
            return;
        }
        if (!readerMenuListener.isLogin()) {
            dismissPopup();
            postEvent(new TimedParam(117));
            setUpdateNoticeItemState(false, updateNoticeItem);
            return;
        }

        final long bookId = bookItem.QDBookId;
        if (updateNoticeStatus == 0) {
            // On success the status becomes 1 and the item shows enabled. On failure only the
            // server message is shown, and the status and item are left unchanged.
            BookApiManager.getInstance().submitBookIds(getContext(), "" + bookId, "qd", new BookApiManager.ResultCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    updateNoticeStatus = 1;
                    setUpdateNoticeItemState(true, updateNoticeItem);
                    showToastResWithDuration(StringResources.kaiqi_gengxin_tixing, true);
                }

                @Override
                public void onFailure(String errorMsg, int errorCode) {
                    showToastWithDuration(errorMsg, false);
                }
            });
        } else {
            // On success the status returns to 0 and the item shows disabled, with the same
            // failure handling as the subscribe path.
            BookApiManager.getInstance().submitBookIdList(getContext(), "" + bookId, new BookApiManager.ResultCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    updateNoticeStatus = 0;
                    setUpdateNoticeItemState(false, updateNoticeItem);
                    showToastResWithDuration(StringResources.quxiao_gengxin_tixing, false);
                }

                @Override
                public void onFailure(String errorMsg, int errorCode) {
                    showToastWithDuration(errorMsg, false);
                }
            });
        }
    }

    /**
     * Shown once. "SettingReadingVoteToast" changes from "0" to "1" after the first showing, and
     * the bubble stays below the vote button for 3000 ms. It bails out if the button is detached
     * or hidden, or the activity is gone.
     */
    private void showVoteToast() {
        if (voteButton == null || voteButton.getWindowToken() == null || voteButton.getVisibility() != VISIBLE) {
            return;
        }
        if (activity == null || !ActivityStateUtils.isActivityAlive(activity)) {
            return;
        }
        if ("0".equals(QDConfig.getInstance().GetSetting("SettingReadingVoteToast", "0"))) {
            QDUIPopupWindow.Builder builder = new QDUIPopupWindow.Builder(activity);
            builder.setTheme(1);
            builder.setTitle(getStringById(StringResources.toupiao_shoucitishi));
            QDUIPopupWindow popupWindow = builder.build();
            popupWindow.showBelow(voteButton, 3000);
            QDConfig.getInstance().SetSetting("SettingReadingVoteToast", "1");
        }
    }

    /**
     * Shown at most once, and only when the owner set the need flag. It is anchored below the more
     * button, and "SettingReadingMenuAutoSubscribeToast" becomes "1" after the first showing.
     */
    private void showAutoSubscribeToast() {
        if (activity == null || !ActivityStateUtils.isActivityAlive(activity) || !needShowAutoSubscribeTip) {
            return;
        }
        if ("0".equals(QDConfig.getInstance().GetSetting("SettingReadingMenuAutoSubscribeToast", "0"))) {
            QDUIPopupWindow.Builder builder = new QDUIPopupWindow.Builder(activity);
            builder.setTheme(1);
            builder.setTitle(getStringById(StringResources.kezaici_shezhi_zidongdingyuekaiguan));
            builder.setBubblePadding(DensityUtil.dpToPx(10));
            builder.setPadding(DensityUtil.dpToPx(12), 0, DensityUtil.dpToPx(12), 0);
            builder.setItemPadding(DensityUtil.dpToPx(4));
            QDUIPopupWindow popupWindow = builder.build();
            popupWindow.showBelow(moreButton, 0);
            QDConfig.getInstance().SetSetting("SettingReadingMenuAutoSubscribeToast", "1");
        }
    }

    /**
     * With album action status 2 and no login, the menu closes and event 117 is posted. Otherwise,
     * with a URL, event 221 is posted with the chapter id and URL, and the red dot is turned off
     * for good. With neither, only the click is tracked.
     */
    private void onDerivativeClicked(View view) {
        if (readMenuData.getAlbumActionStatus() == 2 && !readerMenuListener.isLogin()) {
            dismissMenu();
            postEvent(new TimedParam(117));
        } else if (readMenuData.getAlbumUrl() != null) {
            dismissMenu();
            TimedParam param = new TimedParam(221);
            param.setTime(getChapterId());
            postEventWithArgs(param, new Object[]{readMenuData.getAlbumUrl()});
            PreferenceUtils.setInt(getContext(), "RED_DOT_BOOK_DERIVATIVE", 1);
        }
        AppClickTracker.trackView(view);
    }

    /**
     * Runs on the auto-buy popup item, whose case in onMoreMenuItemClick returns before the
     * generic tracking. The item is set to the opposite of the stored auto-download setting, and
     * then event 209 is posted. Teenager mode and the logged-out case stop earlier.
     */
    private void setAutoBuy(PopupItem autoBuyItem) {
        if (QDAppConfigHelper.isTeenagerModeOn()) {
            QDToast.show(activity, getStringById(StringResources.teenager_click_error), false);
            return;
        }
        if (!readerMenuListener.isLogin()) {
            dismissPopup();
            postEvent(new TimedParam(117));
            setAutoBuyItemState(false, autoBuyItem);
            return;
        }
        if (readerMenuListener != null && readerMenuListener.getCurrentPage() != null) {
            String chapterId = String.valueOf(readerMenuListener.getCurrentPage().getChapterId());
        }
        if (QDReaderUserSetting.getInstance().isAutoDownloadNextChapter()) {
            setAutoBuyItemState(false, autoBuyItem);
        } else {
            setAutoBuyItemState(true, autoBuyItem);
        }
        postEvent(new IntParam(209));
    }

    /**
     * Posted so it can be called from any thread; the text changes on the next UI loop pass.
     */
    private void setChapterName(String text) {
        post(() -> showChapterName(text));
    }

    /**
     * Takes a percent from 0 to 100. The seek bar uses tenths, so 37.5 becomes position 375, and
     * the previous value moves into lastChapterProgress.
     */
    private void setChapterProcess(float percent) {
        lastChapterProgress = chapterProgress;
        chapterProgress = percent;
        progressBar.setProgress((int) (10.0F * percent));
        String formatPercent = new DecimalFormat("#0.0").format(percent) + "%";
    }

    /**
     * Notification permission is asked for only when turning the notice on, with the status still
     * 0, and only when a checker exists and lacks permission. Turning it off, or having
     * permission, goes straight to requestUpdateNotice.
     */
    private void setUpdateNotice(PopupItem updateNoticeItem) {
        if (QDAppConfigHelper.isTeenagerModeOn()) {
            QDToast.show(activity, getStringById(StringResources.teenager_click_error), false);
            return;
        }
        PermissionChecker checker = ReaderComponents.getInstance().getTheme();
        if (updateNoticeStatus == 0 && checker != null && !checker.hasPermission(activity)) {
            checker.requestPermission(activity, getContext().getString(StringResources.diyishijiangzhixiaozuopingengxin),
                    granted -> updateUpdateNoticeItem(updateNoticeItem, granted));
        } else {
            requestUpdateNotice(updateNoticeItem);
        }
    }

    /**
     * The tag is hidden first. Its label is chosen in priority order: the double-ticket text, then
     * the server tip text when getIsTip() is 1, then the ticket count capped at "99+", so 150
     * shows as "99+" and 7 as "7". No tickets and no double ticket means no tag.
     */
    private void setupVoteFloatTag(InteractionNew interactionNew) {
        voteTag.setVisibility(GONE);
        if (interactionNew == null) {
            return;
        }
        boolean showTag = true;
        if (interactionNew.isDoubleTicket() == 1) {
            voteTag.setText(getStringById(StringResources.shuangbeiyuepiao));
        } else if (interactionNew.getMonthTicketCount() > 0) {
            if (interactionNew.getMonthTicketTip() != null && interactionNew.getMonthTicketTip().getIsTip() == 1) {
                voteTag.setText(interactionNew.getMonthTicketTip().getText());
            } else if (interactionNew.getMonthTicketCount() > 99) {
                voteTag.setText("99+");
            } else {
                voteTag.setText("" + interactionNew.getMonthTicketCount());
            }
        } else {
            showTag = false;
        }
        // The tag is placed 45 dp right of the vote button's screen x, so a button at x = 600 px
        // gives a left margin of 600 px plus 45 dp. This happens only while the vote button is
        // visible.
        if (showTag && voteButton.getVisibility() == VISIBLE) {
            int[] location = new int[2];
            voteButton.getLocationOnScreen(location);
            ViewGroup.LayoutParams layoutParams = voteTag.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = location[0] + DensityUtil.dpToPx(45);
            }
            voteTag.setVisibility(VISIBLE);
        }
    }

    /**
     * The vote banner shows only when the reply has an activity bar with non-empty progress text
     * and the add-to-shelf button is not visible. Its button says double ticket or vote depending
     * on the bar's own flag.
     */
    private void setupVoteViews(InteractionNew interactionNew) {
        setupVoteFloatTag(interactionNew);
        if (interactionNew != null && interactionNew.getMonthTicketActivityBar() != null
                && !TextUtils.isEmpty(interactionNew.getMonthTicketActivityBar().getProgressText()) && addBookShelfLayout.getVisibility() != VISIBLE) {
            MonthTicketActivityBar bar = interactionNew.getMonthTicketActivityBar();
            voteContentLayout.setVisibility(VISIBLE);
            YWImageLoader.loadCircleCrop(voteAuthorHead, bar.getAuthorAvatar(), DrawableIds.user_default, DrawableIds.user_default);
            voteProgressText.setText(bar.getProgressText());
            expectText.setText(bar.getAuthorExpectText());
            if (bar.isDoubleTicket() == 1) {
                voteActionButton.setText(activity.getString(StringResources.shuangbeiyuepiao));
            } else {
                voteActionButton.setText(activity.getString(StringResources.toupiao));
            }
            voteActionButton.setOnClickListener(this);
            if (bookItem != null) {
                AutoTracker.trackCollection((new AutoTrackerItem.Builder())
                        .setPn("QDReaderActivity")
                        .setCol("askforyp")
                        .setPdt("1")
                        .setPdid("" + bookItem.QDBookId)
                        .setChapid("" + getChapterId())
                        .buildCol());
            }
        } else {
            voteContentLayout.setVisibility(GONE);
        }
    }

    /**
     * Shows the ad's text to the left of the ad icon for 3000 ms and stores 1 under
     * "READ_MENU_AD_TIP", so refreshMenuState does not show it again.
     */
    private void showAdTip(ReadMenuAd adv) {
        QDUIPopupWindow.Builder builder = new QDUIPopupWindow.Builder(activity);
        builder.setTheme(1);
        builder.setTitle(adv.getText());
        builder.setBubblePadding(DensityUtil.dpToPx(12));
        builder.setPadding(DensityUtil.dpToPx(12), 0, DensityUtil.dpToPx(12), 0);
        QDUIPopupWindow popupWindow = builder.build();
        popupWindow.showLeftWithOffset(adImage, 3000);
        PreferenceUtils.setInt(getContext(), "READ_MENU_AD_TIP", 1);
    }

    /**
     * Dispatches on the item's tag and always returns false. Every case except auto-buy falls
     * through to the shared click tracking at the end.
     */
    private boolean onMoreMenuItemClick(QDUIPopupWindow window, PopupItem popupItem, int position) {
        switch (popupItem.getTag()) {
            case "TAG_SHARE":
                dismissPopup();
                dismissMenu();
                long bookId = bookItem != null ? bookItem.QDBookId : 0;
                ChapterItem item = QDChapterManager.getInstance(bookId, true)
                        .getChapterById(getChapterId());
                // Extend chapters cannot be shared and get a toast. Otherwise the first share
                // clears the share item's "new" tag setting and posts event 204.
                if (item != null && item.isExtendChapter()) {
                    QDToast.show(getContext(), getStringById(StringResources.extend_chapter_not_support_share), Toast.LENGTH_SHORT);
                } else {
                    if (isOriginalQdBook()
                            && "1".equals(QDConfig.getInstance().GetSetting("SettingFirstWatchChapterSahreOnReader", "1")))
                        QDConfig.getInstance().SetSetting("SettingFirstWatchChapterSahreOnReader", "0");
                    postEvent(new IntParam(204));
                }
                break;
            // Only the popup closes here; the menu stays open while event 103 is handled.
            case "TAG_BOOK_DES":
                dismissPopup();
                postEvent(new TimedParam(103));
                break;
            case "TAG_AUTOBUY":
                setAutoBuy(popupItem);
                return false;
            case "TAG_BOOKMARK":
                dismissPopup();
                dismissMenu();
                toggleBookmark(popupItem);
                break;
            case "TAG_SEARCH":
                dismissPopup();
                dismissMenu();
                postEvent(new TimedParam(158));
                String value = QDConfig.getInstance().GetSetting("SettingBookLocalSearchClicked", "0");
                if ("0".equals(value)) {
                    QDConfig.getInstance().SetSetting("SettingBookLocalSearchClicked", "1");
                }
                break;
            // The popup stays open so the item's refreshed text and icon can be seen after the
            // async request.
            case "TAG_UPDATE":
                setUpdateNotice(popupItem);
                break;

            case "TAG_CHAPTER_COMMENT":
                dismissMoreMenu();
                dismissMenu();
                // When the listener's theme index equals the mid-page type's ordinal, the action
                // is refused with a toast. Otherwise the comment switch dialog opens.
                if (readerMenuListener.getThemeIndex() == QDRichPageType.PAGE_TYPE_MID_PAGE.ordinal()) {
                    showToastRes(StringResources.dangqian_yemian_buzhichi_gaicaozuo);
                } else {
                    showExtraDialog();
                }
                break;
            case "TAG_REPORT":
                dismissPopup();
                dismissMenu();
                postEvent(new IntParam(231));
                break;
            default:
                break;
        }
        AutoTrackerItem.Builder builder = new AutoTrackerItem.Builder()
                .setPn("QDReaderActivity")
                .setPdt("1")
                .setPdid(String.valueOf(bookItem != null ? bookItem.QDBookId : 0L))
                .setDt("15")
                .setDid(popupItem.getTag())
                .setBtn("layoutItem");
        AutoTracker.trackClick(builder.buildClick());
        return false;
    }

    /**
     * Posted from the online bookmark scan when the page has no match. Only toggleBookmark's call
     * with isLogin false resets the item.
     */
    private void onOnlineBookmarkChecked(boolean isLogin, PopupItem bookmarkItem) {
        if (!isLogin) {
            setBookmarkItemState(false, bookmarkItem);
        }
    }

    /**
     * Posted when the book and user have no pending online bookmarks at all, with the same reset
     * rule as onOnlineBookmarkChecked.
     */
    private void onNoBookmarkChecked(boolean isLogin, PopupItem bookmarkItem) {
        if (!isLogin) {
            setBookmarkItemState(false, bookmarkItem);
        }
    }

    /**
     * Closes the menu bars if shown, then the popup and the setting dialog. The comment switch
     * dialog is not touched.
     */
    public void hideAllPanels() {
        if (isTopBarVisible()) {
            dismissMenu();
        }
        dismissPopup();
        if (settingDialog != null && settingDialog.isShowing()) {
            settingDialog.dismiss();
        }
    }

    /**
     * Only the "more" popup; the menu bars stay.
     */
    public void dismissMoreMenu() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Runs only on API 23+. It watches the global "navigationbar_hide_bar_enabled" setting and its
     * descendants, and calls updateLayoutMargins on eventHandler when it changes. release
     * unregisters it.
     */
    protected void registerNavBarObserver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            navBarObserver = new ContentObserver(eventHandler) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    updateLayoutMargins();
                }
            };
            if (activity.getContentResolver() != null) {
                activity.getContentResolver().registerContentObserver(Settings.Global.getUriFor("navigationbar_hide_bar_enabled"), true, navBarObserver);
            }
        }
    }

    /**
     * Null arrays and null entries are skipped; every other view becomes GONE.
     */
    public void hideViews(View... views) {
        if (views != null && views.length > 0) {
            int length = views.length;
            for (int i = 0; i < length; ++i) {
                View view = views[i];
                if (view != null) {
                    view.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Closing the menu always restores the reader's status bar style, because it passes true.
     */
    public void dismissMenu() {
        setUnlocked(true);
    }

    /**
     * True when either the setting dialog or the chapter comment switch dialog is on screen; the
     * more popup is not counted.
     */
    public boolean isSettingPanelShowing() {
        boolean showing = false;
        if (settingDialog != null && settingDialog.isShowing()) {
            showing = true;
        } else if (bookInfoDialog != null && bookInfoDialog.isShowing()) {
            showing = true;
        }
        return showing;
    }

    public boolean isMoreMenuShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Releases the setting dialog and drops it, so a later showSettingDialog builds a new one. The
     * comment switch dialog is released but kept, and the nav-bar observer is removed.
     */
    public void release() {
        if (settingDialog != null) {
            settingDialog.release();
            settingDialog = null;
        }
        if (bookInfoDialog != null) {
            bookInfoDialog.release();
        }
        if (activity.getContentResolver() != null && navBarObserver != null) {
            activity.getContentResolver().unregisterContentObserver(navBarObserver);
        }

    }

    /**
     * Re-colours the menu and passes the theme change on to the setting dialog if one exists.
     */
    public void updateThemeStatus() {
        applyTheme();
        if (settingDialog != null) {
            settingDialog.refreshTheme();
        }
    }

    /**
     * Only refreshes the setting dialog's font-size controls.
     */
    public void updateProgressDisplay() {
        if (settingDialog != null) {
            settingDialog.updateFontSizeEnabled();
        }
    }

    /**
     * The value comes from readerMenuListener.getBrightness() times 100, capped at 100, so 0.456
     * gives 45.6 and seek position 456. The text passed on is getBookName(), or an empty string
     * when that is empty.
     */
    public void updateChapterProgress() {
        float progress = readerMenuListener.getBrightness() * 100;
        progress = progress > 100 ? 100 : progress;
        setChapterProcess(progress);
        // 章节名
        String chapterName = readerMenuListener.getBookName();
        chapterName = TextUtils.isEmpty(chapterName) ? "" : chapterName;
        setChapterName(chapterName);
    }


    /**
     * Hides the shelf button and skip tip. The top bar slides up by 44 dp, and the bottom bar, if
     * visible, slides down by its height. The listener is told through onOpenSettings. Views are
     * set GONE before the animation starts, on the next loop pass.
     */
    @Override
    public synchronized void setUnlocked(boolean isGone) {
        addBookShelfLayout.setVisibility(GONE);
        skipTipLayout.setVisibility(GONE);
        hideViews(topBar);
        animateView(topBar, true, true);
        if (isViewVisible(bottomBar)) {
            hideViews(bottomBar);
            animateView(bottomBar, true, false);
        }
        if (readerMenuListener != null) {
            readerMenuListener.onOpenSettings();
        }
        if (isGone) {
            applyStatusBarStyle();
        }
    }

    public boolean isTopBarVisible() {
        return isViewVisible(topBar);
    }

    public boolean isViewVisible(View view) {
        return view.getVisibility() == VISIBLE;
    }

    /**
     * Rebuilds menuItems for the current state and re-colours the popup before showing it under
     * the anchor. It requires popupWindow to exist, which onClick ensures through createMoreMenu.
     */
    public void showMoreMenu(View parent) {
        buildMenuItems();

        popupWindow.setBackgroundColor(QDReaderThemeManager.getInstance().getBackgroundLightColor());
        popupWindow.setAnimationStyle(StyleIds.ReadMenu_PopupWin_Anim_Style);
        popupWindow.refreshItems();
        HashMap<String, Object> trackerParams = new HashMap<>();
        trackerParams.put("qdBookId", bookItem == null ? "-1" : String.valueOf(bookItem.QDBookId));
        trackerParams.put("col", "more_menu");
        ExposureTracker.trackPopupShow(popupWindow, "QDReaderActivity_MoreMenu", trackerParams, null, null);
        popupWindow.showAsDropDown(parent);
    }

    /**
     * Opens the menu. The nav-bar size comes from the bottom inset when the orientation setting is
     * 1. Otherwise it is the right inset when the bar is on the side, and the bottom inset when it
     * is at the bottom. Margins, theme and state are refreshed before the bars slide in, and the
     * top bar's bottom and bottom layout's top are reported to onSeekProgress.
     */
    public synchronized void onWindowInsetsChanged() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                navBarHeight = QDReaderUserSetting.getInstance().getScreenOrientation() == 1 ? windowInsets.getSystemWindowInsetBottom() : !NavigationBarHelper.isNavBarAtBottom(activity) ? windowInsets.getSystemWindowInsetRight() : windowInsets.getSystemWindowInsetBottom();
            }
        }
        updateLayoutMargins();
        applyTheme();
        refreshMenuState();
        showViews(topBar, bottomBar);
        animateView(topBar, false, true);
        animateView(bottomBar, false, false);
        if (readerMenuListener != null) {
            int topHeight = topBar.getBottom();
            int bottomHeight = bottomLayout.getTop();
            readerMenuListener.onSeekProgress(topHeight, bottomHeight);
        }
    }

    /**
     * Slides vertically for 200 ms. The top bar moves between -44 dp and 0, and the bottom bar
     * between its own height and 0. Hiding goes from 0 outward, and showing comes from that offset
     * back to 0. The start is posted so it runs after the current layout pass.
     */
    public void animateView(final View view, boolean isToGone, boolean isTrans) {
        float fromY = isToGone ? 0 : isTrans ? -DensityUtil.dpToPx(44) : view.getHeight();
        float toY = isToGone ? (isTrans ? -DensityUtil.dpToPx(44) : view.getHeight()) : 0;
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(200);
        view.setAnimation(animation);
        post(animation::start);
    }

    /**
     * Null-tolerant like hideViews; every non-null view becomes VISIBLE.
     */
    public void showViews(View... views) {
        if (views != null && views.length > 0) {
            int length = views.length;
            for (int i = 0; i < length; ++i) {
                View view = views[i];
                if (view != null) {
                    view.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * While the more popup is open, any tap only closes it. Every branch ends with
     * AppClickTracker.trackView, either at the bottom or just before an early return.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (this.isMoreMenuShowing()) {
            dismissPopup();
            AppClickTracker.trackView(view);
            return;
        }
        // The back event goes out 200 ms after the close starts, so the bars begin to slide before
        // the reader reacts.
        if (id == ViewIds.ivBack) {
            if (isTopBarVisible()) {
                dismissMenu();
            }
            backButton.postDelayed(() -> notifyMenuDismissed(), 200);
        } else if (id == ViewIds.imgReset) {
            requestNextChapterLater();
        } else if (id == ViewIds.layoutSetting) {
            dismissMenu();
            if (bookItem == null) {
                AppClickTracker.trackView(view);
                return;
            }

            if (isTtsPlaying() && isPlayingBook()) {
                QDToast.show(activity, StringResources.langdu_shi_buzhichi_shiyong, false);
                AppClickTracker.trackView(view);
                return;
            }
            if (!PreferenceUtils.getBoolean(activity, "CLICK_READ_SETTING_MENU") && !bookItem.isJingPai()) {
                ThemeGuideDialog guideDialog = new ThemeGuideDialog(activity, dialog -> onReadSettingConfirmed(dialog));
                guideDialog.show();
            } else {
                showSettingDialog();
            }
            trackSettingClicks();
        } else if (id == ViewIds.layoutCatalogue) {
            if (readerMenuListener.isAutoPageEnabled()) {
                PreferenceUtils.setBoolean(activity, "SettingDirectoryTipHasShown", true);
                updateCatalogueRedTip();
            }
            dismissMenu();
            postEvent(new IntParam(203));
        } else if (id == ViewIds.layoutFansCircle) {
            dismissMenu();
            postEventWithArgs(new TimedParam(113), new Object[]{"pj"});
        } else if (id == ViewIds.layoutNight) {
            postEvent(new IntParam(208));
        } else if (id == ViewIds.layoutAddBookShelf) {
            if (bookItem != null && !QDBookManager.getInstance().isBookAvailable(bookItem.QDBookId)) {
                QDBookManager.getInstance().addBookWithSyncFlag(bookItem, false, false);
                QDToast.show(activity, StringResources.chenggong_jiaru_shujia, true);
            }
            addBookShelfLayout.setVisibility(GONE);
            postEvent(new TimedParam(232));
        } else if (id == ViewIds.layoutSkipTip) {
            onSkipTipClicked();
        } else if (id == ViewIds.ivDownload) {
            checkReadingPermission();
        } else if (id == ViewIds.ivMore) {
            if (popupWindow == null) {
                createMoreMenu();
            }
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                AppClickTracker.trackView(view);
                return;
            }
            showMoreMenu(view);
            if (moreNewTip.getVisibility() == View.VISIBLE) {
                moreNewTip.setVisibility(View.GONE);
                QDConfig.getInstance().SetSetting("SettingMenuMoreForBookLocalSearchClicked", "1");
                QDConfig.getInstance().SetSetting("SettingMenuMoreForCircleClicked", "1");
            }
        } else if (id == ViewIds.tvPrePage) {
            requestChapterPrePage();
        } else if (id == ViewIds.tvNextPage) {
            requestChapterNextPage();
        } else if (id == ViewIds.btnEditChapterComment) {
            dismissMenu();
            postDelayed(() -> openCommentEditor(), 200);
        } else if (id == ViewIds.btnAudio) {
            TimedParam timedParam = new TimedParam(142);
            timedParam.onTimeChanged(bookItem.Adid);
            timedParam.setName("FromTTS");
            postEvent(timedParam);
        } else if (id == ViewIds.layoutAudioPlay) {
            TimedParam timedParam = new TimedParam(142);
            timedParam.onTimeChanged(bookItem.Adid);
            timedParam.setName("FromCurrentPage");
            postEvent(timedParam);
        } else if (id == ViewIds.ivVote) {
            if (QDAppConfigHelper.isTeenagerModeOn()) {
                QDToast.show(activity, getStringById(StringResources.teenager_click_error), false);
                AppClickTracker.trackView(view);
                return;
            }
            dismissMenu();
            postEventWithArgs(new TimedParam(113), new Object[]{"yp", getChapterId()});
        } else if (id == ViewIds.ivAd) {
            dismissMenu();
            if (readMenuData != null && readMenuData.getAdv() != null) {
                ReadMenuAd ad = readMenuData.getAdv();
                postEventWithArgs(new TimedParam(220), new Object[]{!StringUtils2.isBlank(ad.getActionUrl()) ? ad.getActionUrl() : ""});

            }
        } else if (id == ViewIds.btnRole) {
            dismissMenu();
            TimedParam param = new TimedParam(161);
            param.setTime(getChapterId());
            postEvent(param);
        } else if (id == ViewIds.btnVote) {
            dismissMenu();
            BaseParam param = new TimedParam(113);
            param.setArgs(new Object[]{"yp", getChapterId()});
            postEvent(param);
            AutoTracker.trackClick((new AutoTrackerItem.Builder())
                    .setPn("QDReaderActivity")
                    .setCol("askforyp")
                    .setBtn("btnVote")
                    .setPdt("1")
                    .setPdid("" + bookItem.QDBookId)
                    .setChapid("" + getChapterId())
                    .buildClick());
        }
        AppClickTracker.trackView(view);
    }

    /**
     * Back closes the popup first, then the menu bars unless isNightMode() is true. Returning
     * false lets the caller handle the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return true;
            } else if (isTopBarVisible() && !isNightMode()) {
                dismissMenu();
                return true;
            }
        }

        return false;
    }

    /** Whether the bar of the book being played aloud is shown. */
    public boolean isAudioPlaying() {
        return audioPlayLayout != null && audioPlayLayout.getVisibility() == VISIBLE;
    }

    /** Re-decides the audio bar after the playing book or the TTS state changed. */
    public void refreshAudioState() {
        // The check keeps updateBottomViews from querying a listener that is not yet set.
        if (readerMenuListener != null) {
            updateBottomViews();
        }
    }

    public void setAudioPlayShowing(boolean isShowing) {
        if (audioPlayLayout != null) {
            audioPlayLayout.setVisibility(isShowing ? VISIBLE : GONE);
        }
    }

    /**
     * A new setting dialog is built for the new book on each call, replacing the previous
     * reference.
     */
    public void setBookItem(BookItem bookItem) {
        this.bookItem = bookItem;
        settingDialog = new QDReaderSettingDialog(activity, bookItem);
    }

    public void setNeedShowAutoSubscribeTip(boolean needShowAutoSubscribeTip) {
        this.needShowAutoSubscribeTip = needShowAutoSubscribeTip;
    }

    /**
     * Takes effect on the next refreshMenuState, that is, the next time the menu opens.
     */
    public void setReadMenuData(ReadMenuData readMenuData) {
        this.readMenuData = readMenuData;
    }

    /**
     * An ad handed to the reader (QDBaseEngineView.setAdItem) takes the menu's ad slot when the
     * menu data brings none: its image, text and action url show as the menu data's banner does.
     */
    public void setAdItem(QDADItem adItem) {
        if (adItem == null || (readMenuData != null && readMenuData.getAdv() != null)) {
            return;
        }
        ReadMenuAd ad = new ReadMenuAd(adItem.ADImage, adItem.ADText, adItem.ActionUrl);
        // Without existing menu data, role, album and album action status are 0 and the album URL
        // is null, so refreshMenuState shows only the ad. With data, those fields are carried over
        // unchanged.
        readMenuData = readMenuData == null ? new ReadMenuData(0, 0, null, 0, ad)
                : new ReadMenuData(readMenuData.getRole(), readMenuData.getAlbum(), readMenuData.getAlbumUrl(),
                readMenuData.getAlbumActionStatus(), ad);
    }


    /**
     * The seek bar works in tenths of a percent. Dragging shows the target percent as the chapter
     * name, and releasing posts the jump.
     */
    class ProgressListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Position 457 gives 45.7%, capped at 100. fromUser is not checked, so programmatic
            // setProgress calls also rewrite the label.
            float realProgress = progress * 0.1F;
            realProgress = (realProgress > 100) ? 100 : realProgress;
            setChapterName(readerMenuListener.formatPercent(realProgress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The chapter info tip appears as soon as the drag starts and hides itself 2 s later.
            seekTracking = true;
            showChapterInfoTip();
            updateCommentButton();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seekTracking = false;
            // The chapter before the jump is kept so the reset button can return to it.
            ChapterItem item = readerMenuListener.getCurrentChapter();
            if (item != null) {
                lastChapterId = item.ChapterId;
            }
            float progress = seekBar.getProgress() * 0.1F;
            // Event 206 carries the target percent. The progress pair is shifted by hand here,
            // because setChapterProcess is not called on this path.
            postEventWithArgs(new IntParam(206), new Object[]{progress});
            lastChapterProgress = chapterProgress;
            chapterProgress = progress;
            String bookId = getCmfuTrackerBookId();

            AutoTracker.trackClick((new AutoTrackerItem.Builder())
                    .setPn("QDReaderActivity")
                    .setPdt("1")
                    .setPdid(bookId)
                    .setBtn("seek_bar")
                    .buildClick());

            AppClickTracker.trackView(seekBar);

        }
    }

}
