/*
 * Builds and runs the reader's bottom settings menu for brightness, font size, font face, theme
 * previews, eye protection, auto-scroll, orientation and more settings. getView inflates the
 * layout and then calls bindViews, setupListeners and initSettingValues in that order, because the
 * listeners and starting values need the bound views. Each show() reapplies theme colours,
 * refreshes labels, reloads theme previews into ThemeAdapter off a reactive stream and works out
 * again which controls are enabled. Choices are stored in QDReaderUserSetting or PreferenceUtils
 * and passed on as numbered events through sendEvent and postEvent. Holding a font size button
 * starts a FontSizeChangeTask thread that keeps stepping the size until onTouch clears the shared
 * isLongPressing flag.
 */
package com.jaltelio.QDReader.readerengine.view.menu;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.alpha.QDUIAlphaImageView;
import com.qd.ui.component.alpha.QDUIAlphaTextView;
import com.qd.ui.component.listener.IDataAdapter;
import com.qd.ui.component.util.ColorHelper;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUIRoundImageView;
import com.qd.ui.component.widget.dialog.BottomSheetDialog;
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout;
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.qd.ui.component.helper.StatusBarUtil;
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bus.IntParam;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.util.ColorUtil;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView;
import com.jaltelio.QDReader.framework.widget.recyclerview.SimpleViewHolder;
import com.jaltelio.QDReader.framework.widget.recyclerview.layoutmanager.WrapContentLinearLayoutManager;
import com.jaltelio.QDReader.res.ColorRes2;
import com.jaltelio.QDReader.readerengine.DimenResources;
import com.jaltelio.QDReader.res.DrawableIds;
import com.jaltelio.QDReader.res.LayoutRes2;
import com.jaltelio.QDReader.res.ReaderComponents;
import com.jaltelio.QDReader.res.StringResources;
import com.jaltelio.QDReader.res.ViewIds;
import com.jaltelio.QDReader.readerengine.entity.ReadThemePreview;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.theme.ReaderThemeKt;
import com.jaltelio.QDReader.readerengine.utils.FontOptionProvider;
import com.jaltelio.QDReader.readerengine.utils.TouchZoneUtils;
import com.jaltelio.QDReader.repository.entity.BookItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * 阅读设置菜单
 */
public class QDReaderSettingDialog extends ReaderMenuDialog implements View.OnLongClickListener, View.OnTouchListener, View.OnClickListener {
    private QDUIRoundFrameLayout fontSizeLowLayout; // 缩小字体布局
    private QDUIAlphaImageView fontSizeLowIcon;
    private QDUIRoundFrameLayout fontSizeHighLayout; // 放大字体布局
    private QDUIAlphaImageView fontSizeHighIcon;
    private TextView fontSizeText;

    private QDUIRoundRelativeLayout fontTypeLayout; // 字体切换
    private QDUIAlphaImageView fontTypeIcon;
    private QDUIAlphaTextView fontTypeText;

    private LinearLayout eyeProtectionLayout; // 护眼模式
    private QDUIAlphaImageView eyeProtectionIcon;
    private QDUIAlphaTextView eyeProtectionText;

    private LinearLayout autoScrollLayout; // 自动阅读
    private QDUIAlphaImageView autoScrollIcon;
    private QDUIAlphaTextView autoScrollText;

    private LinearLayout orientationLayout; // 切换方向
    private QDUIAlphaImageView orientationIcon;
    private QDUIAlphaTextView orientationText;

    private LinearLayout moreSettingLayout; // 更多设置
    private QDUIAlphaImageView moreSettingIcon;
    private QDUIAlphaTextView moreSettingText;

    private QDRecyclerView themeRecyclerView;
    private ThemeAdapter themeAdapter;

    private ImageView lightLowIcon;
    private ImageView lightHighIcon;
    private SeekBar lightSeekBar;
    private QDUIAlphaImageView systemLightIcon;
    private QDUIAlphaTextView systemLightText;
    private LinearLayout systemLightLayout;

    /**
     * Written on the UI thread by startFontSizeRepeat and onTouch and read by the
     * FontSizeChangeTask loop on its worker thread; that loop runs only while this is true.
     */
    private boolean isLongPressing; // 改变字体大小时是否处于长按
    private LinearLayout settingsLayout;

    private FontOptionProvider settingFormatter;
    /**
     * Stays white until applyTheme replaces it with the theme manager's tint colour. Every icon
     * tint, stroke and preview border reads the current value, so anything drawn before applyTheme
     * comes out white.
     */
    private @ColorInt int themeTextColor = Color.parseColor("#ffffff");

    /**
     * Created in the constructor, and created again on demand in onCustomClick if it is null.
     */
    private CustomBackgroundDialog customThemeDialog;
    /**
     * Stays null when the constructor gets a null activity, which is why every use checks it
     * first.
     */
    private TypefaceMenu fontTypeDialog;

    /**
     * Holds the theme-preview subscriptions started by loadThemes; release clears them so that no
     * result reaches the adapter after teardown.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private BookItem bookItem;

    /**
     * customThemeDialog is built even for a null activity, while fontTypeDialog is only built when
     * the activity is non-null.
     */
    public QDReaderSettingDialog(Activity activity, BookItem bookItem) {
        super(activity);
        this.bookItem = bookItem;
        customThemeDialog = new CustomBackgroundDialog(activity);
        if (activity != null) {
            fontTypeDialog = new TypefaceMenu(activity);
        }
    }

