/*
 * Builds the reader's overlay menu: a top bar and bottom toolbar from one inflated layout, a
 * "more" popup rebuilt in initMoreMenu, and four sub-panels (settings, auto-scroll, color picker,
 * typeface) inflated from ViewStubs on first use. Buttons and popup rows report to the one
 * onClick, which matches the view id and then posts an EventMessage or ReaderEvent code, changes a
 * stored QDReaderUserSetting value or opens another layer, and usually records a StatTracker
 * event. Five boolean flags plus the inherited menuShowing record which layer is open. hideMenu
 * closes one layer per call in a fixed priority, while hideImmediately clears them all without
 * animation. updateSetting copies display values from the settings object and refreshes whichever
 * views already exist. Bookmark state, the typeface list and book status are fetched through
 * QDThreadPool or BookDataManager with helper classes that receive this menu.
 */
package com.jaltelio.QDReader.readerengine.view.menu;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.book.BookDataManager;
import com.jaltelio.QDReader.components.book.BookManager2;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.components.entity.Chapter;
import com.jaltelio.QDReader.components.event.EventMessage;
import com.jaltelio.QDReader.components.event.ReaderEvent;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.FastClickGuard;
import com.jaltelio.QDReader.core.util.ScreenBrightness;
import com.jaltelio.QDReader.readerengine.AnimResources;
import com.jaltelio.QDReader.readerengine.ColorResources;
import com.jaltelio.QDReader.readerengine.DimenResources;
import com.jaltelio.QDReader.readerengine.LayoutIds;
import com.jaltelio.QDReader.readerengine.ReaderDrawableRes;
import com.jaltelio.QDReader.readerengine.ReaderResourceIds;
import com.jaltelio.QDReader.readerengine.ReaderStringRes;
import com.jaltelio.QDReader.readerengine.ReaderStyleRes;
import com.jaltelio.QDReader.readerengine.entity.qd.BookmarkInfo;
import com.jaltelio.QDReader.readerengine.model.ReaderListItem;
import com.jaltelio.QDReader.widget.ColorPickerListener;
import com.jaltelio.QDReader.widget.QDColorPickerView;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Reader menu with a top bar, a bottom toolbar, a "more" popup and four sub-panels (settings,
 * auto-scroll, color picker, typeface). The sub-panels are inflated from ViewStubs only on first
 * use, so their fields stay null until then. The *Showing flags record which layer is open, and
 * hideMenu closes one layer per call.
 */
public class SuperReaderMenu extends ReaderMenuBase implements Handler.Callback, View.OnClickListener, ColorPickerListener {
    /**
     * Root of the auto-scroll speed bar. It stays null until initAutoScrollMenu inflates
     * autoScrollStub, and the stop and speed handlers do nothing while it is null.
     */
    private LinearLayout autoScrollLayout;
    /**
     * Holds the speed label and the three speed buttons, which are looked up inside it rather than
     * in rootView.
     */
    private LinearLayout autoScrollBox;
    private TextView autoScrollSpeedText;
    private QDImageView autoScrollDecreaseImage;
    private QDImageView autoScrollIncreaseImage;
    private QDImageView autoScrollStopImage;
    /**
     * A new popup replaces this one on every initMoreMenu call, from both showMoreMenu and
     * updateSetting. It stays null while bookInfo is null, which is why dismissMoreMenu checks it
     * before use.
     */
    private QDPopupWindow moreMenuPopup;
    /**
     * Content view inflated once and handed to each new popup instance. The row fields below are
     * found inside it and stay null until the first initMoreMenu call with bookInfo set.
     */
    private View moreMenuView;
    /**
     * Outer layout of the popup content. showMoreMenu sets its alpha to 153 or 255 before each
     * showing.
     */
    private LinearLayout topMoreLayout;
    private LinearLayout bookDesLayout;
    private QDImageView bookCoverImage;
    private TextView bookNameText;
    private TextView authorText;
    private LinearLayout addBookMarkLayout;
    private QDImageView addBookMarkImage;
    private TextView addBookMarkText;
    private LinearLayout updateNoticeLayout;
    private QDImageView updateNoticeImage;
    private TextView updateNoticeText;
    private LinearLayout autoBuyLayout;
    private QDImageView autoBuyImage;
    private TextView autoBuyText;
    private LinearLayout shareLayout;
    private LinearLayout reportLayout;
    private LinearLayout chapterCommentLayout;
    private QDImageView chapterCommentImage;
    /**
     * A TextView even though its id is imgBack. onClick matches only on the id, so the view type
     * does not affect dispatch.
     */
    private TextView backButton;
    private QDImageView buyImage;
    private QDImageView tingImage;
    private QDImageView interactionImage;
    private QDImageView menuMoreImage;
    private TextView progressPrevButton;
    private TextView progressNextButton;
    private SeekBar progressSeekBar;
    private TextView readMenuButton;
    private TextView switchLightButton;
    private TextView settingButton;
    /**
     * One stub per sub-panel. Each is inflated at most once, guarded by its panel field being
     * null, and the stub field is not used again after that.
     */
    private ViewStub settingStub;
    private ViewStub autoScrollStub;
    private ViewStub colorPickerStub;
    private ViewStub typefaceStub;
    /**
     * Bottom tip shown by refreshSkipTip. A tap on it runs onSkipTipClick, and the last branch of
     * hideMenu hides it together with the bars.
     */
    private LinearLayout skipTipLayout;
    private ImageView commentEditImage;
    /**
     * Holds resetImage and the chapter name and percent labels. showChapterInfoTip fades it in
     * after a chapter jump, and resetChapterProgress hides it again.
     */
    private RelativeLayout chapterInfoTip;
    private RelativeLayout topBox;
    private LinearLayout toolBar;
    private ImageView resetImage;
    /**
     * setChapterName changes this label through a posted ChapterNameUpdater rather than by calling
     * setText directly.
     */
    TextView chapterNameText;
    TextView chapterProgressText;
    /**
     * First of five layer flags, together with autoScrollShowing, moreMenuShowing,
     * colorPanelShowing and typefaceShowing. hideImmediately clears all five, and canHandleSwipe
     * reads every one except moreMenuShowing.
     */
    private boolean settingShowing;
    private LinearLayout settingLayout;
    private boolean autoScrollShowing;
    CheckBox systemLightCheckBox;
    /**
     * updateLightViews sets its progress straight from setting.getBrightness(), so the stored
     * brightness and this bar use the same scale.
     */
    SeekBar lightSeekBar;
    /**
     * Thumbnail for the custom background. It uses the same drawable whether selected or not, so
     * marking it in updateBackgroundSelection does not change how it looks.
     */
    private QDImageView customBgImage;
    /**
     * Six preset thumbnails whose slot numbers differ from the style numbers. onClick maps
     * bgImage1 to style 3, bgImage2 to 9, bgImage3 to 8, bgImage4 to 6, bgImage5 to 1 and bgImage6
     * to 4.
     */
    private QDImageView bgImage1;
    private QDImageView bgImage2;
    private QDImageView bgImage3;
    private QDImageView bgImage4;
    private QDImageView bgImage5;
    private QDImageView bgImage6;
    /**
     * setFontSize disables the pressed button while a size change is pending, and
     * enableFontSizeButtons turns it back on.
     */
    private QDImageView fontDecreaseImage;
    private QDImageView fontIncreaseImage;
    /**
     * Range 0..44, set in updateFontSizeSeekBar as the converted font size minus 8.
     */
    private SeekBar fontSizeSeekBar;
    TextView typefaceText;
    private TextView eyeProtectionText;
    private TextView startAutoScrollText;
    private TextView orientationText;
    private TextView moreSettingText;
    private TextView chapterCommentText;
    private Animation bottomEnterAnim;
    private Animation bottomExitAnim;
    private Animation fadeInAnim;
    /**
     * Set to true only in showMoreMenu, right after showAtLocation. It is cleared by
     * dismissMoreMenu, hideMenu and hideImmediately.
     */
    boolean moreMenuShowing;
    private LinearLayout colorPanel;
    private LinearLayout colorPickerLayout;
    private TextView backColorText;
    private TextView fontColorText;
    private TextView customerText;
    private TextView customerResetText;
    private QDImageView backColorImage;
    private QDImageView fontColorImage;
    /**
     * Created in code by initColorPanel rather than found in a layout. onReaderDestroy releases it
     * when it exists.
     */
    private QDColorPickerView colorPickerView;
    private boolean colorPanelShowing;
    private FrameLayout typefaceLayout;
    ProgressBar typefaceProgress;
    private ListView typefaceList;
    /**
     * Built in initTypefaceMenu with this menu passed in. TypefaceLoader is submitted to the
     * thread pool right after the adapter is attached.
     */
    TypefaceAdapter typefaceAdapter;
    ArrayList<ReaderListItem> typefaceItems;
    private boolean typefaceShowing;
    /**
     * Last percent passed to setChapterProcess, from 0 to 100, not in the seek bar's tenth-percent
     * units.
     */
    float chapterProgress;
    /**
     * Percent that resetChapterProgress restores, and the second payload item it sends with
     * message 230.
     */
    float chapterProgressTemp;
    long bookmarkId;
    private int lastLightMode;
    /**
     * When true, dispatchTouchEvent ignores right swipes even if canHandleSwipe would allow them.
     */
    boolean ignoreSwipe;