    private void bindViews(View view) {

        settingsLayout = (LinearLayout) view.findViewById(ViewIds.layoutSetting);

        lightLowIcon = (ImageView) view.findViewById(ViewIds.ivLightLow);
        lightHighIcon = (ImageView) view.findViewById(ViewIds.ivLightHigh);
        systemLightLayout = (LinearLayout) view.findViewById(ViewIds.layoutSystemLight);
        systemLightText = (QDUIAlphaTextView) view.findViewById(ViewIds.tvSystemLight);
        systemLightIcon = (QDUIAlphaImageView) view.findViewById(ViewIds.ivSystemLight);
        lightSeekBar = (SeekBar) view.findViewById(ViewIds.seekBarLight);

        fontSizeLowLayout = (QDUIRoundFrameLayout) view.findViewById(ViewIds.layoutFontSizeLow);
        fontSizeLowIcon = (QDUIAlphaImageView) view.findViewById(ViewIds.ivFontSizeLow);
        fontSizeHighLayout = (QDUIRoundFrameLayout) view.findViewById(ViewIds.layoutFontSizeHigh);
        fontSizeHighIcon = (QDUIAlphaImageView) view.findViewById(ViewIds.ivFontSizeHigh);
        fontSizeText = (TextView) view.findViewById(ViewIds.tvFontSize);
        fontTypeLayout = (QDUIRoundRelativeLayout) view.findViewById(ViewIds.layoutFontType);
        fontTypeIcon = (QDUIAlphaImageView) view.findViewById(ViewIds.ivFontType);
        fontTypeText = (QDUIAlphaTextView) view.findViewById(ViewIds.tvFontType);

        eyeProtectionLayout = (LinearLayout) view.findViewById(ViewIds.layoutEyeProtection);
        eyeProtectionIcon = (QDUIAlphaImageView) view.findViewById(ViewIds.ivEyeProtection);
        eyeProtectionText = (QDUIAlphaTextView) view.findViewById(ViewIds.tvEyeProtection);

        autoScrollLayout = (LinearLayout) view.findViewById(ViewIds.layoutAutoScroll);
        autoScrollIcon = (QDUIAlphaImageView) view.findViewById(ViewIds.ivAutoScroll);
        autoScrollText = (QDUIAlphaTextView) view.findViewById(ViewIds.tvAutoScroll);

        orientationLayout = (LinearLayout) view.findViewById(ViewIds.layoutOrientation);
        orientationIcon = (QDUIAlphaImageView) view.findViewById(ViewIds.ivOrientation);
        orientationText = (QDUIAlphaTextView) view.findViewById(ViewIds.tvOrientation);

        moreSettingLayout = (LinearLayout) view.findViewById(ViewIds.layoutMoreSetting);
        moreSettingIcon = (QDUIAlphaImageView) view.findViewById(ViewIds.ivMoreSetting);
        moreSettingText = (QDUIAlphaTextView) view.findViewById(ViewIds.tvMoreSetting);

        themeRecyclerView = (QDRecyclerView) view.findViewById(ViewIds.recyclerView);
        int orientation = QDReaderUserSetting.getInstance().getScreenOrientation();
        // Clears any left padding from an earlier bind first, so the notch inset below is applied
        // only when the current setting and device call for it.
        settingsLayout.setPadding(0, 0, 0, 0);
        // Orientation setting value 2 is the one that isLandscapeBar also tests; only then is the
        // notch inset read.
        if (NotchHelper.hasNotch(activity) && orientation == 2) {
            Rect notchRect = NotchHelper.getNotchInsets(activity); // 获取刘海屏宽度
            if (notchRect != null) {
                if (QDReaderUserSetting.getInstance().getFullScreen() == 1) {
                    // Only with full-screen setting 1 does the dialog window extend into the notch
                    // area.
                    NotchHelper.extendIntoNotch(mBuilder.getDialog());
                }
                // Shifts the content right by the notch's left inset. For example, an inset of 80
                // px on the left gives a left padding of 80 px.
                settingsLayout.setPadding(notchRect.left, 0, 0, 0);
            }
        }

        // With orientation setting 2, the font type row becomes INVISIBLE (it keeps its space) and
        // the orientation row GONE when there is a navigation bar or notch. Otherwise only the
        // orientation row goes. The orientation row is therefore visible only when the setting is
        // not 2.
        if (hasNavigationBarOrNotch()) { // 有底导和刘海屏则隐藏
            fontTypeLayout.setVisibility(View.INVISIBLE);
            orientationLayout.setVisibility(View.GONE);
        } else if (isLandscapeBar()) { // 横屏模式
            orientationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The reader is set to landscape (orientation setting 2, as QDReaderActivity applies it).
     */
    private boolean isLandscapeBar() {
        return QDReaderUserSetting.getInstance().getScreenOrientation() == 2;
    }

    /**
     * In landscape, a shown navigation bar or a notch takes the room of the font type row.
     */
    private boolean hasNavigationBarOrNotch() {
        return isLandscapeBar() && (ScreenUtil.isNavBarVisible(activity) || NotchHelper.hasNotch(activity));
    }

    private void setupListeners() {
        // theme recycler view
        themeRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is created only here, so onThemesLoaded and refreshTheme treat a null
        // themeAdapter as views that are not built yet.
        themeRecyclerView.setAdapter(themeAdapter = new ThemeAdapter());

        systemLightLayout.setOnClickListener(this::onSystemLightClick);
        lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The tag is "init" while the icon is redrawn and is set back to "readmenu_cbx"
                // afterwards, the same sequence initSettingValues uses.
                systemLightLayout.setTag("init");
                updateSystemLightIcon(false);
                systemLightLayout.setTag("readmenu_cbx");
                // Starting a drag switches brightness off the system setting: the checkbox is
                // unticked and the stored flag is set to 0.
                QDReaderUserSetting.getInstance().setSystemBrightness(0);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int pro = lightSeekBar.getProgress();
                // Progress 0 is sent as 1. A drag to the far left therefore sends 1, and a drag
                // ending at 37 sends 37 unchanged.
                if (pro == 0) pro = 1; //最小值1
                // The brightness value is sent only when the drag ends; onProgressChanged is
                // empty, so intermediate positions send nothing.
                sendEvent(new IntParam(219), new Object[]{pro});
                AppClickTracker.trackView(seekBar);
            }
        });

        fontTypeLayout.setOnClickListener(this);
        eyeProtectionLayout.setOnClickListener(this);
        orientationLayout.setOnClickListener(this);
        autoScrollLayout.setOnClickListener(this);
        moreSettingLayout.setOnClickListener(this);
        fontSizeLowLayout.setOnClickListener(this);
        fontSizeHighLayout.setOnClickListener(this);