    public SuperReaderMenu(Activity activity, QDReaderUserSetting setting, BookInfo bookInfo, ReaderListener listener) {
        super(activity, setting, bookInfo, listener);
        // The AntiLazyLoad class literal is printed only when NotDoVerifyClasses.DO_VERIFY_CLASSES
        // is true. Otherwise the constructor just calls super and sets the two -1 sentinels.
        if(NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // -1 means no bookmark; resetChapterProgress treats only ids above 0 as set.
        this.bookmarkId = -1L;
        this.lastLightMode = -1;
    }

    @Override
    protected void initAnimation() {
        super.initAnimation();
        // Only showChapterInfoTip plays this fade. The other animations come from
        // super.initAnimation or, for the speed bar, from initAutoScrollMenu.
        this.fadeInAnim = AnimationUtils.loadAnimation(this.activity, AnimResources.reader_menu_enter_alpha);
    }

    @Override
    protected void initViews() {
        this.setFocusableInTouchMode(true);
        // Inflated with a null parent, so the XML layout parameters of the root are not applied at
        // inflation. The root is attached further down by addView.
        this.rootView = (RelativeLayout)LayoutInflater.from(this.getContext()).inflate(LayoutIds.reader_super_menu_layout, null);
        this.topLayout = (RelativeLayout)this.rootView.findViewById(ReaderResourceIds.layoutMenuTop);
        this.bottomLayout = (RelativeLayout)this.rootView.findViewById(ReaderResourceIds.layoutMenuBottom);
        this.topBox = (RelativeLayout)this.rootView.findViewById(ReaderResourceIds.layoutMenuTopBox);
        this.toolBar = (LinearLayout)this.rootView.findViewById(ReaderResourceIds.layoutToolBar);
        // These buttons are searched inside topBox and toolBar rather than the whole root, so each
        // id must sit under the container named in its lookup to be found.
        this.backButton = (TextView)this.topBox.findViewById(ReaderResourceIds.imgBack);
        this.buyImage = (QDImageView)this.topBox.findViewById(ReaderResourceIds.imgBuy);
        this.tingImage = (QDImageView)this.topBox.findViewById(ReaderResourceIds.imgTing);
        this.interactionImage = (QDImageView)this.topBox.findViewById(ReaderResourceIds.imgInteraction);
        this.menuMoreImage = (QDImageView)this.topBox.findViewById(ReaderResourceIds.imgMenuMore);
        this.progressPrevButton = (TextView)this.toolBar.findViewById(ReaderResourceIds.btnProgressPrev);
        this.progressNextButton = (TextView)this.toolBar.findViewById(ReaderResourceIds.btnProgressNext);
        this.progressSeekBar = (SeekBar)this.toolBar.findViewById(ReaderResourceIds.seekBarProgress);
        this.readMenuButton = (TextView)this.toolBar.findViewById(ReaderResourceIds.txvReadMenu);
        this.switchLightButton = (TextView)this.toolBar.findViewById(ReaderResourceIds.txvSwitchLight);
        this.settingButton = (TextView)this.toolBar.findViewById(ReaderResourceIds.txvSetting);
        // Only the stubs are located here. Their panels stay uninflated until initSettingMenu,
        // initAutoScrollMenu, initColorPanel or initTypefaceMenu runs.
        this.settingStub = (ViewStub)this.rootView.findViewById(ReaderResourceIds.viewstubSetting);
        this.autoScrollStub = (ViewStub)this.rootView.findViewById(ReaderResourceIds.viewstubAutoScroll);
        this.colorPickerStub = (ViewStub)this.rootView.findViewById(ReaderResourceIds.viewstubColorPicker);
        this.typefaceStub = (ViewStub)this.rootView.findViewById(ReaderResourceIds.viewstubTypeFaceSet);
        this.skipTipLayout = (LinearLayout)this.bottomLayout.findViewById(ReaderResourceIds.layoutSkipTip);
        this.chapterInfoTip = (RelativeLayout)this.bottomLayout.findViewById(ReaderResourceIds.layoutChapterInfoTip);
        // The reset icon sits inside chapterInfoTip, so it can be tapped only while that tip is
        // visible.
        this.resetImage = (ImageView)this.chapterInfoTip.findViewById(ReaderResourceIds.imgReset);
        this.chapterNameText = (TextView)this.chapterInfoTip.findViewById(ReaderResourceIds.txvChapterName);
        this.chapterProgressText = (TextView)this.chapterInfoTip.findViewById(ReaderResourceIds.txvChapterProgress);
        this.commentEditImage = (ImageView)this.rootView.findViewById(ReaderResourceIds.ivChapterCommentEdit);
        this.addView(this.rootView);
        // The buttons are set to GONE rather than INVISIBLE, so they take no space in the top bar.
        // Nothing later in this class makes them visible again.
        if(!this.isOnlineBook()) {
            this.interactionImage.setVisibility(View.GONE);
            this.buyImage.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The menu root gets this listener too. A tap on an empty area of the menu matches none of
        // the ids in onClick and ends in its last two branches, which either toggle the
        // auto-scroll bar or call hideMenu.
        this.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.buyImage.setOnClickListener(this);
        this.tingImage.setOnClickListener(this);
        this.interactionImage.setOnClickListener(this);
        this.menuMoreImage.setOnClickListener(this);
        this.progressPrevButton.setOnClickListener(this);
        this.progressNextButton.setOnClickListener(this);
        this.readMenuButton.setOnClickListener(this);
        this.switchLightButton.setOnClickListener(this);
        this.settingButton.setOnClickListener(this);
        this.skipTipLayout.setOnClickListener(this);
        this.resetImage.setOnClickListener(this);
        this.commentEditImage.setOnClickListener(this);
        // Only the main bar listeners are set here. Sub-panel and popup controls get this listener
        // when their layout is inflated.
        this.progressSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float X = event.getX();
        float Y = event.getY();
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Other actions pass straight through to
        // super.
        switch(event.getAction()) {
            case 0:
                this.touchDownX = X;
                this.touchDownY = Y;
                break;
            case 1:
                // Example: a down at (100, 400) and an up at (180, 403) give disX 80 and disY 3,
                // and X is past the down point, so the swipe counts. An up at exactly the down Y
                // fails the disY test, and a leftward swipe never counts.
                float disX = Math.abs(X - this.touchDownX);
                float disY = Math.abs(Y - this.touchDownY);
                // a swipe to the right closes the menu and opens the directory
                if(disX > 50.0F && disY > 0.0F && X > this.touchDownX && this.canHandleSwipe() && !this.ignoreSwipe) {
                    this.hideMenu();
                    // The same message the read-menu button posts in onClick.
                    this.postMessage(new EventMessage(203));
                }
        }

        // Every event reaches super, including the up that triggered a swipe, so child views and
        // click handling still see it.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected boolean canHandleSwipe() {
        // Swipes are ignored while any sub-panel is open or no listener is attached.
        return this.listener != null && !this.settingShowing && !this.autoScrollShowing && !this.colorPanelShowing && !this.typefaceShowing;
    }

    @Override
    public void showMenu() {
        // Any open sub-panel or the more popup is dropped without animation, so the menu always
        // reopens from its base state.
        if(this.typefaceShowing || this.colorPanelShowing || this.settingShowing || this.autoScrollShowing || this.moreMenuShowing) {
            this.hideImmediately();
        }

        super.showMenu();
        // true lets the comment-edit icon show if the chapter allows it. Chapter navigation passes
        // false to hide it.
        this.setChapterCommentEditView(true);
        // Chapter name, percent and tips are recomputed from chapterController on each opening, so
        // they follow any page turn made while the menu was closed.
        this.refreshChapterProgress();
        this.refreshSkipTip();
        if(this.isOnlineBook()) {
            // Book status is fetched only for online books that are not completed.
            if(!this.isBookCompleted()) {
                this.loadBookStatus();
            }

            // Online and offline books both refresh bookmark state here, each through its own
            // background task.
            this.refreshOnlineBookmark();
        } else {
            this.refreshOfflineBookmark();
        }

    }

    @Override
    public void hideMenu() {
        // 2048 is WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN. It stays set while the
        // more popup is open, so the popup's dismissal does not change the window's fullscreen
        // state.
        if(!this.moreMenuShowing) {
            this.activity.getWindow().clearFlags(2048);
        }

        // Exactly one of these branches runs per call, in this order: settings panel, more popup,
        // color panel, typeface panel, auto-scroll, then the main bars. For example, with the
        // settings panel open a single call hides only that panel.
        if(this.settingShowing) {
            this.hideSettingMenu(true);
        } else if(this.moreMenuShowing) {
            this.moreMenuPopup.dismiss();
            this.moreMenuShowing = false;
        } else if(this.colorPanelShowing) {
            this.colorPanelShowing = false;
            this.colorPanel.setVisibility(View.INVISIBLE);
            this.colorPanel.startAnimation(this.panelExitAnim);
        } else if(this.typefaceShowing) {
            this.typefaceShowing = false;
            this.typefaceLayout.setVisibility(View.INVISIBLE);
            this.typefaceLayout.startAnimation(this.panelExitAnim);
        } else if(this.menuShowing) {
            if(this.autoScrollShowing) {
                this.autoScrollShowing = false;
                this.autoScrollLayout.setVisibility(View.INVISIBLE);
                this.autoScrollLayout.startAnimation(this.bottomExitAnim);
            } else {
                this.postMessage(new EventMessage(221));
                this.listener.onAutoScrollStopped();
                this.menuShowing = false;
            }
        } else {
            if(this.chapterInfoTip.getVisibility() != View.INVISIBLE) {
                this.chapterInfoTip.setVisibility(View.INVISIBLE);
            }

            if(this.skipTipLayout.getVisibility() != View.INVISIBLE) {
                this.skipTipLayout.setVisibility(View.INVISIBLE);
            }

            this.topLayout.setVisibility(View.INVISIBLE);
            this.topLayout.startAnimation(this.topExitAnim);
            this.bottomLayout.setVisibility(View.INVISIBLE);
            this.bottomLayout.startAnimation(this.bottomPanelExitAnim);
        }

    }

    @Override
    public void updateSetting(int screenWidth, int screenHeight) {
        // Display values are cached in fields here. updateColorPicker, resetCustomColor and the
        // background refresh read these copies, so they reflect the settings as of the last
        // updateSetting call.
        this.backColor = this.setting.getBackColor();
        this.backImage = this.setting.getBackImage();
        this.backImagePath = this.setting.getBackImagePath();
        this.fontColor = this.setting.getFontColor();
        this.colorChangePos = this.setting.getFontColorPos();
        this.backColorChangePos = this.setting.getBackColorPos();
        // initMoreMenu later reads screenWidth to size the landscape popup.
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        // OutOfMemoryError is caught along with exceptions. A failure aborts the remaining refresh
        // steps, including the event post, without propagating.
        try {
            this.updateBackgroundSelection(this.backImage, false);
            // updateBackgroundSelection above already calls updateLightMode when the settings
            // panel exists, so this second call returns at once because lastLightMode already
            // matches. Without that panel, this is the call that applies the mode.
            this.updateLightMode();
            // This helper and the next three return without change until the settings panel has
            // been inflated; the color picker refresh likewise waits for colorPanel.
            this.updateFontSizeSeekBar();
            this.updateTypefaceView();
            this.updateOrientationView();
            this.updateLightViews();
            // Rebuilds the more popup so its size follows the new screen dimensions.
            this.initMoreMenu();
            this.updateColorPicker();
            this.postEvent(new ReaderEvent(123));
        } catch (OutOfMemoryError | Exception e) {
            QDLog.exception(e);
        }

    }

    @Override
    public void hideImmediately() {
        // Unlike hideMenu, this closes everything at once without animations. The lazily built
        // panels are null-checked because they may never have been inflated.
        this.dismissMoreMenu();
        // The flag is cleared without condition, since the popup was just dismissed.
        this.activity.getWindow().clearFlags(2048);
        this.topLayout.setVisibility(View.INVISIBLE);
        this.bottomLayout.setVisibility(View.INVISIBLE);
        if(this.settingLayout != null) {
            this.settingLayout.setVisibility(View.INVISIBLE);
        }

        if(this.autoScrollLayout != null) {
            this.autoScrollLayout.setVisibility(View.INVISIBLE);
        }

        if(this.colorPanel != null) {
            this.colorPanel.setVisibility(View.INVISIBLE);
        }

        if(this.typefaceLayout != null) {
            this.typefaceLayout.setVisibility(View.INVISIBLE);
        }

        // menuShowing is left untouched, so a running auto-scroll keeps its state; only the five
        // layer flags are reset.
        this.autoScrollShowing = false;
        this.settingShowing = false;
        this.moreMenuShowing = false;
        this.colorPanelShowing = false;
        this.typefaceShowing = false;
    }

    @Override
    public void onClick(View view) {
        // 20162012 is sent as "0" for an online book and "1" otherwise; the same encoding is used
        // in every tracker call here.
        EventParam lastBook = new EventParam(20161017, this.getCmfuTrackerBookId());
        EventParam lastChapter = new EventParam(20161018, this.getCmfuTrackerChapterId());
        EventParam isOnlineParam = new EventParam(20162012, String.valueOf(this.isOnlineBook() ? 0 : 1));
        int viewId = view.getId();
        // Each branch matches a view id. Ids from the sub-panels or the popup can arrive only
        // after that part has been inflated and given this listener.
        if(viewId == ReaderResourceIds.imgBack) {
            if(this.moreMenuShowing) {
                this.dismissMoreMenu();
            }

            // Back closes the popup if it is open and posts 202. The menu layers themselves are
            // not hidden in this branch.
            this.postMessage(new EventMessage(202));
        } else if(viewId == ReaderResourceIds.imgBuy) {
            this.openBuyPage();
            StatTracker.trackEvent("qd_F02", false, lastBook, lastChapter, isOnlineParam);
        } else if(viewId == ReaderResourceIds.imgTing) {
            // Like several other actions, this calls hideMenu first. Because hideMenu closes one
            // layer per call, only the topmost open layer is closed.
            this.hideMenu();
            this.postMessage(new EventMessage(207));
            StatTracker.trackEvent("qd_F03", false, lastBook, lastChapter, isOnlineParam);
        } else if(viewId == ReaderResourceIds.imgInteraction) {
            this.hideMenu();
            this.postEvent(new ReaderEvent(113), new Object[]{"pj"});
            StatTracker.trackEvent("qd_F28", false, lastBook, lastChapter, isOnlineParam);
        } else if(viewId == ReaderResourceIds.imgMenuMore) {
            // The tracker event fires even when showMoreMenu returns early because the activity is
            // finishing.
            this.showMoreMenu();
            StatTracker.trackEvent("qd_F06", false, lastBook, lastChapter, isOnlineParam);
        } else if(viewId == ReaderResourceIds.layoutBookDes) {
            this.dismissMoreMenu();
            this.postEvent(new ReaderEvent(103));
            StatTracker.trackEvent("qd_F59", false, lastBook, lastChapter, isOnlineParam);
        } else if(viewId == ReaderResourceIds.btnProgressPrev) {
            this.onPrevChapterClick();
        } else if(viewId == ReaderResourceIds.btnProgressNext) {
            this.onNextChapterClick();
        } else if(viewId == ReaderResourceIds.imgReset) {
            this.resetChapterProgress();
        } else if(viewId == ReaderResourceIds.layoutSkipTip) {
            this.onSkipTipClick();
        } else if(viewId == ReaderResourceIds.txvReadMenu) {
            this.hideMenu();
            this.postMessage(new EventMessage(203));
            StatTracker.trackEvent("qd_F11", false, lastBook, lastChapter, isOnlineParam);
        } else if(viewId == ReaderResourceIds.txvSwitchLight) {
            this.switchLightMode();
        } else if(viewId == ReaderResourceIds.txvSetting) {
            this.showSettingMenu();
        } else if(viewId == ReaderResourceIds.imgCustomBG) {
            this.showColorPanel();
        } else if(viewId == ReaderResourceIds.imgStylebg1) {
            // Each preset passes its style number twice: to changeBackground, and to
            // updateBackgroundSelection with isClicked set to true, which clears the other
            // thumbnails before marking this one. The tracker label is "background" followed by
            // the same number.
            this.changeBackground(3);
            this.updateBackgroundSelection(3, true);
            StatTracker.trackEvent("qd_F104", false, lastBook, lastChapter, new EventParam(20161031, "background3"), isOnlineParam);
        } else if(viewId == ReaderResourceIds.imgStylebg2) {
            this.changeBackground(9);
            this.updateBackgroundSelection(9, true);
            StatTracker.trackEvent("qd_F104", false, lastBook, lastChapter, new EventParam(20161031, "background9"), isOnlineParam);
        } else if(viewId == ReaderResourceIds.imgStylebg3) {
            this.changeBackground(8);
            this.updateBackgroundSelection(8, true);
            StatTracker.trackEvent("qd_F104", false, lastBook, lastChapter, new EventParam(20161031, "background8"), isOnlineParam);
        } else if(viewId == ReaderResourceIds.imgStylebg4) {
            this.changeBackground(6);
            this.updateBackgroundSelection(6, true);
            StatTracker.trackEvent("qd_F104", false, lastBook, lastChapter, new EventParam(20161031, "background6"), isOnlineParam);
        } else if(viewId == ReaderResourceIds.imgStylebg5) {
            this.changeBackground(1);
            this.updateBackgroundSelection(1, true);
            StatTracker.trackEvent("qd_F104", false, lastBook, lastChapter, new EventParam(20161031, "background1"), isOnlineParam);
        } else if(viewId == ReaderResourceIds.imgStylebg6) {
            this.changeBackground(4);
            this.updateBackgroundSelection(4, true);
            StatTracker.trackEvent("qd_F104", false, lastBook, lastChapter, new EventParam(20161031, "background4"), isOnlineParam);
        } else if(viewId == ReaderResourceIds.imgFontSizeDecrease) {
            // false shrinks the text and true grows it. setFontSize drops quick repeat taps
            // through FastClickGuard.
            this.setFontSize(false);
        } else if(viewId == ReaderResourceIds.imgFontSizeIncrease) {
            this.setFontSize(true);
        } else if(viewId == ReaderResourceIds.txvTypeface) {
            this.showTypefaceMenu();
            String str1 = this.setting.getTypefaceName();
            // An empty typeface name is reported under the ReaderStringRes.xitong_ziti string, as
            // updateTypefaceView displays it.
            str1 = "".equals(str1)?this.getResString(ReaderStringRes.xitong_ziti):str1;
            StatTracker.trackEvent("qd_F108", false, lastBook, new EventParam(20161028, str1), isOnlineParam);
        } else if(viewId == ReaderResourceIds.txvEyeProtection) {
            this.postMessage(new EventMessage(234));
            this.updateEyeProtectionView();
        } else if(viewId == ReaderResourceIds.txvStartAutoScroll) {
            this.startAutoScroll();
        } else if(viewId == ReaderResourceIds.txvOrientation) {
            // The menu is hidden before 212 is posted. updateOrientationView then reads the
            // configuration as it stands at that moment.
            this.hideMenu();
            this.postMessage(new EventMessage(212));
            this.updateOrientationView();
            StatTracker.trackEvent("qd_F110", false, lastBook, isOnlineParam);
        } else if(viewId == ReaderResourceIds.txvMoreSetting) {
            this.hideMenu();
            this.postMessage(new EventMessage(228));
        } else if(viewId == ReaderResourceIds.txvAutoScrollDecrease) {
            this.onAutoScrollDecrease();
        } else if(viewId == ReaderResourceIds.txvAutoScrollIncrease) {
            this.onAutoScrollIncrease();
        } else if(viewId == ReaderResourceIds.imgAutoScrollStop) {
            // Stop ends auto-scroll in one call, unlike hideMenu, which needs two calls when the
            // speed bar is visible.
            this.stopAutoScroll();
        } else if(viewId == ReaderResourceIds.layoutUpdateNotice) {
            // Both of these popup toggles run their own login checks, and the update-notice toggle
            // also checks the network.
            this.toggleUpdateNotice();
        } else if(viewId == ReaderResourceIds.layoutAutoBuy) {
            this.toggleAutoBuy();
        } else if(viewId == ReaderResourceIds.layoutAddBookMark) {
            this.dismissMoreMenu();
            this.hideMenu();
            // dismissMoreMenu clears moreMenuShowing first, so the following hideMenu clears
            // window flag 2048 and closes the next open layer before the bookmark is toggled.
            this.toggleBookmark();
            StatTracker.trackEvent("qd_F119", false, lastBook, isOnlineParam);
        } else if(viewId == ReaderResourceIds.layoutShare) {
            this.dismissMoreMenu();
            this.hideMenu();
            this.postMessage(new EventMessage(204));
            StatTracker.trackEvent("qd_F10", false, lastBook, lastChapter, isOnlineParam);
        } else if(viewId == ReaderResourceIds.layoutReport) {
            this.dismissMoreMenu();
            this.hideMenu();
            this.postMessage(new EventMessage(231));
        } else if(viewId == ReaderResourceIds.layoutChapterComment) {
            this.toggleChapterComment();
            // The popup row is redrawn from the setting value just written, so its icon and label
            // match the new state.
            this.setChapterCommentViews(this.setting.getShowChapterComment() == 1);
            // The row is disabled for 500 ms so a quick second tap cannot toggle the setting back
            // before the views and toast settle.
            this.disableForDelay(this.chapterCommentLayout, 500L);
            // The setting is read again after the toggle, so isOn is the new state.
            boolean isOn = this.setting.getShowChapterComment() == 1;
            this.showToast(isOn?ReaderStringRes.xianshi_benzhangshuo:ReaderStringRes.yincang_benzhangshuo, isOn);
            this.postMessage(new EventMessage(232));
            if(isOn) {
                StatTracker.trackEvent("qd_F136", false, lastBook, lastChapter, isOnlineParam);
            } else {
                StatTracker.trackEvent("qd_F137", false, lastBook, lastChapter, isOnlineParam);
            }
        } else if(viewId == ReaderResourceIds.ivChapterCommentEdit) {
            this.hideMenu();
            // Runs 200 ms after hideMenu instead of in the same call.
            this.postDelayed(new CommentEditRunnable(this), 200L);
        } else if(viewId == ReaderResourceIds.txvBackColor) {
            // These color panel ids arrive only after initColorPanel, so colorPickerView and the
            // indicator images exist when setFontColorMode runs.
            this.setFontColorMode(false);
        } else if(viewId == ReaderResourceIds.txvFontColor) {
            this.setFontColorMode(true);
        } else if(viewId == ReaderResourceIds.txvCustomer) {
            this.postMessage(new EventMessage(225));
        } else if(viewId == ReaderResourceIds.txvCustomerReset) {
            this.resetCustomColor();
        } else if(this.menuShowing) {
            if(!this.autoScrollShowing) {
                this.autoScrollShowing = true;
                this.autoScrollLayout.setVisibility(View.VISIBLE);
                this.autoScrollLayout.startAnimation(this.bottomEnterAnim);
            } else {
                this.autoScrollShowing = false;
                this.autoScrollLayout.setVisibility(View.INVISIBLE);
                this.autoScrollLayout.startAnimation(this.bottomExitAnim);
            }
        } else {
            this.hideMenu();
        }

    }

    private void onPrevChapterClick() {
        // The chapter views are refreshed only when the controller actually moved; the tracker
        // event fires either way.
        if(this.chapterController.prevChapter()) {
            this.postMessage(new EventMessage(226));
            this.refreshChapterProgress();
            this.showChapterInfoTip();
            this.setChapterCommentEditView(false);
        }

        StatTracker.trackEvent("qd_F98", false, new EventParam(20161017, this.getCmfuTrackerBookId()), new EventParam(20162012, String.valueOf(this.isOnlineBook() ? 0 : 1)));
    }

    private void onNextChapterClick() {
        // The tracker event is recorded before the split check, so refused moves are counted as
        // well.
        StatTracker.trackEvent("qd_F99", false, new EventParam(20161017, this.getCmfuTrackerBookId()), new EventParam(20162012, String.valueOf(this.isOnlineBook() ? 0 : 1)));
        // While the book is auto-split and chapterSplitStatus is 0, next-chapter is refused with a
        // toast.
        if(this.isAutoSplitChapter() && this.bookInfo.chapterSplitStatus == 0) {
            this.showToast(ReaderStringRes.zhineng_duanzhang_first, false);
        } else if(this.chapterController.nextChapter()) {
            this.postMessage(new EventMessage(227));
            this.refreshChapterProgress();
            this.showChapterInfoTip();
            this.setChapterCommentEditView(false);
        } else {
            // At the last chapter, an online book posts an event and an offline book shows a
            // toast.
            if(this.isOnlineBook()) {
                this.postEvent(new ReaderEvent(107));
            } else {
                this.showToast(ReaderStringRes.islastChapter);
            }

        }
    }

    public void refreshChapterProgress() {
        // The fraction is scaled to a percent and capped at 100; no lower bound is applied.
        float process = this.chapterController.getChapterProgress() * 100.0F;
        this.setChapterProcess(process > 100.0F?100.0F:process);
        String name = this.chapterController.getChapterName();
        // A null or empty name is passed on to setChapterName as "".
        this.setChapterName(TextUtils.isEmpty(name)?"":name);
    }

    final void setChapterName(final String name) {
        // Posted to the view's message queue, so the name appears on a later pass of the UI thread
        // rather than immediately.
        this.post(new ChapterNameUpdater(this,name));
    }

    private void setChapterProcess(float process) {
        // The percent is stored before the seek bar is moved, so chapterProgress keeps the 0..100
        // value while the bar holds tenth-percent units.
        this.chapterProgress = process;
        // process is a percent in 0..100, and the seek bar takes tenths of a percent. Example: a
        // chapter fraction of 0.4567 becomes 45.67, giving progress 456 and the text "45.7%".
        this.progressSeekBar.setProgress((int)(10.0F * process));
        // "#0.0" keeps exactly one decimal place and at least one integer digit: 7 shows "7.0%"
        // and 100 shows "100.0%".
        String showProcess = (new DecimalFormat("#0.0")).format((double)process) + "%";
        this.chapterProgressText.setText(showProcess);
    }

    private void resetChapterProgress() {
        // The payload is whether a bookmark id is set (greater than 0), the saved progress and the
        // id itself. The seek bar and labels are then put back to the saved progress.
        this.postMessage(new EventMessage(230), new Object[]{Boolean.valueOf(this.bookmarkId > 0L), Float.valueOf(this.chapterProgressTemp), Long.valueOf(this.bookmarkId)});
        // The tip that holds the reset icon is hidden once the reset message has been posted.
        this.chapterInfoTip.setVisibility(View.INVISIBLE);
        // The name is looked up for the saved percent rather than the current chapter, so the
        // label and the seek bar move back together.
        this.setChapterName(this.chapterController.getChapterNameByProgress(this.chapterProgressTemp));
        this.setChapterProcess(this.chapterProgressTemp);
        StatTracker.trackEvent("qd_F100", false, new EventParam(20161017, this.getCmfuTrackerBookId()), new EventParam(20162012, String.valueOf(this.isOnlineBook() ? 0 : 1)));
    }

    final void showChapterInfoTip() {
        // The skip tip and the chapter info tip share a spot, so only one is visible at a time.
        if(this.skipTipLayout.getVisibility() == View.VISIBLE) {
            this.skipTipLayout.setVisibility(View.INVISIBLE);
        }

        // The fade runs only from INVISIBLE; a GONE tip is left hidden.
        if(this.chapterInfoTip.getVisibility() == View.INVISIBLE) {
            this.chapterInfoTip.setVisibility(View.VISIBLE);
            this.chapterInfoTip.startAnimation(this.fadeInAnim);
        }

    }

    private void updateLightMode() {
        // lastLightMode caches the applied mode so drawables are reloaded only on a real change.
        // Its initial -1 forces the first call through.
        if(this.lastLightMode != this.setting.getNightMode()) {
            this.lastLightMode = this.setting.getNightMode();
            Drawable drawable;
            // In night mode the button offers day mode and the menu is drawn at alpha 153 of 255,
            // which is 60%; day mode restores full opacity.
            if(this.setting.getNightMode() == 1) {
                this.switchLightButton.setText(ReaderStringRes.rijianmoshi);
                drawable = this.getResources().getDrawable(ReaderDrawableRes.v641_read_menu_switch_light_day);
                this.switchLightButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                ScreenBrightness.setViewAlpha(this.rootView, 153);
            } else {
                this.switchLightButton.setText(ReaderStringRes.yejianmoshi);
                drawable = this.getResources().getDrawable(ReaderDrawableRes.v641_read_menu_switch_light_night);
                this.switchLightButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                ScreenBrightness.setViewAlpha(this.rootView, 255);
            }

            // All three seek bars are restyled here. Bars whose panel is not inflated yet are
            // null, and applySeekBarStyle skips them.
            this.updateSeekBarStyles();
        }

    }

    private void switchLightMode() {
        this.postMessage(new EventMessage(208));
        // The views change only if the stored night mode differs from lastLightMode once the
        // message has been posted.
        this.updateLightMode();
        // The night mode sent to the tracker is read after updateLightMode, so it is the value
        // stored once message 208 has been posted.
        StatTracker.trackEvent("qd_F29", false, new EventParam(20161017, this.getCmfuTrackerBookId()), new EventParam(20161018, this.getCmfuTrackerChapterId()), new EventParam(20161032, String.valueOf(this.setting.getNightMode())), new EventParam(20162012, String.valueOf(this.isOnlineBook() ? 0 : 1)));
    }

    private void updateOrientationView() {
        // Null until the settings panel is inflated. initSettingMenu calls this method again after
        // inflation.
        if(this.settingLayout != null) {
            Drawable drawable;
            // Orientation 1 is ORIENTATION_PORTRAIT. The button offers the other orientation:
            // landscape while in portrait, portrait otherwise.
            if(this.getResources().getConfiguration().orientation == 1) {
                drawable = this.getResources().getDrawable(ReaderDrawableRes.v641_read_menu_hengping);
                this.orientationText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                this.orientationText.setText(this.getResString(ReaderStringRes.hengpingmoshi));
            } else {
                drawable = this.getResources().getDrawable(ReaderDrawableRes.v641_read_menu_shuping);
                this.orientationText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                this.orientationText.setText(this.getResString(ReaderStringRes.shupingmoshi));
            }
        }

    }

    private void updateFontSizeSeekBar() {
        if(this.settingLayout != null) {
            // Converted sizes 8..52 map onto seek bar positions 0..44. For example, a converted
            // size of 20 is progress 12.
            int index = this.convertFontSize(this.setting.getFontSize()) - 8;
            // The max is reset on every call before the progress, so the 0..44 range holds
            // whatever max the layout sets.
            this.fontSizeSeekBar.setMax(44);
            this.fontSizeSeekBar.setProgress(index);
        }

    }

    private void updateLightViews() {
        if(this.settingLayout != null) {
            // The tag is "init" only while the checked state is copied from settings and is
            // restored to "readmenu_cbx" afterwards. The change listener can compare the tag to
            // tell this programmatic update from a user toggle.
            this.systemLightCheckBox.setTag("init");
            this.systemLightCheckBox.setChecked(this.setting.getUseSystemLight() == 1);
            this.systemLightCheckBox.setTag("readmenu_cbx");
            int index = this.setting.getBrightness();
            this.lightSeekBar.setProgress(index);
        }

    }

    final void setSystemLight(boolean enable) {
        QDLog.e("setSystemLight:" + enable);
        // Stored as 1 or 0, the encoding that updateLightViews compares against.
        this.setting.setUseSystemLight(enable?1:0);
        if(enable) {
            // Message 217 carries no payload, unlike 219 below.
            this.postMessage(new EventMessage(217));
        } else {
            // Turning system light off passes the stored manual brightness along with the message.
            this.postMessage(new EventMessage(219), new Object[]{Integer.valueOf(this.setting.getBrightness())});
        }

        StatTracker.trackEvent("qd_F103", false, new EventParam(20161017, this.getCmfuTrackerBookId()), new EventParam(20162012, String.valueOf(this.isOnlineBook() ? 0 : 1)));
    }

    private void startAutoScroll() {
        StatTracker.trackEvent("qd_F109", false, new EventParam(20161017, this.getCmfuTrackerBookId()), new EventParam(20162012, String.valueOf(this.isOnlineBook() ? 0 : 1)));
        if(!this.chapterController.isChapterUnbought() && !this.chapterController.isChapterLocked()) {
            if(this.chapterController.isCopyrightRestricted()) {
                this.showToast(ReaderStringRes.copyright_autoscroll_error, false);
            } else {
                // false picks the bottom panel exit animation, because the auto-scroll bar
                // replaces the settings panel.
                this.hideSettingMenu(false);
                // The speed bar is inflated but not made visible here. It appears when a later tap
                // reaches the last branch of onClick while menuShowing is true.
                this.initAutoScrollMenu();
                // A lower stored speed is shown as a higher number: stored 30 shows "70", and
                // anything at or below 10 shows "100".
                if(this.setting.getAutoScrollSpeed() <= 10) {
                    this.autoScrollSpeedText.setText("" + 100);
                } else {
                    this.autoScrollSpeedText.setText("" + (100 - this.setting.getAutoScrollSpeed()));
                }

                // From here on menuShowing means auto-scroll is active; hideMenu and the
                // root-click branch of onClick depend on it.
                this.menuShowing = true;
                this.postMessage(new EventMessage(220));
            }
        } else {
            this.showToast(ReaderStringRes.dingyue_first, false);
        }

    }

    private void initAutoScrollMenu() {
        // ViewStub.inflate may run only once, so the null check on the inflated layout also guards
        // the second call.
        if(this.autoScrollLayout == null) {
            // Without a stub the method returns and autoScrollLayout stays null, so the stop and
            // speed handlers keep doing nothing.
            if(this.autoScrollStub == null) {
                return;
            }

            // The bottom enter and exit animations are loaded only here. Every use of them is
            // reached only after this panel exists, either through menuShowing or a non-null
            // autoScrollLayout.
            this.bottomEnterAnim = AnimationUtils.loadAnimation(this.activity, AnimResources.reader_menu_bottom_enter);
            this.bottomExitAnim = AnimationUtils.loadAnimation(this.activity, AnimResources.reader_menu_bottom_exit);
            this.autoScrollStub.inflate();
            this.autoScrollLayout = (LinearLayout)this.rootView.findViewById(ReaderResourceIds.layoutAutoScroll);
            this.autoScrollBox = (LinearLayout)this.autoScrollLayout.findViewById(ReaderResourceIds.layoutAutoScrollBox);
            this.autoScrollSpeedText = (TextView)this.autoScrollBox.findViewById(ReaderResourceIds.txvAutoScroll);
            this.autoScrollDecreaseImage = (QDImageView)this.autoScrollBox.findViewById(ReaderResourceIds.txvAutoScrollDecrease);
            this.autoScrollIncreaseImage = (QDImageView)this.autoScrollBox.findViewById(ReaderResourceIds.txvAutoScrollIncrease);
            this.autoScrollStopImage = (QDImageView)this.autoScrollBox.findViewById(ReaderResourceIds.imgAutoScrollStop);
            // The stop and speed buttons report to onClick like the other controls.
            this.autoScrollDecreaseImage.setOnClickListener(this);
            this.autoScrollIncreaseImage.setOnClickListener(this);
            this.autoScrollStopImage.setOnClickListener(this);
        }

    }

    private void stopAutoScroll() {
        if(this.autoScrollLayout != null) {
            // The flags are cleared before the listener is told and 221 is posted. This does in
            // one call what hideMenu does over two.
            this.menuShowing = false;
            this.autoScrollShowing = false;
            this.autoScrollLayout.setVisibility(View.INVISIBLE);
            this.autoScrollLayout.startAnimation(this.bottomExitAnim);
            this.listener.onAutoScrollStopped();
            this.postMessage(new EventMessage(221));
        }
    }

    private void onAutoScrollIncrease() {
        if(this.autoScrollLayout != null) {
            // At a stored speed of 10 or less, message 223 is posted with 4 instead of the usual
            // step message, and the display is pinned at 100.
            if(this.setting.getAutoScrollSpeed() <= 10) {
                this.postMessage(new EventMessage(223), new Object[]{Integer.valueOf(4)});
                this.autoScrollSpeedText.setText("" + 100);
            } else {
                this.postMessage(new EventMessage(222), new Object[]{Boolean.valueOf(false)});
                // The label is read from the setting right after the post. For example, a stored
                // 25 shows "75".
                this.autoScrollSpeedText.setText("" + (100 - this.setting.getAutoScrollSpeed()));
            }
        }

    }

    private void onAutoScrollDecrease() {
        if(this.autoScrollLayout != null) {
            // Above a stored speed of 50, nothing is posted and the display is pinned at 50.
            if(this.setting.getAutoScrollSpeed() > 50) {
                this.autoScrollSpeedText.setText("" + 50);
            } else {
                // The same message 222 as in onAutoScrollIncrease, but carrying true here instead
                // of false.
                this.postMessage(new EventMessage(222), new Object[]{Boolean.valueOf(true)});
                this.autoScrollSpeedText.setText("" + (100 - this.setting.getAutoScrollSpeed()));
            }
        }

    }

    private void showSettingMenu() {
        // The panel is inflated before hideMenu, and settingShowing is set only after it. That way
        // hideMenu closes the main bars rather than the settings panel being opened.
        this.initSettingMenu();
        this.hideMenu();
        // Eye protection state is reread on each opening, while the other settings views are
        // refreshed by updateSetting and initSettingMenu.
        this.updateEyeProtectionView();
        this.settingShowing = true;
        this.settingLayout.setVisibility(View.VISIBLE);
        // panelEnterAnim comes from the base class. hideSettingMenu plays either the matching
        // panelExitAnim or the bottom panel exit.
        this.settingLayout.startAnimation(this.panelEnterAnim);
        StatTracker.trackEvent("qd_F97", false, new EventParam(20161017, this.getCmfuTrackerBookId()), new EventParam(20162012, String.valueOf(this.isOnlineBook() ? 0 : 1)));
    }

    private void hideSettingMenu(boolean shouldAni) {
        // Callers must have run initSettingMenu first, because settingLayout is not null-checked
        // here. true plays the panel exit animation; false plays the bottom panel exit used when
        // another panel replaces this one.
        this.settingShowing = false;
        this.settingLayout.setVisibility(View.INVISIBLE);
        if(shouldAni) {
            this.settingLayout.startAnimation(this.panelExitAnim);
        } else {
            this.settingLayout.startAnimation(this.bottomPanelExitAnim);
        }

    }

    private void initSettingMenu() {
        if(this.settingLayout == null) {
            // Without a stub the method returns and settingLayout stays null.
            if(this.settingStub == null) {
                return;
            }

            QDLog.e("QDSuperReaderMenu initSettingMenu");
            this.settingStub.inflate();
            this.settingLayout = (LinearLayout)this.rootView.findViewById(ReaderResourceIds.layoutSetting);
            this.systemLightCheckBox = (CheckBox)this.settingLayout.findViewById(ReaderResourceIds.txvSystemLight);
            // Stays "init" through the inflation below; updateLightViews at the end of this method
            // restores "readmenu_cbx".
            this.systemLightCheckBox.setTag("init");
            this.lightSeekBar = (SeekBar)this.settingLayout.findViewById(ReaderResourceIds.seekBarLight);
            this.customBgImage = (QDImageView)this.settingLayout.findViewById(ReaderResourceIds.imgCustomBG);
            this.bgImage1 = (QDImageView)this.settingLayout.findViewById(ReaderResourceIds.imgStylebg1);
            this.bgImage2 = (QDImageView)this.settingLayout.findViewById(ReaderResourceIds.imgStylebg2);
            this.bgImage3 = (QDImageView)this.settingLayout.findViewById(ReaderResourceIds.imgStylebg3);
            this.bgImage4 = (QDImageView)this.settingLayout.findViewById(ReaderResourceIds.imgStylebg4);
            this.bgImage5 = (QDImageView)this.settingLayout.findViewById(ReaderResourceIds.imgStylebg5);
            this.bgImage6 = (QDImageView)this.settingLayout.findViewById(ReaderResourceIds.imgStylebg6);
            this.fontDecreaseImage = (QDImageView)this.settingLayout.findViewById(ReaderResourceIds.imgFontSizeDecrease);
            this.fontIncreaseImage = (QDImageView)this.settingLayout.findViewById(ReaderResourceIds.imgFontSizeIncrease);
            this.fontSizeSeekBar = (SeekBar)this.settingLayout.findViewById(ReaderResourceIds.seekBarFontSize);
            this.typefaceText = (TextView)this.settingLayout.findViewById(ReaderResourceIds.txvTypeface);
            this.eyeProtectionText = (TextView)this.settingLayout.findViewById(ReaderResourceIds.txvEyeProtection);
            this.startAutoScrollText = (TextView)this.settingLayout.findViewById(ReaderResourceIds.txvStartAutoScroll);
            this.orientationText = (TextView)this.settingLayout.findViewById(ReaderResourceIds.txvOrientation);
            this.moreSettingText = (TextView)this.settingLayout.findViewById(ReaderResourceIds.txvMoreSetting);
            // Seek bar styles and alpha are applied here at inflation. updateLightMode acts only
            // when the night mode differs from lastLightMode, and that value may already match
            // when this panel is first built.
            this.applySeekBarStyle(this.lightSeekBar, this.setting.getNightMode() == 1);
            this.applySeekBarStyle(this.fontSizeSeekBar, this.setting.getNightMode() == 1);
            if(this.setting.getNightMode() == 1) {
                ScreenBrightness.setViewAlpha(this.settingLayout, 153);
            } else {
                ScreenBrightness.setViewAlpha(this.settingLayout, 255);
            }

            // Each control reports to onClick, while the light checkbox and the two seek bars use
            // their own listener classes.
            this.customBgImage.setOnClickListener(this);
            this.bgImage1.setOnClickListener(this);
            this.bgImage2.setOnClickListener(this);
            this.bgImage3.setOnClickListener(this);
            this.bgImage4.setOnClickListener(this);
            this.bgImage5.setOnClickListener(this);
            this.bgImage6.setOnClickListener(this);
            this.fontDecreaseImage.setOnClickListener(this);
            this.fontIncreaseImage.setOnClickListener(this);
            this.typefaceText.setOnClickListener(this);
            this.eyeProtectionText.setOnClickListener(this);
            this.startAutoScrollText.setOnClickListener(this);
            this.orientationText.setOnClickListener(this);
            this.moreSettingText.setOnClickListener(this);
            this.systemLightCheckBox.setOnCheckedChangeListener(new SystemLightListener(this));
            this.lightSeekBar.setOnSeekBarChangeListener(new LightSeekListener(this));
            this.fontSizeSeekBar.setOnSeekBarChangeListener(new FontSizeSeekListener(this));
            // The panel is filled from the cached settings right after inflation, so its first
            // showing is current. updateLightViews runs last, which is what restores the checkbox
            // tag.
            this.updateBackgroundSelection(this.backImage, false);
            this.updateFontSizeSeekBar();
            this.updateTypefaceView();
            this.updateOrientationView();
            this.updateLightViews();
        }
    }

    private void setFontSize(boolean fontAdd) {
        // Rapid repeat taps are dropped. The pressed button stays disabled until
        // enableFontSizeButtons is called.
        if(!FastClickGuard.isFastClick()) {
            // Only the pressed button is disabled; the other one stays usable.
            if(fontAdd) {
                this.fontIncreaseImage.setEnabled(false);
            } else {
                this.fontDecreaseImage.setEnabled(false);
            }

            this.postMessage(new EventMessage(213), new Object[]{Boolean.valueOf(fontAdd)});
            // The seek bar is set from the stored font size right after the message is posted.
            int index = this.convertFontSize(this.setting.getFontSize()) - 8;
            this.fontSizeSeekBar.setProgress(index);
        }
    }

    @Override
    public void enableFontSizeButtons() {
        // Public and null-checked, so it can be called before the settings panel has been
        // inflated.
        if(this.fontDecreaseImage != null) {
            this.fontDecreaseImage.setEnabled(true);
        }

        if(this.fontIncreaseImage != null) {
            this.fontIncreaseImage.setEnabled(true);
        }

    }

    @Override
    public void updateBackgroundSelection(int style, boolean isClicked) {
        if(this.settingLayout != null) {
            // isClicked set to true clears every thumbnail first. updateSetting and
            // initSettingMenu pass false.
            if(isClicked) {
                this.resetBackgroundImages();
            }

            // -999 and -1 both mark the custom background. Any style without a case falls back to
            // slot 1, the same as style 3. Without isClicked the other thumbnails are not reset
            // first, so a previously selected image can stay marked.
            switch(style) {
                case -999:
                case -1:
                    this.customBgImage.setImageResource(ReaderDrawableRes.v641_read_menu_bg_customer);
                    break;
                case 1:
                    this.bgImage5.setImageResource(ReaderDrawableRes.v641_read_menu_bg5_selected);
                    break;
                case 3:
                    this.bgImage1.setImageResource(ReaderDrawableRes.v641_read_menu_bg1_selected);
                    break;
                case 4:
                    this.bgImage6.setImageResource(ReaderDrawableRes.v641_read_menu_bg6_selected);
                    break;
                case 6:
                    this.bgImage4.setImageResource(ReaderDrawableRes.v641_read_menu_bg4_selected);
                    break;
                case 8:
                    this.bgImage3.setImageResource(ReaderDrawableRes.v641_read_menu_bg3_selected);
                    break;
                case 9:
                    this.bgImage2.setImageResource(ReaderDrawableRes.v641_read_menu_bg2_selected);
                    break;
                default:
                    this.bgImage1.setImageResource(ReaderDrawableRes.v641_read_menu_bg1_selected);
            }

            // The light mode refresh comes last, and it redraws only when the night mode has
            // changed.
            this.updateLightMode();
        }

    }

    private void resetBackgroundImages() {
        // All seven thumbnails go back to their plain drawables. The views are not null-checked,
        // so callers reach this only after the settings panel exists: through the check in
        // updateBackgroundSelection, or from the color panel, which opens from a settings click.
        this.customBgImage.setImageResource(ReaderDrawableRes.v641_read_menu_bg_customer);
        this.bgImage1.setImageResource(ReaderDrawableRes.v641_read_menu_bg1);
        this.bgImage2.setImageResource(ReaderDrawableRes.v641_read_menu_bg2);
        this.bgImage3.setImageResource(ReaderDrawableRes.v641_read_menu_bg3);
        this.bgImage4.setImageResource(ReaderDrawableRes.v641_read_menu_bg4);
        this.bgImage5.setImageResource(ReaderDrawableRes.v641_read_menu_bg5);
        this.bgImage6.setImageResource(ReaderDrawableRes.v641_read_menu_bg6);
    }

    private void updateTypefaceView() {
        if(this.settingLayout != null) {
            String typeface = this.setting.getTypefaceName();
            // Uses the same empty-name fallback as the typeface tracker branch in onClick.
            typeface = "".equals(typeface)?this.getResString(ReaderStringRes.xitong_ziti):typeface;
            this.typefaceText.setText(typeface);
        }

    }

    private void showTypefaceMenu() {
        // Same sequence as showColorPanel: the settings panel plays the bottom panel exit, the
        // panel is built if needed, then its flag is set and it plays the enter animation.
        this.hideSettingMenu(false);
        this.initTypefaceMenu();
        this.typefaceShowing = true;
        this.typefaceLayout.setVisibility(View.VISIBLE);
        this.typefaceLayout.startAnimation(this.panelEnterAnim);
    }

    private void initTypefaceMenu() {
        if(this.typefaceLayout == null) {
            this.typefaceStub.inflate();
            // Looked up through rootView after inflation, because the inflated layout takes the
            // stub's place in the hierarchy.
            this.typefaceLayout = (FrameLayout)this.rootView.findViewById(ReaderResourceIds.layoutTypeface);
            this.typefaceProgress = (ProgressBar)this.rootView.findViewById(ReaderResourceIds.progressBarTypeFace);
            this.typefaceList = (ListView)this.rootView.findViewById(ReaderResourceIds.listViewTypeFaceSet);
            this.typefaceAdapter = new TypefaceAdapter(this);
            this.typefaceList.setAdapter(this.typefaceAdapter);
            this.typefaceList.setOnItemClickListener(new TypefaceItemClickListener(this));
            // The loader is submitted only on first inflation, so later openings reuse the same
            // adapter and list without reloading them.
            QDThreadPool.getInstance(0).submit(new TypefaceLoader(this));
        }

    }

    /**
     * Positions are stored as comma-separated floats, for example "0.1,0.5,0.9". Empty entries
     * stay 0, and an empty or unset string leaves the picker untouched. A non-numeric entry makes
     * Float.valueOf throw.
     */
    private void updateColorPicker() {
        if(this.colorPanel != null) {
            String[] posStrings = null;
            // fontColorMode chooses which cached string is parsed: the font color positions or the
            // background positions.
            if(this.fontColorMode) {
                if(!TextUtils.isEmpty(this.colorChangePos)) {
                    posStrings = this.colorChangePos.split(",");
                }
            } else if(!TextUtils.isEmpty(this.backColorChangePos)) {
                posStrings = this.backColorChangePos.split(",");
            }

            float[] posValue;
            if(posStrings != null) {
                // Example: "0.2,,0.8" splits into three entries and gives {0.2, 0, 0.8}, one array
                // slot per split entry.
                posValue = new float[posStrings.length];

                for(int i = 0; i < posValue.length; ++i) {
                    if(!TextUtils.isEmpty(posStrings[i])) {
                        posValue[i] = Float.valueOf(posStrings[i]).floatValue();
                    }
                }

                this.colorPickerView.setColorPositions(this.fontColorMode, posValue);
            }
        }

    }

    private void showColorPanel() {
        this.hideSettingMenu(false);
        this.initColorPanel();
        this.colorPanelShowing = true;
        this.colorPanel.setVisibility(View.VISIBLE);
        this.colorPanel.startAnimation(this.panelEnterAnim);
    }

    private void initColorPanel() {
        if(this.colorPanel == null) {
            this.colorPickerStub.inflate();
            this.colorPanel = (LinearLayout)this.rootView.findViewById(ReaderResourceIds.layoutColorPanel);
            this.colorPickerLayout = (LinearLayout)this.rootView.findViewById(ReaderResourceIds.layoutColorPicker);
            // The picker is built in code and added to colorPickerLayout. Registering this menu as
            // its listener routes its events to onColorChanged and onColorPositionChanged.
            this.colorPickerView = new QDColorPickerView(this.getContext());
            this.colorPickerView.setColorChangedListener(this);
            this.colorPickerLayout.addView(this.colorPickerView);
            this.backColorText = (TextView)this.rootView.findViewById(ReaderResourceIds.txvBackColor);
            this.fontColorText = (TextView)this.rootView.findViewById(ReaderResourceIds.txvFontColor);
            this.customerText = (TextView)this.rootView.findViewById(ReaderResourceIds.txvCustomer);
            this.customerResetText = (TextView)this.rootView.findViewById(ReaderResourceIds.txvCustomerReset);
            this.backColorImage = (QDImageView)this.rootView.findViewById(ReaderResourceIds.imgBackColor);
            this.fontColorImage = (QDImageView)this.rootView.findViewById(ReaderResourceIds.imgFontColor);
            if(this.setting.getNightMode() == 1) {
                ScreenBrightness.setViewAlpha(this.colorPanel, 153);
            } else {
                ScreenBrightness.setViewAlpha(this.colorPanel, 255);
            }

            this.backColorText.setOnClickListener(this);
            this.fontColorText.setOnClickListener(this);
            this.customerText.setOnClickListener(this);
            this.customerResetText.setOnClickListener(this);
            // The new picker is seeded from the cached position string for the current mode.
            this.updateColorPicker();
        }

    }

    @Override
    public void onColorChanged(int color) {
        // The payload is the mode, then the color; true means font color and false means
        // background color.
        this.postMessage(new EventMessage(216), new Object[]{Boolean.valueOf(this.fontColorMode), Integer.valueOf(color)});
        // The thumbnails are cleared, and then the back image currently stored in settings, not
        // the cached backImage field, is marked again.
        this.resetBackgroundImages();
        this.updateBackgroundSelection(this.setting.getBackImage(), false);
        EventParam lastBook = new EventParam(20161017, this.getCmfuTrackerBookId());
        EventParam lastColor = new EventParam(20161031, String.valueOf(color));
        EventParam isOnlineParam = new EventParam(20162012, String.valueOf(this.isOnlineBook() ? 0 : 1));
        if(this.fontColorMode) {
            // qd_F106 is sent for a font color and qd_F105 for a background color, each with the
            // color as a decimal string.
            StatTracker.trackEvent("qd_F106", false, lastBook, lastColor, isOnlineParam);
        } else {
            StatTracker.trackEvent("qd_F105", false, lastBook, lastColor, isOnlineParam);
        }

    }

    @Override
    public void onColorPositionChanged(boolean isFontColorMode, float[] pos) {
        // Only a three-point position set is saved, as "p0,p1,p2"; any other length is ignored.
        if(pos.length == 3) {
            // Example: {0.1, 0.5, 0.9} is saved as "0.1,0.5,0.9", which updateColorPicker parses
            // back into the same three floats.
            String color = pos[0] + "," + pos[1] + "," + pos[2];
            if(isFontColorMode) {
                this.setting.setFontColorPos(color);
            } else {
                this.setting.setBackColorPos(color);
            }
        }

    }

    private void setFontColorMode(boolean fontColor) {
        this.fontColorMode = fontColor;
        // The picker and the two indicator images exist only after initColorPanel. The indicator
        // under the chosen tab is shown and the other is hidden.
        this.colorPickerView.setIsFontColor(this.fontColorMode);
        if(this.fontColorMode) {
            this.backColorImage.setVisibility(View.INVISIBLE);
            this.fontColorImage.setVisibility(View.VISIBLE);
        } else {
            this.backColorImage.setVisibility(View.VISIBLE);
            this.fontColorImage.setVisibility(View.INVISIBLE);
        }

        // The picker is then reseeded from the positions stored for the new mode.
        this.updateColorPicker();
    }

    private void resetCustomColor() {
        // Clears both stored position strings, then reapplies the background by precedence: a
        // built-in image id above 0, else a file path, else the plain color. The font color is
        // reapplied last.
        this.colorPickerView.reset();
        this.setting.setFontColorPos("");
        this.setting.setBackColorPos("");
        if(this.backImage > 0) {
            this.changeBackground(this.backImage);
        } else if(!TextUtils.isEmpty(this.backImagePath)) {
            this.postMessage(new EventMessage(218), new Object[]{this.backImagePath});
        } else {
            this.postMessage(new EventMessage(216), new Object[]{Boolean.valueOf(false), Integer.valueOf(this.backColor)});
        }

        // true clears all thumbnails before backImage is marked again.
        this.updateBackgroundSelection(this.backImage, true);
        // The font color message goes last, after the background has been reapplied.
        this.postMessage(new EventMessage(216), new Object[]{Boolean.valueOf(true), Integer.valueOf(this.fontColor)});
    }

    /**
     * Pause and resume need no work here; only destroy releases the color picker.
     */
    @Override
    public void onReaderPause() {
    }

    @Override
    public void onReaderResume() {
    }

    @Override
    public void onReaderDestroy() {
        // The picker exists only once the color panel has been opened.
        if(this.colorPickerView != null) {
            this.colorPickerView.release();
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves every message to the Handler's own handleMessage.
        return false;
    }

    private void refreshSkipTip() {
        if(this.skipTipLayout.getVisibility() == View.VISIBLE) {
            this.skipTipLayout.setVisibility(View.INVISIBLE);
        }

        if(this.chapterInfoTip.getVisibility() == View.VISIBLE) {
            this.chapterInfoTip.setVisibility(View.INVISIBLE);
        }

        // The skip tip is shown only when the current chapter's volumeCode is "100". Both tips are
        // hidden first so neither lingers from an earlier opening.
        if(this.chapterController != null) {
            Chapter chapter = this.chapterController.getCurrentChapter();
            if(chapter != null && chapter.volumeCode.equals("100")) {
                this.skipTipLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    private void onSkipTipClick() {
        // Closes one layer, posts 229 and records qd_F101.
        this.hideMenu();
        this.postMessage(new EventMessage(229));
        StatTracker.trackEvent("qd_F101", false, new EventParam(20161017, this.getCmfuTrackerBookId()), new EventParam(20162012, String.valueOf(this.isOnlineBook() ? 0 : 1)));
    }

    private void showMoreMenu() {
        // Nothing is shown once the activity is finishing.
        if(this.activity.isFinishing()) {
            return;
        }

        this.initMoreMenu();
        // Each row's icon and label are set from the current state before showing, because the
        // popup view is reused across openings.
        this.setAutoBuyViews(this.setting.isAutoBuy());
        this.setAddBookMarkViews(this.isBookmarked);
        this.setUpdateNoticeViews(this.updateNoticeFlag != 0);
        this.setChapterCommentViews(this.setting.getShowChapterComment() == 1);
        int tempStatusBarHeight;
        // Offline books hide the online-only rows; online books show them again, since the popup
        // view is reused.
        if(!this.isOnlineBook()) {
            if(this.bookDesLayout != null) {
                this.bookDesLayout.setVisibility(View.GONE);
            }

            if(this.autoBuyLayout != null) {
                this.autoBuyLayout.setVisibility(View.GONE);
            }

            if(this.shareLayout != null) {
                this.shareLayout.setVisibility(View.GONE);
            }

            if(this.reportLayout != null) {
                this.reportLayout.setVisibility(View.GONE);
            }

            if(this.updateNoticeLayout != null) {
                this.updateNoticeLayout.setVisibility(View.GONE);
            }

            if(this.chapterCommentLayout != null) {
                this.chapterCommentLayout.setVisibility(View.GONE);
            }
        } else {
            if(this.bookDesLayout != null) {
                this.bookDesLayout.setVisibility(View.VISIBLE);
            }

            if(this.autoBuyLayout != null) {
                this.autoBuyLayout.setVisibility(View.VISIBLE);
            }

            if(this.shareLayout != null) {
                this.shareLayout.setVisibility(View.VISIBLE);
            }

            if(this.reportLayout != null) {
                this.reportLayout.setVisibility(View.VISIBLE);
            }

            // Update notice is offered only for an unfinished book that is on the shelf.
            if(this.bookInfo != null && (this.isBookCompleted() || !BookManager2.getInstance().isBookInShelf(this.bookInfo.bookId))) {
                this.updateNoticeLayout.setVisibility(View.GONE);
            } else {
                this.updateNoticeLayout.setVisibility(View.VISIBLE);
            }

            if(this.chapterCommentLayout != null) {
                this.chapterCommentLayout.setVisibility(View.VISIBLE);
            }
        }

        // The popup has its own window, so the night alpha of the menu root does not reach it and
        // is applied here as well.
        if(this.setting.getNightMode() == 1) {
            ScreenBrightness.setViewAlpha(this.topMoreLayout, 153);
        } else {
            ScreenBrightness.setViewAlpha(this.topMoreLayout, 255);
        }

        // Orientation 2 is ORIENTATION_LANDSCAPE. There the popup gets the fixed size computed in
        // initMoreMenu, and the bottom bar plays its exit animation first.
        if(this.getResources().getConfiguration().orientation == 2) {
            this.bottomLayout.setVisibility(View.INVISIBLE);
            this.bottomLayout.startAnimation(this.bottomPanelExitAnim);
        }

        tempStatusBarHeight = DensityUtil.getStatusBarHeight(this.getContext());
        // 8388661 is Gravity.TOP | Gravity.END; the y offset places the popup just under the
        // status bar at the top end corner.
        this.moreMenuPopup.showAtLocation(this.anchorView, 8388661, 0, tempStatusBarHeight);
        this.moreMenuShowing = true;
    }

    public void dismissMoreMenu() {
        // Does nothing before the popup exists; otherwise it dismisses the popup and clears
        // moreMenuShowing.
        if(this.moreMenuPopup != null) {
            this.moreMenuPopup.dismiss();
            this.moreMenuShowing = false;
        }

    }

    private void initMoreMenu() {
        // Without bookInfo nothing is built, and moreMenuPopup and the row fields stay null.
        if(this.bookInfo != null) {
            // The content view is inflated once, but a new popup is created on every call so its
            // size follows the current orientation and screen values.
            if(this.moreMenuView == null) {
                this.moreMenuView = LayoutInflater.from(this.getContext()).inflate(LayoutIds.reader_super_menu_top_more, null);
                this.moreMenuView.setTag("Reader");
                this.topMoreLayout = (LinearLayout)this.moreMenuView.findViewById(ReaderResourceIds.layoutTopMore);
                this.bookDesLayout = (LinearLayout)this.moreMenuView.findViewById(ReaderResourceIds.layoutBookDes);
                this.bookNameText = (TextView)this.moreMenuView.findViewById(ReaderResourceIds.name);
                this.authorText = (TextView)this.moreMenuView.findViewById(ReaderResourceIds.author);
                this.bookCoverImage = (QDImageView)this.moreMenuView.findViewById(ReaderResourceIds.book_img);
                this.addBookMarkLayout = (LinearLayout)this.moreMenuView.findViewById(ReaderResourceIds.layoutAddBookMark);
                this.addBookMarkImage = (QDImageView)this.moreMenuView.findViewById(ReaderResourceIds.imgAddBookMark);
                this.addBookMarkText = (TextView)this.moreMenuView.findViewById(ReaderResourceIds.txvAddBookMark);
                this.updateNoticeLayout = (LinearLayout)this.moreMenuView.findViewById(ReaderResourceIds.layoutUpdateNotice);
                this.updateNoticeImage = (QDImageView)this.moreMenuView.findViewById(ReaderResourceIds.imgUpdateNotice);
                this.updateNoticeText = (TextView)this.moreMenuView.findViewById(ReaderResourceIds.txvUpdateNotice);
                this.autoBuyLayout = (LinearLayout)this.moreMenuView.findViewById(ReaderResourceIds.layoutAutoBuy);
                this.autoBuyImage = (QDImageView)this.moreMenuView.findViewById(ReaderResourceIds.imgAutoBuy);
                this.autoBuyText = (TextView)this.moreMenuView.findViewById(ReaderResourceIds.txvAutoBuy);
                this.shareLayout = (LinearLayout)this.moreMenuView.findViewById(ReaderResourceIds.layoutShare);
                this.reportLayout = (LinearLayout)this.moreMenuView.findViewById(ReaderResourceIds.layoutReport);
                this.chapterCommentLayout = (LinearLayout)this.moreMenuView.findViewById(ReaderResourceIds.layoutChapterComment);
                this.chapterCommentImage = (QDImageView)this.moreMenuView.findViewById(ReaderResourceIds.imgChapterComment);
                this.chapterCommentText = (TextView)this.moreMenuView.findViewById(ReaderResourceIds.txvChapterComment);
                this.bookDesLayout.setOnClickListener(this);
                this.addBookMarkLayout.setOnClickListener(this);
                this.updateNoticeLayout.setOnClickListener(this);
                this.autoBuyLayout.setOnClickListener(this);
                this.shareLayout.setOnClickListener(this);
                this.reportLayout.setOnClickListener(this);
                this.chapterCommentLayout.setOnClickListener(this);
            }

            // Name, author and cover are refreshed on every call, so they follow the current
            // bookInfo even though the view is reused.
            this.bookNameText.setText(this.bookInfo.bookName);
            String name = this.bookInfo.author;
            // The author label is the zuo_jia string followed by the author, or by the yiming
            // string when the author is empty.
            this.authorText.setText(this.getResString(ReaderStringRes.zuo_jia) + (TextUtils.isEmpty(name)? this.getResString(ReaderStringRes.yiming) :name));
            String imageUrl = Urls.getCoverImageUrl(this.bookInfo.bookId);
            if(!TextUtils.isEmpty(imageUrl)) {
                this.bookCoverImage.setImageUrl(imageUrl);
            } else {
                // A null or empty URL falls back to the defaultcover drawable.
                this.bookCoverImage.setImageResource(ReaderDrawableRes.defaultcover);
            }

            // width is used only for the landscape popup; portrait uses WRAP_CONTENT.
            int width = (int)this.getContext().getResources().getDimension(DimenResources.length_190);
            int statusBarHeight = DensityUtil.getStatusBarHeight(this.getContext());
            // Example: screenWidth 1080, status bar 72 and length_47 of 141 give 867. When
            // screenWidth is exactly 750, the status bar height is added back.
            int tempHeight = this.screenWidth - statusBarHeight - (int)this.getContext().getResources().getDimension(DimenResources.length_47);
            int height;
            if(this.getResources().getConfiguration().orientation == 1) {
                // -2 is WRAP_CONTENT for both dimensions in portrait.
                this.moreMenuPopup = new QDPopupWindow(this.moreMenuView, -2, -2);
            } else {
                // in landscape the popup gets a fixed width and fills the height below the status bar
                height = tempHeight;
                if(this.screenWidth == 750) {
                    height = tempHeight + statusBarHeight;
                }

                this.moreMenuPopup = new QDPopupWindow(this.moreMenuView, width, height);
            }

            // Focusable and outside-touchable, so the popup takes input and closes on a tap
            // outside it. Clipping keeps it within the screen bounds.
            this.moreMenuPopup.setFocusable(true);
            this.moreMenuPopup.setOutsideTouchable(true);
            this.moreMenuPopup.setClippingEnabled(true);
            // A non-null background lets outside touches dismiss the popup on platform versions
            // that require one.
            this.moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
            // 1 is PopupWindow.INPUT_METHOD_NEEDED.
            this.moreMenuPopup.setInputMethodMode(1);
            this.moreMenuPopup.setAnimationStyle(ReaderStyleRes.ReadMenu_PopupWin_Anim_Style);
            // A new dismiss listener is attached to each new popup instance.
            this.moreMenuPopup.setOnDismissListener(new MoreMenuDismissListener(this));
        }

    }

    private void refreshOnlineBookmark() {
        BookmarkInfo bookmarkInfo = this.chapterController.getBookmarkInfo();
        int[] anchor = this.chapterController.getPagePosition();
        // If any of the three is null, nothing is queued and the icon keeps its previous state.
        if(bookmarkInfo != null && this.bookInfo != null && anchor != null) {
            // The icon is reset to "not bookmarked" first. The background task starts after this,
            // so the icon can change later.
            this.setAddBookMarkViews(false);
            QDThreadPool.getInstance(0).submit(new OnlineBookmarkTask(this,bookmarkInfo,anchor));
        }

    }

    private void refreshOfflineBookmark() {
        BookmarkInfo bookmarkInfo = this.chapterController.getBookmarkInfo();
        int[] anchor = this.chapterController.getPagePosition();
        // Same flow as refreshOnlineBookmark, but it queues OfflineBookmarkTask.
        if(anchor != null && this.bookInfo != null && anchor != null) {
            this.setAddBookMarkViews(false);
            QDThreadPool.getInstance(0).submit(new OfflineBookmarkTask(this,bookmarkInfo,anchor));
        }

    }

    private void toggleBookmark() {
        // An empty string is sent as the chapter id when there is no controller or no bookmark
        // info.
        String chapterId = this.chapterController != null && this.chapterController.getBookmarkInfo() != null?String.valueOf(this.chapterController.getBookmarkInfo().getChapterId()):"";
        EventParam lastBook = new EventParam(20161017, this.bookInfo != null?String.valueOf(this.bookInfo.bookId):"");
        EventParam lastChapter = new EventParam(20161018, chapterId);
        EventParam isOnlineParam = new EventParam(20162012, String.valueOf(this.isOnlineBook() ? 0 : 1));
        // Adds when not bookmarked, otherwise deletes using vipInfo for online books or freeInfo
        // for offline ones. The delete is skipped when that info is null.
        if(!this.isBookmarked) {
            if(this.chapterController.addBookmark()) {
                StatTracker.trackEvent("qd_F04", false, lastBook, lastChapter, isOnlineParam);
            }
        } else if(this.isOnlineBook()) {
            if(this.vipInfo != null && this.chapterController.deleteBookmark(this.vipInfo)) {
                StatTracker.trackEvent("qd_F62", false, lastBook, lastChapter, isOnlineParam);
            }
        } else if(this.freeInfo != null && this.chapterController.deleteBookmark(this.freeInfo)) {
            // The offline delete event leaves out the chapter parameter that the other two events
            // carry.
            StatTracker.trackEvent("qd_F62", false, lastBook, isOnlineParam);
        }

        // Re-reads bookmark state in the background instead of flipping isBookmarked here.
        if(this.isOnlineBook()) {
            this.refreshOnlineBookmark();
        } else {
            this.refreshOfflineBookmark();
        }

    }

    private void loadBookStatus() {
        // Status is fetched only for a logged-in user.
        if(this.chapterController.isLogin()) {
            // Needs a non-null bookInfo, and the result arrives in AutoBuyCallback. showMenu calls
            // this only for online books that are not completed.
            BookDataManager.getInstance().fetchBookStatus(this.getContext(), this.bookInfo.bookId, new AutoBuyCallback(this));
        }
    }

    private void toggleUpdateNotice() {
        if(!NetworkUtil.isNetworkAvailable(this.getContext())) {
            // Without network or login, the switch is shown as off and no request is made.
            this.showToast(ErrorCode.getResultMessage(-10004), false);
            this.setUpdateNoticeViews(false);
        } else if(!this.chapterController.isLogin()) {
            this.dismissMoreMenu();
            // Without a login the popup is closed, ReaderEvent 117 is posted and the row is shown
            // as off.
            this.postEvent(new ReaderEvent(117));
            this.setUpdateNoticeViews(false);
        } else {
            // bookId is passed as a decimal string, and the outcome goes to NoticeOnCallback or
            // NoticeOffCallback.
            long bookId = this.bookInfo.bookId;
            // A flag of 0 means notices are off, so the request turns them on; any other value
            // turns them off.
            if(this.updateNoticeFlag == 0) {
                BookDataManager.getInstance().openUpdateNotice(this.getContext(), "" + bookId, new NoticeOnCallback(this));
            } else {
                BookDataManager.getInstance().closeUpdateNotice(this.getContext(), "" + bookId, new NoticeOffCallback(this));
            }
        }
    }

    private void toggleAutoBuy() {
        // Same login handling as toggleUpdateNotice, but without the network check.
        if(!this.chapterController.isLogin()) {
            this.dismissMoreMenu();
            this.postEvent(new ReaderEvent(117));
            this.setAutoBuyViews(false);
        } else {
            String chapterId = this.chapterController != null && this.chapterController.getBookmarkInfo() != null?String.valueOf(this.chapterController.getBookmarkInfo().getChapterId()):"";
            EventParam lastBook = new EventParam(20161017, this.bookInfo != null?String.valueOf(this.bookInfo.bookId):"");
            EventParam lastChapter = new EventParam(20161018, chapterId);
            EventParam isOnlineParam = new EventParam(20162012, String.valueOf(this.isOnlineBook() ? 0 : 1));
            // Only the views are flipped here, based on the current setting, before the message is
            // posted; the setting itself is not changed in this method.
            if(this.setting.isAutoBuy()) {
                this.setAutoBuyViews(false);
                StatTracker.trackEvent("qd_F09", false, lastBook, lastChapter, isOnlineParam);
            } else {
                this.setAutoBuyViews(true);
                StatTracker.trackEvent("qd_F08", false, lastBook, lastChapter, isOnlineParam);
            }

            // 209 is posted in both cases, after the views have been flipped.
            this.postMessage(new EventMessage(209));
        }
    }

    final void setAddBookMarkViews(boolean have) {
        // These row setters are no-ops until initMoreMenu has inflated the popup content.
        if(this.addBookMarkLayout != null) {
            // Only the icon and label change; both states use the white text color.
            if(have) {
                this.addBookMarkImage.setImageResource(ReaderDrawableRes.v651_read_menu_add_book_mark_selected);
                this.addBookMarkText.setTextColor(this.getResColor(ColorResources.TextColorWhite));
                this.addBookMarkText.setText(this.getResString(ReaderStringRes.yi_tianjia_shuqian));
            } else {
                this.addBookMarkImage.setImageResource(ReaderDrawableRes.v651_read_menu_add_book_mark);
                this.addBookMarkText.setTextColor(this.getResColor(ColorResources.TextColorWhite));
                this.addBookMarkText.setText(this.getResString(ReaderStringRes.tianjia_shuqian));
            }
        }

    }

    final void setUpdateNoticeViews(boolean on) {
        if(this.updateNoticeLayout != null) {
            // When on, the row shows the selected drawable and the yi_kaiqi_gengxin_tixing label;
            // when off, the plain drawable and read_update_notice.
            if(on) {
                this.updateNoticeImage.setImageResource(ReaderDrawableRes.v651_read_menu_update_notice_selected);
                this.updateNoticeText.setTextColor(this.getResColor(ColorResources.TextColorWhite));
                this.updateNoticeText.setText(this.getResString(ReaderStringRes.yi_kaiqi_gengxin_tixing));
            } else {
                this.updateNoticeImage.setImageResource(ReaderDrawableRes.v651_read_menu_update_notice);
                this.updateNoticeText.setTextColor(this.getResColor(ColorResources.TextColorWhite));
                this.updateNoticeText.setText(this.getResString(ReaderStringRes.read_update_notice));
            }
        }

    }

    private void setAutoBuyViews(boolean open) {
        if(this.autoBuyLayout != null) {
            // Like the other row setters, this does nothing before initMoreMenu has run.
            if(open) {
                this.autoBuyImage.setImageResource(ReaderDrawableRes.v651_read_menu_auto_buy_selected);
                this.autoBuyText.setTextColor(this.getResColor(ColorResources.TextColorWhite));
                this.autoBuyText.setText(this.getResString(ReaderStringRes.yi_kaiqi_zidong_dingyue));
            } else {
                this.autoBuyImage.setImageResource(ReaderDrawableRes.v651_read_menu_auto_buy);
                this.autoBuyText.setTextColor(this.getResColor(ColorResources.TextColorWhite));
                this.autoBuyText.setText(this.getResString(ReaderStringRes.yugoumai));
            }
        }

    }

    private void setChapterCommentViews(boolean open) {
        if(this.chapterCommentLayout != null) {
            // onClick and showMoreMenu pass true when getShowChapterComment returns 1.
            if(open) {
                this.chapterCommentImage.setImageResource(ReaderDrawableRes.v651_read_menu_chapter_comment_actived);
                this.chapterCommentText.setTextColor(this.getResColor(ColorResources.TextColorWhite));
                this.chapterCommentText.setText(this.getResString(ReaderStringRes.yi_xianshi_benzhangshuo));
            } else {
                this.chapterCommentImage.setImageResource(ReaderDrawableRes.v651_read_menu_chapter_comment_normal);
                this.chapterCommentText.setTextColor(this.getResColor(ColorResources.TextColorWhite));
                this.chapterCommentText.setText(this.getResString(ReaderStringRes.xianshi_benzhangshuo));
            }
        }

    }

    final void setChapterCommentEditView(boolean enabled) {
        if(this.commentEditImage != null) {
            if(this.chapterController.canComment() && !this.chapterController.isChapterLocked()) {
                if(this.chapterController.isCopyrightRestricted()) {
                    this.commentEditImage.setVisibility(View.INVISIBLE);
                } else if(this.chapterController.isChapterUnbought()) {
                    this.commentEditImage.setVisibility(View.INVISIBLE);
                } else {
                    this.commentEditImage.setVisibility(enabled?View.VISIBLE:View.INVISIBLE);
                }
            } else {
                this.commentEditImage.setVisibility(View.INVISIBLE);
            }
        }

    }

    private void toggleChapterComment() {
        // Any value other than 0 becomes 0, so the setting ends as 0 or 1.
        if(this.setting.getShowChapterComment() == 0) {
            this.setting.setShowChapterComment(1);
        } else {
            this.setting.setShowChapterComment(0);
        }

    }

    private void updateSeekBarStyles() {
        // Each bar is styled for the current night mode, and null bars are skipped.
        this.applySeekBarStyle(this.progressSeekBar, this.setting.getNightMode() == 1);
        this.applySeekBarStyle(this.lightSeekBar, this.setting.getNightMode() == 1);
        this.applySeekBarStyle(this.fontSizeSeekBar, this.setting.getNightMode() == 1);
    }

    private void applySeekBarStyle(SeekBar seekbar, boolean nightMode) {
        if(seekbar != null) {
            // The night or day variants of the thumb and progress drawables are loaded on each
            // call.
            Drawable thumb = nightMode ? this.getResources().getDrawable(ReaderDrawableRes.v641_read_menu_seekbar_thumb_night) : this.getResources().getDrawable(ReaderDrawableRes.v641_read_menu_seekbar_thumb);
            Drawable progressDrawable = nightMode ? this.getResources().getDrawable(ReaderDrawableRes.v641_read_menu_progressbar_bg_night) : this.getResources().getDrawable(ReaderDrawableRes.v641_read_menu_progressbar_bg);
            seekbar.setThumb(thumb);
            seekbar.setProgressDrawable(progressDrawable);
        }

    }

    private void disableForDelay(View view, long delay) {
        // A null view or a zero delay does nothing; otherwise the view is disabled and re-enabled
        // after the delay.
        if(view != null && delay != 0L) {
            view.setEnabled(false);
            // Posting on the view ties the delayed runnable to that view's own message queue.
            view.postDelayed(new ViewReEnableRunnable(this,view), delay);
        }

    }

    private void updateEyeProtectionView() {
        // The selected state mirrors a stored eye protection value of 1, read right after the
        // toggle message is posted.
        if(this.eyeProtectionText != null) {
            // Only a stored value of 1 counts as on.
            boolean isEyeProtection = this.setting.getEyeProtection() == 1;
            this.eyeProtectionText.setSelected(isEyeProtection);
        }

    }
}