        // Each font size button gets a click, a long-click and a touch listener. A tap goes
        // through onClick, a hold goes through onLongClick, and onTouch sees the finger lift that
        // stops the hold.
        fontSizeLowLayout.setOnLongClickListener(this);
        fontSizeHighLayout.setOnLongClickListener(this);

        fontSizeHighLayout.setOnTouchListener(this);
        fontSizeLowLayout.setOnTouchListener(this);
    }

    /**
     * The enabled state of each button doubles as its range flag; updateFontSizeButtons sets it
     * from the 12 to 40 dp limits.
     */
    private boolean isFontSizeEnabled(boolean increase) {
        return increase ? fontSizeHighLayout.isEnabled() : fontSizeLowLayout.isEnabled();
    }

    /**
     * The item positions follow the addItem order: 0 is the first string (all works) and 1 is the
     * second (this work). onThemeScopeChosen relies on that mapping.
     */
    private void showApplyScopeDialog(final String themeTag) {
        BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(mContext);
        builder.addItem(mContext.getResources().getString(StringResources.yingyong_suoyou_zuopin));
        builder.addItem(mContext.getResources().getString(StringResources.yingyong_benzuopin));
        builder.setOnItemClickListener((dialog, itemView, position, tag) -> onThemeScopeChosen(themeTag, dialog, itemView, position, tag));
        BottomSheetDialog dialog = builder.create();
        dialog.show();
    }

    private void loadThemes() {
        // Theme previews are keyed by book id, so without a book nothing loads and the list stays
        // empty.
        if (bookItem == null) return;
        // Results come back on the main thread because onThemesLoaded changes the adapter and
        // notifies the RecyclerView.
        disposables.add(QDReaderThemeManager.getInstance()
                .loadThemePreviews(bookItem.QDBookId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onThemesLoaded));
    }

    private void initSettingValues() {
        systemLightLayout.setTag("init");
        // The checkbox shows ticked only when the stored system-brightness flag equals 1.
        updateSystemLightIcon(QDReaderUserSetting.getInstance().getSystemBrightness() == 1);
        systemLightLayout.setTag("readmenu_cbx");

        // 设置屏幕亮度
        int pro = QDReaderUserSetting.getInstance().getBrightness();
        // Setting progress from code calls only onProgressChanged, which is empty. The start and
        // stop tracking callbacks do not run, so loading the stored value sends no event.
        lightSeekBar.setProgress(pro);
        settingFormatter = new FontOptionProvider();
        // settingFormatter is created here and again lazily in applyTheme, because applyTheme can
        // run on a path where this method has not.
        fontTypeText.setText(settingFormatter.getFontDisplayName(QDReaderUserSetting.getInstance().getFont()));

        updateOrientation();
    }

    private void updateEyeProtectionIcon() {
        // 护眼设置
        boolean isOpen = QDReaderUserSetting.getInstance().getEyeProtection() == 1;
        // Eye-protection setting 1 shows the "on" label and icon; any other value shows the "off"
        // pair.
        eyeProtectionText.setText(getStringById(isOpen ? StringResources.huyanmoshi_kaiqi : StringResources.huyanmoshi_guanbi));
        DrawableTintHelper.applyTintedDrawable(activity, eyeProtectionIcon,
                isOpen ? ContextCompat.getDrawable(activity, DrawableIds.vector_read_huyanmoshi)
                        : ContextCompat.getDrawable(activity, DrawableIds.vector_read_huyanmoshi_close), themeTextColor);
    }

    /**
     * Reads the live Configuration, not the stored setting. In portrait the row offers the
     * landscape label and icon; in any other orientation it offers the portrait pair. The label is
     * also stored as the view tag.
     */
    private void updateOrientation() {
        // 切换方向
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientationText.setTag(getStringById(StringResources.hengpingmoshi));
            orientationText.setText(getStringById(StringResources.hengpingmoshi));
            DrawableTintHelper.applyTintedDrawable(activity, orientationIcon, ContextCompat.getDrawable(activity, DrawableIds.vector_read_hengpingmoshi), themeTextColor);
        } else {
            orientationText.setTag(getStringById(StringResources.shupingmoshi));
            orientationText.setText(getStringById(StringResources.shupingmoshi));
            DrawableTintHelper.applyTintedDrawable(activity, orientationIcon, ContextCompat.getDrawable(activity, DrawableIds.vector_shupingmoshi), themeTextColor);
        }
    }

    private void onSystemLightClick(View v) {
        // Toggles from the stored flag rather than from the icon. A stored 1 unticks and switches
        // to manual brightness; any other value ticks and switches to system brightness.
        if (QDReaderUserSetting.getInstance().getSystemBrightness() == 1) {
            updateSystemLightIcon(false);
            setSystemLight(false);
        } else {
            updateSystemLightIcon(true);
            setSystemLight(true);
        }
        AppClickTracker.trackView(v);
    }

    private void onThemeScopeChosen(String themeTag, BottomSheetDialog dialog, View itemView, int position, String itemText) {
        // Position 0 stores the tag as the global theme and clears this book's own key, so the
        // book falls back to the global value.
        if (position == 0) { // 应用全部作品
            PreferenceUtils.setString(activity, "reader_theme", themeTag);
            // Needs a non-null bookItem. Theme items only exist after loadThemes, which returns
            // early without one.
            PreferenceUtils.setString(activity, ReaderThemeKt.themeCacheKey(bookItem.QDBookId), null);
            sendEvent(new IntParam(210), new Object[]{themeTag});
            dialog.dismiss();
        } else if (position == 1) { // 应用本作品
            // Position 1 stores the tag only under this book's key and leaves the global theme as
            // it is. Any other position does nothing and leaves the sheet open.
            PreferenceUtils.setString(activity, ReaderThemeKt.themeCacheKey(bookItem.QDBookId), themeTag);
            sendEvent(new IntParam(210), new Object[]{themeTag});
            dialog.dismiss();
        }
    }

    private void onThemesLoaded(List<ReadThemePreview> themes) throws Exception {
        // Returns early if the views are not built yet, the list is null or there is no book.
        if (themeAdapter == null || themes == null || bookItem == null) return;
        // Appends the two entries tagged "Custom" and "More" to the end of the list it was given.
        // getItemViewType maps them to the button layout instead of an image preview.
        themes.add(new ReadThemePreview(bookItem.QDBookId, "Custom", null));
        themes.add(new ReadThemePreview(bookItem.QDBookId, "More", null));
        // 设置内容
        themeAdapter.setThemes(themes);
        themeAdapter.notifyDataSetChanged();
    }

    /**
     * Runs 200 ms after a tap, by way of changeFontSizeDelayed.
     */
    private void applyFontSize(boolean increase){
        if(!isFontSizeEnabled(increase)) return;
        // Fast repeated taps are dropped here. If a tap is dropped, the button is not disabled and
        // no event is sent.
        if (TouchZoneUtils.isFastClick()) return;

        if (increase) {
            // The pressed button is disabled until updateFontSizeButtons or updateFontSizeEnabled
            // runs again and sets it from the 12 to 40 dp limits.
            fontSizeHighLayout.setEnabled(false);
        } else {
            fontSizeLowLayout.setEnabled(false);
        }
        // Event 213 carries only the direction, not a target size.
        sendEvent(new IntParam(213), new Object[]{increase});
        // Reads the stored pixel size right after sending and shows it in dp, so the label
        // reflects whatever the setting holds at that moment.
        int value = QDReaderUserSetting.getInstance().getFontSize();
        value = DensityUtil.pxToDp(value);
        fontSizeText.setText(String.valueOf(value));
    }

    private void updateSystemLightIcon(boolean isSystem) {
        // With no activity there is no context to load drawables from, so the icon is left as it
        // is.
        if (activity == null) return;
        DrawableTintHelper.applyTintedDrawable(activity, systemLightIcon, isSystem ? ContextCompat.getDrawable(activity, DrawableIds.vector_checkbox_check)
                : ContextCompat.getDrawable(activity, DrawableIds.vector_checkbox_uncheck), themeTextColor);
    }

    private void changeFontSizeDelayed(final boolean increase) {
        // The delay runs on mView's message queue, so the change happens on the UI thread.
        mView.postDelayed(() -> applyFontSize(increase), 200);
    }

    /**
     * Skips the hold if the pressed button is already disabled, for example at the 40 dp upper
     * limit when increasing.
     */
    private void startFontSizeRepeat(boolean increase) {
        if(!isFontSizeEnabled(increase)) return;
        // During a hold the opposite button is disabled. Holding "increase" disables "decrease",
        // and the reverse.
        if (!increase) {
            fontSizeHighLayout.setEnabled(false);
        } else {
            fontSizeLowLayout.setEnabled(false);
        }
        // Must be set before the thread starts, because FontSizeChangeTask.run exits at once when
        // the flag is false.
        isLongPressing = true;
        new Thread(new FontSizeChangeTask(increase)).start();
    }

    private void updateFontSizeButtons() {
        int fontSize = QDReaderUserSetting.getInstance().getFontSize();
        fontSize = DensityUtil.pxToDp(fontSize);
        // Increase is allowed below 40 dp and decrease at any size except 12 dp. For example, 40
        // disables increase, 12 disables decrease, and 13 enables both.
        if (fontSizeHighLayout != null) fontSizeHighLayout.setEnabled(fontSize < 40);
        if (fontSizeLowLayout != null) fontSizeLowLayout.setEnabled(fontSize != 12);
    }

    /**
     * 更改是否随系统亮度
     */
    private void setSystemLight(boolean isSystem) {
        // The flag is stored first, so the event handlers see the new mode.
        QDReaderUserSetting.getInstance().setSystemBrightness(isSystem ? 1 : 0);
        if (isSystem) {
            // Turning system brightness on posts event 217 with no argument.
            postEvent(new IntParam(217));
        } else {
            // Turning it off sends event 219 with the stored manual brightness, the same event the
            // seek bar sends when a drag ends.
            sendEvent(new IntParam(219), new Object[]{QDReaderUserSetting.getInstance().getBrightness()});
        }
    }

    private void onAutoScrollClick() {
        // If either subscription check is true, auto-scroll is refused with a toast, and a free
        // chapter gets its own toast. Only when all checks are false is event 220 posted.
        if (menuListener.isAutoBuyEnabled() || menuListener.isSubscribed()) {
            showToast(StringResources.dingyue_first, false);
        } else if (menuListener.isFreeChapter()) {
            showToast(StringResources.copyright_autoscroll_error, false);
        } else {
            postEvent(new IntParam(220));
            // The menu is closed only when auto-scroll actually starts.
            dismiss();
        }
    }

    /**
     * Applies the theme to this menu first, then to the two child dialogs. The adapter rebinds so
     * preview borders and custom buttons pick up the new tint colour.
     */
    public void refreshTheme() {
        applyTheme();
        if (fontTypeDialog != null)
            fontTypeDialog.refreshTheme();
        if (customThemeDialog != null)
            customThemeDialog.refreshTheme();
        // Is null until getView has called setupListeners.
        if (themeAdapter != null) {
            themeAdapter.notifyDataSetChanged();
        }
        // Refreshes the night view here, as the eye-protection click does.
        mBuilder.updateNightView();
    }

    public void updateFontSizeEnabled() {
        int fontSize = QDReaderUserSetting.getInstance().getFontSize();
        fontSize = DensityUtil.pxToDp(fontSize);
        if (fontSizeHighLayout != null) fontSizeHighLayout.setEnabled(fontSize < 40);
        if (fontSizeLowLayout != null) fontSizeLowLayout.setEnabled(fontSize != 12);
    }

    @Override
    protected View getView() {
        // The order matters: bindViews fills the fields that setupListeners and initSettingValues
        // use.
        mView = TrackingLayoutInflater.from(mContext).inflate(LayoutRes2.dialog_reader_setting, null);
        bindViews(mView);
        setupListeners();
        initSettingValues();
        return mView;
    }

    public void applyTheme() {
        // Does nothing until getView has inflated the view, because every field below comes from
        // bindViews.
        if (mView == null) return;
        int backgroundColor = QDReaderThemeManager.getInstance().getBackgroundLightColor();
        // Colours are read from the theme manager each time, and the tint is kept in
        // themeTextColor for later icon updates and adapter binds.
        themeTextColor = QDReaderThemeManager.getInstance().getTintColor();
        settingsLayout.setBackgroundColor(backgroundColor);
        fontSizeText.setTextColor(themeTextColor);
        fontTypeText.setTextColor(themeTextColor);
        eyeProtectionText.setTextColor(themeTextColor);
        autoScrollText.setTextColor(themeTextColor);
        orientationText.setTextColor(themeTextColor);
        moreSettingText.setTextColor(themeTextColor);
        systemLightText.setTextColor(themeTextColor);

        // 图标着色
        DrawableTintHelper.applyTintedDrawable(activity, systemLightIcon,
                QDReaderUserSetting.getInstance().getSystemBrightness() == 1 ? ContextCompat.getDrawable(activity, DrawableIds.vector_checkbox_check) :
                        ContextCompat.getDrawable(activity, DrawableIds.vector_checkbox_uncheck), themeTextColor);
        DrawableTintHelper.applyTintedDrawable(activity, fontTypeIcon, ContextCompat.getDrawable(activity, DrawableIds.vector_youjiantou), themeTextColor);
        DrawableTintHelper.applyTintedDrawable(activity, lightHighIcon, ContextCompat.getDrawable(activity, DrawableIds.vector_read_light_high), themeTextColor);
        DrawableTintHelper.applyTintedDrawable(activity, lightLowIcon, ContextCompat.getDrawable(activity, DrawableIds.vector_read_light_low), themeTextColor);
        DrawableTintHelper.applyTintedDrawable(activity, moreSettingIcon, ContextCompat.getDrawable(activity, DrawableIds.vector_read_gengduo), themeTextColor);
        DrawableTintHelper.applyTintedDrawable(activity, eyeProtectionIcon, QDReaderUserSetting.getInstance().getEyeProtection() == 1 ?
                ContextCompat.getDrawable(activity, DrawableIds.vector_read_huyanmoshi) : ContextCompat.getDrawable(activity, DrawableIds.vector_read_huyanmoshi_close), themeTextColor);
        DrawableTintHelper.applyTintedDrawable(activity, autoScrollIcon, ContextCompat.getDrawable(activity, DrawableIds.vector_read_zidongyuedu), themeTextColor);
        DrawableTintHelper.applyTintedDrawable(activity, orientationIcon,
                QDReaderUserSetting.getInstance().getScreenOrientation() == 1 ? ContextCompat.getDrawable(activity, DrawableIds.vector_shupingmoshi)
                        : ContextCompat.getDrawable(activity, DrawableIds.vector_read_hengpingmoshi), themeTextColor);
        DrawableTintHelper.applyTintedDrawable(activity, fontSizeLowIcon, ContextCompat.getDrawable(activity, DrawableIds.vector_read_fontsize_low), themeTextColor);
        DrawableTintHelper.applyTintedDrawable(activity, fontSizeHighIcon, ContextCompat.getDrawable(activity, DrawableIds.vector_read_fontsize_high), themeTextColor);
        eyeProtectionText.setText(getStringById(QDReaderUserSetting.getInstance().getEyeProtection() == 1 ? StringResources.huyanmoshi_kaiqi : StringResources.huyanmoshi_guanbi));

        GradientDrawable fontSizeLowDrawable = fontSizeLowLayout.getRoundDrawable();
        // Each rounded button gets a 1px-dimension stroke in the tint colour. A button whose round
        // drawable is null keeps its old outline.
        if (fontSizeLowDrawable != null)
            fontSizeLowDrawable.setStroke(mContext.getResources().getDimensionPixelOffset(DimenResources.length_1px), themeTextColor);
        GradientDrawable fontSizeHighDrawable = fontSizeHighLayout.getRoundDrawable();
        if (fontSizeHighDrawable != null)
            fontSizeHighDrawable.setStroke(mContext.getResources().getDimensionPixelOffset(DimenResources.length_1px), themeTextColor);
        GradientDrawable fontTypeDrawable = fontTypeLayout.getRoundDrawable();
        if (fontTypeDrawable != null)
            fontTypeDrawable.setStroke(mContext.getResources().getDimensionPixelOffset(DimenResources.length_1px), themeTextColor);

        // Dark status-bar icons on a light background, light ones on a dark background.
        StatusBarUtil.setStatusBarDarkMode(activity, !ColorUtil.isDarkColor(backgroundColor));
        // Window bar colours can only be set from Lollipop on. On older versions only the
        // status-bar icon mode above is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With full-screen setting 1 the status bar takes the menu background; otherwise it
            // uses the bw_black colour resource.
            if (QDReaderUserSetting.getInstance().getFullScreen() == 1) {
                activity.getWindow().setStatusBarColor(backgroundColor);
            } else {
                activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, ColorRes2.bw_black));
            }
            // The navigation bar follows the same rule, keyed on hide-nav setting 1.
            if (QDReaderUserSetting.getInstance().getHideNav() == 1) {
                activity.getWindow().setNavigationBarColor(backgroundColor);
            } else {
                activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, ColorRes2.bw_black));
            }
        }

        // The stored size is in pixels and is shown in dp, the unit whose 12 to 40 range the
        // buttons enforce.
        int value = QDReaderUserSetting.getInstance().getFontSize();
        value = DensityUtil.pxToDp(value);
        fontSizeText.setText(String.valueOf(value));

        // seekBar的滑动条
        //-3、创建代表进度条颜色的图层
        GradientDrawable progressShape = new GradientDrawable();
        progressShape.setShape(GradientDrawable.RECTANGLE);
        progressShape.setColor(themeTextColor);
        progressShape.setSize(1, DensityUtil.dpToPx(2));
        progressShape.setCornerRadius(DensityUtil.dpToPx(5));

        //-4、背景和进度两个图层使用同一个图形
        Drawable[] drawArray = {progressShape, progressShape};
        LayerDrawable progressLayerDrawable = new LayerDrawable(drawArray);

        //-5、为两个图层分别设置背景和进度的id
        progressLayerDrawable.setId(0, android.R.id.background);
        progressLayerDrawable.setId(1, android.R.id.progress);

        // From Marshmallow on, each layer's height and gravity can be set directly, so the track
        // is 2dp high and centred vertically.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            progressLayerDrawable.setLayerHeight(0, DensityUtil.dpToPx(2));
            progressLayerDrawable.setLayerHeight(1, DensityUtil.dpToPx(2));
            progressLayerDrawable.setLayerGravity(0, Gravity.CENTER_VERTICAL);
            progressLayerDrawable.setLayerGravity(1, Gravity.CENTER_VERTICAL);
        } else {
            // Below Marshmallow the height is instead limited to 2dp through the ProgressBar
            // fields, two superclasses above SeekBar. Any reflection failure is only printed, and
            // the track keeps its default height.
            try {
                //sdk23以下通过反射设置进度条的最大和最小高度
                Field mTrackField = lightSeekBar.getClass().getSuperclass().getSuperclass().getDeclaredField("mMaxHeight");
                Field mThumbField = lightSeekBar.getClass().getSuperclass().getSuperclass().getDeclaredField("mMinHeight");
                mTrackField.setAccessible(true);
                mThumbField.setAccessible(true);
                mTrackField.set(lightSeekBar, DensityUtil.dpToPx(2));
                mThumbField.set(lightSeekBar, DensityUtil.dpToPx(2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The old drawable's bounds are saved and put back on the new one, so the track keeps its
        // laid-out size until the next layout pass.
        Rect bounds = lightSeekBar.getProgressDrawable().getBounds();
        lightSeekBar.setProgressDrawable(progressLayerDrawable);
        lightSeekBar.getProgressDrawable().setBounds(bounds);
        // Covers the case where initSettingValues has not created the formatter yet.
        if (settingFormatter == null)
            settingFormatter = new FontOptionProvider();
        fontTypeText.setText(settingFormatter.getFontDisplayName(QDReaderUserSetting.getInstance().getFont()));
    }

    @Override
    public void release() {
        if (customThemeDialog != null) {
            customThemeDialog.release();
        }
        if (fontTypeDialog != null) {
            fontTypeDialog.release();
        }
        if (disposables != null) {
            disposables.clear();
        }
        super.release();
    }

    /**
     * 根据页面类型更新阅读菜单
     */
    public void updateViewsForPageType(){
        // Without a menu listener, the enabled and alpha states stay as they were.
        if (menuListener != null) {
            // Compares the listener's theme index with the ordinal of PAGE_TYPE_MID_PAGE. On a
            // match, the font size, font type, theme list and orientation controls are dimmed to
            // 0.6 alpha and disabled.
            if (menuListener.getThemeIndex() == QDRichPageType.PAGE_TYPE_MID_PAGE.ordinal()) {
                fontSizeLowLayout.setAlpha(0.6f);
                fontSizeLowLayout.setEnabled(false);
                fontSizeText.setAlpha(0.6f);
                fontSizeHighLayout.setAlpha(0.6f);
                fontSizeHighLayout.setEnabled(false);

                fontTypeLayout.setAlpha(0.6f);
                fontTypeLayout.setEnabled(false);

                themeRecyclerView.setAlpha(0.6f);
                themeRecyclerView.setIsEnable(false);
                orientationLayout.setAlpha(0.6f);
                orientationLayout.setEnabled(false);
            } else {
                fontSizeLowLayout.setAlpha(1);
                fontSizeLowLayout.setEnabled(true);
                fontSizeText.setAlpha(1);
                fontSizeHighLayout.setAlpha(1);
                fontSizeHighLayout.setEnabled(true);
                // The blanket enable above is then narrowed to the 12 to 40 dp limits. At 40 dp,
                // for example, the increase button ends up disabled again.
                updateFontSizeButtons();

                fontTypeLayout.setAlpha(1);
                fontTypeLayout.setEnabled(true);

                themeRecyclerView.setAlpha(1);
                themeRecyclerView.setIsEnable(true);

                autoScrollLayout.setAlpha(1);
                autoScrollLayout.setEnabled(true);
                orientationLayout.setAlpha(1);
                orientationLayout.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(final View view) {
        int viewId = view.getId();
        // Taps on the font size buttons go through changeFontSizeDelayed, which waits 200 ms.
        if (viewId == ViewIds.layoutFontSizeLow) {
            changeFontSizeDelayed(false);
        } else if (viewId == ViewIds.layoutFontSizeHigh) {
            changeFontSizeDelayed(true);
        } else if (viewId == ViewIds.layoutFontType) {
            // The settings menu is dismissed before the font dialog is shown, so only one sheet is
            // open at a time.
            dismiss();
            if (null != fontTypeDialog) {
                fontTypeDialog.show();
            }
        } else if (viewId == ViewIds.layoutOrientation) {
            // Dismisses the menu, posts event 212 and then refreshes the orientation label from
            // the current Configuration.
            dismiss();
            postEvent(new IntParam(212));
            updateOrientation();
        } else if (viewId == ViewIds.layoutMoreSetting) {
            dismiss();
            postEvent(new IntParam(228));
        } else if (viewId == ViewIds.layoutEyeProtection) {
            // Eye protection is the one row that keeps the menu open. It posts event 234 and then
            // redraws its own icon and the night view.
            postEvent(new IntParam(234));
            updateEyeProtectionIcon();
            mBuilder.updateNightView();
        } else if (viewId == ViewIds.layoutAutoScroll) {
            onAutoScrollClick();
        }
        AppClickTracker.trackView(view);
    }

    @Override
    public boolean onLongClick(View v) {
        int viewId = v.getId();
        if (viewId == ViewIds.layoutFontSizeLow) {
            startFontSizeRepeat(false);
        } else if (viewId == ViewIds.layoutFontSizeHigh) {
            startFontSizeRepeat(true);
        }
        // Returning true consumes the long press, so View does not deliver onClick when the
        // finger lifts after a long press.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (isLongPressing) { //长按抬起
                isLongPressing = false;
            }
        }
        // Returning false keeps the normal click and long-click handling. This listener only
        // observes ACTION_UP and ACTION_CANCEL to end the repeat loop.
        return false;
    }

    @Override
    public void show() {
        super.show();
        applyTheme();
        updateOrientation();
        updateEyeProtectionIcon();
        loadThemes();
        updateFontSizeButtons();
        updateViewsForPageType();
    }

    /**
     * Holds the rounded preview image of one theme entry.
     */
    static class ThemeViewHolder extends RecyclerView.ViewHolder {

        QDUIRoundImageView imageView;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            imageView = (QDUIRoundImageView) itemView.findViewById(ViewIds.image_view);
        }

    }

    /**
     * Drives the horizontal theme strip. It binds loaded previews as images and the appended
     * "Custom" and "More" entries as buttons, and it reads the current theme from preferences on
     * each bind to decide which preview gets a border.
     */
    class ThemeAdapter extends RecyclerView.Adapter implements IDataAdapter {

        /**
         * The two view types: image previews and the custom/more buttons.
         */
        private static final int VIEW_TYPE_LIST = 1;
        private static final int VIEW_TYPE_CUSTOM = 2;

        private List<ReadThemePreview> themePreviews;

        public ThemeAdapter() {

        }

        /**
         * backImage is the value read when the item was bound, not when it is clicked.
         */
        private void onThemeItemClick(int backImage, ReadThemePreview theme, View v) {
            String kraft = PreferenceUtils.getString(ApplicationContext.getInstance(), "reader_theme", "kraft");
            // The per-book key wins over the global "reader_theme", which in turn falls back to
            // the tag "kraft" when unset.
            String defMode = PreferenceUtils.getString(ApplicationContext.getInstance(), ReaderThemeKt.themeCacheKey(bookItem.QDBookId), kraft);
            // When backImage equals -999, any tap sets the tapped tag as the global theme, clears
            // this book's key and sends event 210.
            if (backImage == -999) {
                PreferenceUtils.setString(activity, "reader_theme", theme.getTag());
                PreferenceUtils.setString(activity, ReaderThemeKt.themeCacheKey(bookItem.QDBookId), null); //切换默认皮肤后，去掉样式记录
                sendEvent(new IntParam(210), new Object[]{theme.getTag()});
            } else {
                // In theme mode 0, tapping the tag "night" only sends event 210; no preference is
                // written.
                if (QDReaderUserSetting.getInstance().getThemeMode() == 0 && theme.getTag().equalsIgnoreCase("night")) { // 点击夜间主题
                    sendEvent(new IntParam(210), new Object[]{theme.getTag()});
                } else {
                    // The tap acts only when the tag differs from the current one, or in theme
                    // mode 1 even when it matches. In theme mode 0, tapping the already-current
                    // tag does nothing apart from tracking.
                    if(!defMode.equalsIgnoreCase(theme.getTag()) || (QDReaderUserSetting.getInstance().getThemeMode() == 1 && defMode.equalsIgnoreCase(theme.getTag()))){
                        // A file under the user's theme path named after the tag leads to the
                        // all-works/this-work choice; without one, the tag is applied globally
                        // straight away.
                        if (new File(StoragePaths2.getThemePath(QDUserManager.getInstance().getUserId()) + theme.getTag()).exists()) {
                            showApplyScopeDialog(theme.getTag());
                        } else {
                            // Same effect as choosing position 0 in onThemeScopeChosen.
                            PreferenceUtils.setString(activity, "reader_theme", theme.getTag());
                            PreferenceUtils.setString(activity, ReaderThemeKt.themeCacheKey(bookItem.QDBookId), null); //切换默认皮肤后，去掉样式记录
                            sendEvent(new IntParam(210), new Object[]{theme.getTag()});
                        }
                    }
                }
            }
            AppClickTracker.trackView(v);
        }

        private void onCustomClick(View v) {
            if (customThemeDialog == null) {
                customThemeDialog = new CustomBackgroundDialog(activity);
            }
            dismiss();
            customThemeDialog.show();
            AppClickTracker.trackView(v);
        }

        private void onMoreClick(View v) {
            // Passes book id 0 when there is no book, then closes the menu.
            ReaderComponents.getInstance().getFontConfig().addToShelf(mContext, bookItem != null ? bookItem.QDBookId : 0);
            dismiss();
            AppClickTracker.trackView(v);
        }

        @Override
        public int getItemViewType(int position) {
            // The sentinel tags are matched without regard to case, so any preview tagged "custom"
            // or "more" also gets the button layout.
            ReadThemePreview item = themePreviews.get(position);
            return (item.getTag().equalsIgnoreCase("Custom") || item.getTag().equalsIgnoreCase("More"))
                    ? VIEW_TYPE_CUSTOM : VIEW_TYPE_LIST;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The holder is null when onCreateViewHolder returned null for a missing context or an
            // unknown view type.
            if (holder == null) return;
            int type = getItemViewType(position);
            ReadThemePreview item = themePreviews.get(position);
            if (type == VIEW_TYPE_LIST) {
                ThemeViewHolder viewHolder = (ThemeViewHolder) holder;
                viewHolder.imageView.setImageBitmap(item.getBitmap());
                // The current tag is read here in the same way as in onThemeItemClick, so the
                // border marks the theme a tap would compare against.
                String kraft = PreferenceUtils.getString(ApplicationContext.getInstance(), "reader_theme", "kraft");
                String defMode = PreferenceUtils.getString(ApplicationContext.getInstance(), ReaderThemeKt.themeCacheKey(bookItem.QDBookId), kraft);
                // In theme mode 1 the "night" preview is treated as current, whatever the
                // preferences say.
                if (QDReaderUserSetting.getInstance().getThemeMode() == 1) {
                    defMode = "night";
                }
                int backImage = QDReaderUserSetting.getInstance().getBackImage();
                // A border is drawn only for the current tag and only when backImage is not -999.
                // With backImage -999, no preview shows a border.
                if (defMode.equalsIgnoreCase(item.getTag())
                        && backImage != -999) {
                    viewHolder.imageView.setHasBorder(true);
                    viewHolder.imageView.setBorderHeight(DensityUtil.dpToPx(2));
                    viewHolder.imageView.setBorderColor(themeTextColor);
                } else {
                    viewHolder.imageView.setHasBorder(false);
                }
                viewHolder.imageView.refreshBorder();
                // The item view gets a fixed id. Every theme preview shares it, as the custom and
                // more buttons each share theirs below.
                viewHolder.itemView.setId(ViewIds.layoutBG);
                // The lambda keeps the backImage read in this bind, and the value is passed on at
                // click time.
                viewHolder.itemView.setOnClickListener(v -> onThemeItemClick(backImage, item, v));
            } else if (type == VIEW_TYPE_CUSTOM) {
                if (item.getTag().equalsIgnoreCase("Custom")) {
                    View v = ((SimpleViewHolder) holder).getView();
                    QDUIButton button = v.findViewById(ViewIds.button);
                    button.setText(mContext.getResources().getString(StringResources.color_customer));
                    button.setNormalTextColor(QDReaderThemeManager.getInstance().getTintColor());
                    RoundDrawable drawable = button.getRoundButtonDrawable();
                    // The button fill is the tint colour at 15% alpha, so it follows light and
                    // dark themes.
                    if (drawable != null)
                        drawable.setGradientColors(new int[]{ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getTintColor(),
                                0.15F)});
                    v.setId(ViewIds.layoutCustom);
                    v.setOnClickListener(this::onCustomClick);
                } else if (item.getTag().equalsIgnoreCase("More")) {
                    View v = ((SimpleViewHolder) holder).getView();
                    QDUIButton button = v.findViewById(ViewIds.button);
                    button.setText(mContext.getResources().getString(StringResources.gexing_beijing));
                    button.setNormalTextColor(QDReaderThemeManager.getInstance().getTintColor());
                    RoundDrawable drawable = button.getRoundButtonDrawable();
                    if (drawable != null)
                        drawable.setGradientColors(new int[]{ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getTintColor(),
                                0.15F)});
                    v.setId(ViewIds.layoutThemeMore);
                    v.setOnClickListener(this::onMoreClick);
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (mContext == null) {
                mContext = parent.getContext();
            }
            // Returns null if no context is available even from the parent.
            if (mContext == null) return null;
            if (viewType == VIEW_TYPE_LIST) {
                // Inflates with a null parent, so the item layout's own root layout parameters are
                // not applied.
                View v = LayoutInflater.from(mContext).inflate(LayoutRes2.item_theme_select, null);
                return new ThemeViewHolder(v);
            } else if (viewType == VIEW_TYPE_CUSTOM) {
                View v = LayoutInflater.from(mContext).inflate(LayoutRes2.item_theme_custom, null);
                return new SimpleViewHolder(v);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            // Stays 0 until onThemesLoaded supplies a list.
            return themePreviews != null ? themePreviews.size() : 0;
        }

        @Override
        public ReadThemePreview getItem(int position) {
            // No bounds check: a position outside the list throws from List.get.
            return themePreviews == null ? null : themePreviews.get(position);
        }

        /**
         * Keeps the caller's list rather than a copy; the caller must call notifyDataSetChanged
         * afterwards, as onThemesLoaded does.
         */
        public void setThemes(List<ReadThemePreview> themePreviews) {
            this.themePreviews = themePreviews;
        }

    }

    /**
     * Runs on its own thread while a font size button is held. It steps a local dp value, posts
     * label updates to the UI thread, and sends a single size event after the flag clears.
     */
    private class FontSizeChangeTask implements Runnable {

        int fontSize;
        boolean increase;

        FontSizeChangeTask(boolean increase) {
            this.increase = increase;
            // Starts from the stored pixel size converted to dp, so the steps are in whole dp.
            fontSize = QDReaderUserSetting.getInstance().getFontSize();
            fontSize = DensityUtil.pxToDp(fontSize);
        }

        private void updateText() {
            String text = String.valueOf(fontSize);
            // Skips setText when the label already shows the value, as happens while the size
            // stays pinned at a limit.
            if (fontSizeText != null && !text.equals(fontSizeText.getText().toString())) {
                fontSizeText.setText(String.valueOf(fontSize));
            }
        }

        /**
         * Disables the held button and sends event 214 with the final dp value converted back to
         * pixels.
         */
        private void applyFontSizeChange() {
            if (increase) {
                fontSizeHighLayout.setEnabled(false);
            } else {
                fontSizeLowLayout.setEnabled(false);
            }
            int value = DensityUtil.dpToPx(fontSize);
            sendEvent(new IntParam(214), new Object[]{value});
        }

        @Override
        public void run() {
            // Each pass steps by one dp and then sleeps 200 ms. Holding "increase" from 18 for
            // five passes gives 23.
            while (isLongPressing) {
                if (increase) {
                    fontSize = fontSize + 1;
                } else {
                    fontSize = fontSize - 1;
                }
                // Clamps every step to the 12 to 40 range, so holding past a limit keeps the value
                // at that limit.
                fontSize = Math.max(fontSize, 12);
                fontSize = Math.min(fontSize, 40);
                // View updates must run on the UI thread, so the label change is posted to mView.
                mView.post(this::updateText);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Runs once after onTouch clears the flag, so a hold sends a single size event no
            // matter how many steps it took.
            mView.post(this::applyFontSizeChange);
        }
    }
}
