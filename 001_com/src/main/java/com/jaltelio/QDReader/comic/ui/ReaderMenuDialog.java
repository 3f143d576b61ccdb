/*
 * Implements the comic reader's bottom settings menu: three read-mode buttons, a
 * portrait/landscape switch, a brightness bar with day and night step buttons, and an
 * eye-protection toggle. The menu's content is inflated into a nested Dialog subclass whose
 * dismiss and cancel are redirected to a slide-out animation. Only when that animation ends is the
 * dialog really closed, through dismissSafely. That close fires onDismiss, which fades the
 * activity's bottom bar back in and notifies the caller's listener. Mode state is read from, and
 * written to, the hosting activity's readMode and its rs observable, so every click re-derives the
 * button states from there rather than keeping its own copy.
 */
package com.jaltelio.QDReader.comic.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.AutoTrackConfigurable;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.comic.app.ComicPlugin;
import com.jaltelio.QDReader.comic.app.ComicObservable;
import com.jaltelio.QDReader.comic.bll.manager.ComicConfigManager;
import com.jaltelio.QDReader.comic.util.ComicTrackUtil;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.BrightnessHelper;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.color.AnimationResources;
import com.jaltelio.QDReader.color.ColorRes2;
import com.jaltelio.QDReader.color.DrawableRes2;
import com.jaltelio.QDReader.color.ComicLayoutRes;
import com.jaltelio.QDReader.color.ComicStyleRes;
import com.jaltelio.QDReader.color.SizedCache;
import com.jaltelio.QDReader.color.StringResources;
import com.jaltelio.QDReader.color.ViewIds;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Not a Dialog itself but a controller that owns one; it listens to its own views' clicks, the
 * dialog's show and dismiss, and the slide-out animation's callbacks.
 */
public class ReaderMenuDialog
        implements View.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener, Animation.AnimationListener {
    private DalsaTorReadingBaseActivity activity;
    private View menuView;
    private RelativeLayout normalModeLayout;
    private RelativeLayout reverseModeLayout;
    private RelativeLayout scrollModeLayout;
    private LinearLayout landScrollLayout;
    private LinearLayout protectEyeLayout;
    private TextView normalModeText;
    private TextView reverseModeText;
    private TextView scrollModeText;
    private ImageView normalModeIcon;
    private ImageView reverseModeIcon;
    private ImageView scrollModeIcon;
    private ImageView landScrollIcon;
    private TextView landScrollText;
    private TextView eyeText;
    private ImageView eyeIcon;
    private SeekBar brightnessBar;
    private ImageView dayIcon;
    private ImageView nightIcon;
    /**
     * Every close request (back key, outside touch, cancel, dismiss) goes through this dialog's
     * overridden methods, which start the slide-out instead of closing at once.
     */
    private MenuDialog menuDialog;
    private ComicPlugin readerConfig;
    /**
     * Played on menuView when the dialog shows; no animation listener is attached to it in the
     * constructor.
     */
    private Animation slideInAnim;
    /**
     * Its listener is this object, so onAnimationStart and onAnimationEnd drive the real dismissal
     * once it finishes.
     */
    private Animation slideOutAnim;
    /**
     * Caller-supplied callback, forwarded from onDismiss only while the activity is still alive.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private String trackerPageId;
    /**
     * Guard flags set in onAnimationStart and cleared in onAnimationEnd, so a second show or hide
     * request does not restart an animation that is already running.
     */
    private boolean slideInRunning;
    private boolean slideOutRunning;
    /**
     * Applies the chosen brightness to the window; its savedAutoBrightness is reset to 0 whenever
     * settings are refreshed or a brightness is set.
     */
    protected BrightnessHelper brightnessHelper;

    /**
     * A type of 1 picks the landscape menu layout and any other value picks the portrait one. Both
     * layouts must contain every view id looked up below, because each listener is attached
     * without a null check.
     */
    public ReaderMenuDialog(DalsaTorReadingBaseActivity base, int type, DialogInterface.OnDismissListener listerner, String pageId) {
        AppMethodBeat.i(108359);
        this.trackerPageId = pageId;
        this.activity = base;
        this.brightnessHelper = new BrightnessHelper(base);
        this.readerConfig = ComicConfigManager.getInstance().getConfig();
        this.menuView = LayoutInflater.from(base).inflate(type == 1 ?  ComicLayoutRes.comic_land_reader_menu : ComicLayoutRes.comic_port_reader_menu, null);

        this.dayIcon = this.menuView.findViewById(ViewIds.day_icon);
        this.nightIcon = this.menuView.findViewById(ViewIds.night_icon);

        this.landScrollLayout = this.menuView.findViewById(ViewIds.reader_mode_land_scroll);
        this.protectEyeLayout = this.menuView.findViewById(ViewIds.protect_eye_layout);
        this.eyeIcon = this.menuView.findViewById(ViewIds.iv_reader_eye);
        this.brightnessBar = this.menuView.findViewById(ViewIds.brightness_bar);
        this.eyeText = this.menuView.findViewById(ViewIds.tv_reader_eye);

        this.normalModeLayout = this.menuView.findViewById(ViewIds.rl_scroll_mode_normal);
        this.reverseModeLayout = this.menuView.findViewById(ViewIds.rl_scroll_mode_reverse);
        this.scrollModeLayout = this.menuView.findViewById(ViewIds.rl_scroll_mode_scroll);
        this.normalModeText = this.menuView.findViewById(ViewIds.tv_scroll_mode_normal);
        this.reverseModeText = this.menuView.findViewById(ViewIds.tv_scroll_mode_reverse);
        this.scrollModeText = this.menuView.findViewById(ViewIds.tv_scroll_mode_scroll);
        this.normalModeIcon = this.menuView.findViewById(ViewIds.iv_scroll_mode_normal);
        this.reverseModeIcon = this.menuView.findViewById(ViewIds.iv_scroll_mode_reverse);
        this.scrollModeIcon = this.menuView.findViewById(ViewIds.iv_scroll_mode_scroll);
        this.landScrollIcon = this.menuView.findViewById(ViewIds.ivLandScroll);
        this.landScrollText = this.menuView.findViewById(ViewIds.tvLandScroll);
        // Progress runs from 0 to 255, the same range setBrightness accepts from 1 upward.
        this.brightnessBar.setMax(255);
        this.slideInAnim = AnimationUtils.loadAnimation(this.activity, AnimationResources.menu_slide_in);
        this.slideOutAnim = AnimationUtils.loadAnimation(this.activity, AnimationResources.menu_slide_out);
        // Only the slide-out animation reports back here, so onAnimationEnd is reached after a
        // hide animation.
        this.slideOutAnim.setAnimationListener(this);
        this.dayIcon.setOnClickListener(this);
        this.nightIcon.setOnClickListener(this);
        this.landScrollLayout.setOnClickListener(this);
        this.normalModeLayout.setOnClickListener(this);
        this.reverseModeLayout.setOnClickListener(this);
        this.scrollModeLayout.setOnClickListener(this);
        this.protectEyeLayout.setOnClickListener(this);
        // Brightness is applied only when the drag ends, so one drag writes the setting once
        // instead of on every progress step.
        this.brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                AppMethodBeat.i(110192);
                int brightness = ReaderMenuDialog.this.brightnessBar.getProgress();
                // Zero is raised to 1 because setBrightness ignores anything below 1; a drag to
                // the far left would otherwise change nothing.
                if (brightness == 0) {
                    brightness = 1;
                }

                ReaderMenuDialog.this.setBrightness(brightness);
                AppClickTracker.trackView(seekBar);
                AppMethodBeat.o(110192);
            }
        });

        // Runs before the dialog exists, so the bar and eye icon already show the stored values on
        // first show.
        this.refreshSettings();
        // Both overrides replace the immediate close with the slide-out animation; the real close
        // happens later through dismissSafely, which calls Dialog.dismiss directly and so does not
        // loop back here.
        this.menuDialog = new MenuDialog(base, ComicStyleRes.comicTransparentDialog, pageId) {
            public void cancel() {
                AppMethodBeat.i(86099);
                ReaderMenuDialog.this.startHideAnimation();
                AppMethodBeat.o(86099);
            }

            public void dismiss() {
                AppMethodBeat.i(86098);
                ReaderMenuDialog.this.startHideAnimation();
                AppMethodBeat.o(86098);
            }
        };
        // An outside touch calls cancel, which is overridden above, so it animates out like the
        // back key.
        this.menuDialog.setCanceledOnTouchOutside(true);
        this.menuDialog.setCancelable(true);
        this.menuDialog.setContentView(this.menuView);
        this.menuDialog.setOnDismissListener(this);
        this.menuDialog.setOnShowListener(this);
        // On back-key release the overridden dismiss is called, starting the slide-out animation.
        this.menuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                AppMethodBeat.i(107295);
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && ReaderMenuDialog.this.activity != null && !ReaderMenuDialog.this.activity.isFinishing() &&
                        ReaderMenuDialog.this.menuDialog.isShowing()) {
                    ReaderMenuDialog.this.menuDialog.dismiss();
                }

                AppMethodBeat.o(107295);
                // Returning true for every key event, not just the back key, means the dialog
                // consumes all keys while it is shown.
                return true;
            }
        });
        Window w = this.menuDialog.getWindow();
        // Clearing the window animation leaves the slide of menuView as the only visible
        // transition.
        w.setWindowAnimations(0);
        WindowManager.LayoutParams wl = w.getAttributes();
        // The dialog window is stretched to the full display width of the activity.
        wl.width = base.getResources().getDisplayMetrics().widthPixels;
        wl.gravity = 80;
        w.setAttributes(wl);
        this.dismissListener = listerner;
        AppMethodBeat.o(108359);
    }

    /**
     * Collapses the activity's state into one code: orientation 2 yields 3 whatever readMode
     * holds, readMode 0, 1 or 2 is returned as is, and anything else or a null activity gives -1.
     * For example, readingOrientation 2 with readMode 1 returns 3.
     */
    private int currentReadMode() {
        if (activity == null) {
            return -1;
        }
        // Orientation is tested first, so in this orientation the paging modes are never reported.
        if (activity.rs.readingOrientation == 2) {
            return 3;
        }
        if (activity.readMode == 0) {
            return 0;
        } else if (activity.readMode == 2) {
            return 2;
        } else if (activity.readMode == 1) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * In each case the active mode's button is disabled so it cannot be picked again, and its
     * label turns red while the others stay gray.
     */
    private void updateModeButtons() {
        AppMethodBeat.i(108527);
        updateLandScrollLabel();
        int mode = currentReadMode();
        switch (mode) {
            case 0://上下滚动
                // When the comic's type is 1, the two paging buttons stay disabled and show their
                // icons even in scroll mode.
                this.normalModeLayout.setEnabled(activity.rs.comic.type != 1);
                this.reverseModeLayout.setEnabled(activity.rs.comic.type != 1);
                // Scroll mode is active here, so its own button is the one disabled.
                this.scrollModeLayout.setEnabled(false);
                this.normalModeText.setTextColor(ContextCompat.getColor(activity, ColorRes2.surface_gray_500));
                this.reverseModeText.setTextColor(ContextCompat.getColor(activity, ColorRes2.surface_gray_500));
                this.scrollModeText.setTextColor(ContextCompat.getColor(activity, ColorRes2.primary_red_500));
                this.normalModeIcon.setVisibility(activity.rs.comic.type == 1 ? View.VISIBLE : View.GONE);
                this.reverseModeIcon.setVisibility(activity.rs.comic.type == 1 ? View.VISIBLE : View.GONE);
                this.scrollModeIcon.setVisibility(View.GONE);
                break;
            // Left-to-right paging is active: only the normal button is disabled, and the other
            // two stay clickable to switch away.
            case 1://左右翻页
                this.normalModeLayout.setEnabled(false);
                this.reverseModeLayout.setEnabled(true);
                this.scrollModeLayout.setEnabled(true);
                this.normalModeText.setTextColor(ContextCompat.getColor(activity, ColorRes2.primary_red_500));
                this.reverseModeText.setTextColor(ContextCompat.getColor(activity, ColorRes2.surface_gray_500));
                this.scrollModeText.setTextColor(ContextCompat.getColor(activity, ColorRes2.surface_gray_500));
                this.normalModeIcon.setVisibility(View.GONE);
                this.reverseModeIcon.setVisibility(View.GONE);
                this.scrollModeIcon.setVisibility(View.GONE);
                break;
            // Reverse paging is active: its button is disabled, and the normal and scroll buttons
            // stay clickable.
            case 2://右左翻页
                this.normalModeLayout.setEnabled(true);
                this.reverseModeLayout.setEnabled(false);
                this.scrollModeLayout.setEnabled(true);
                this.normalModeText.setTextColor(ContextCompat.getColor(activity, ColorRes2.surface_gray_500));
                this.reverseModeText.setTextColor(ContextCompat.getColor(activity, ColorRes2.primary_red_500));
                this.scrollModeText.setTextColor(ContextCompat.getColor(activity, ColorRes2.surface_gray_500));
                this.normalModeIcon.setVisibility(View.GONE);
                this.reverseModeIcon.setVisibility(View.GONE);
                this.scrollModeIcon.setVisibility(View.GONE);
                break;
            // Reached only through orientation 2 in currentReadMode, so all three buttons are
            // disabled, scroll shows red, and the paging icons are shown.
            case 3://横屏阅读
                this.normalModeLayout.setEnabled(false);
                this.reverseModeLayout.setEnabled(false);
                this.scrollModeLayout.setEnabled(false);
                this.normalModeText.setTextColor(ContextCompat.getColor(activity, ColorRes2.surface_gray_500));
                this.reverseModeText.setTextColor(ContextCompat.getColor(activity, ColorRes2.surface_gray_500));
                this.scrollModeText.setTextColor(ContextCompat.getColor(activity, ColorRes2.primary_red_500));
                this.normalModeIcon.setVisibility(View.VISIBLE);
                this.reverseModeIcon.setVisibility(View.VISIBLE);
                this.scrollModeIcon.setVisibility(View.GONE);
                break;
            // Unknown mode (-1): only the scroll button stays enabled, so the user can still pick
            // a known mode.
            default:
                this.normalModeLayout.setEnabled(false);
                this.reverseModeLayout.setEnabled(false);
                this.scrollModeLayout.setEnabled(true);
                this.normalModeText.setTextColor(ContextCompat.getColor(activity, ColorRes2.surface_gray_500));
                this.reverseModeText.setTextColor(ContextCompat.getColor(activity, ColorRes2.surface_gray_500));
                this.scrollModeText.setTextColor(ContextCompat.getColor(activity, ColorRes2.primary_red_500));
                this.normalModeIcon.setVisibility(View.VISIBLE);
                this.reverseModeIcon.setVisibility(View.VISIBLE);
                this.scrollModeIcon.setVisibility(View.GONE);
                break;
        }
        AppMethodBeat.o(108527);
    }

    /**
     * Orientation 1 shows the label and icon for switching to landscape scrolling; every other
     * orientation shows the ones for going back to portrait paging.
     */
    private void updateLandScrollLabel() {
        AppMethodBeat.i(108471);
        if (activity.rs.readingOrientation == 1) {
            landScrollText.setText(activity.getString(StringResources.reader_land_scroll));
            landScrollIcon.setImageResource(DrawableRes2.ic_comic_switch_land);
        } else {
            landScrollText.setText(activity.getString(StringResources.reader_port_pager));
            landScrollIcon.setImageResource(DrawableRes2.ic_comic_switch_port);
        }
        AppMethodBeat.o(108471);
    }

    /**
     * Applies one brightness value in four places: the stored user setting, the helper's
     * auto-brightness marker, the window brightness and a tracking event tagged with
     * trackerPageId.
     */
    private void setBrightness(int progress) {
        AppMethodBeat.i(108574);
        ComicObservable observable = activity.rs;
        // Out-of-range values are dropped, not clamped. Callers keep their values within 1..255.
        if (progress >= 1 && progress <= 255) {
            QDReaderUserSetting.getInstance().setBrightness(progress);
            // Cleared before applying so the helper treats this as a manual value.
            brightnessHelper.savedAutoBrightness = 0;
            brightnessHelper.saveAndSetBrightness(activity, progress);
            AutoTracker.trackClick(activity.getClass().getSimpleName(), "2", "brightness_bar", this.trackerPageId, null, null, null, null, null);
        }
        AppMethodBeat.o(108574);
    }

    /**
     * Rereads stored brightness and the eye-protection flag into the views. It runs at
     * construction and again on each showMenu, so changes made elsewhere appear the next time the
     * menu opens.
     */
    private void refreshSettings() {
        AppMethodBeat.i(108377);
        // Reset on each refresh, matching what setBrightness does, before the bar is filled from
        // the stored value.
        this.brightnessHelper.savedAutoBrightness = 0;
        int brightness = QDReaderUserSetting.getInstance().getBrightness();
        this.brightnessBar.setProgress(brightness);
        boolean isEyeProtect = this.readerConfig.getSettingManager().getReadSetting().isEyeProtect();
        this.eyeIcon.setImageResource(isEyeProtect ? DrawableRes2.ic_comic_eye_red : DrawableRes2.ic_comic_eye_gray);
        this.eyeText.setTextColor(ContextCompat.getColor(activity, isEyeProtect ? ColorRes2.primary_red_500 : ColorRes2.surface_gray_500));
        this.readerConfig.getSettingManager().getReadSetting().syncSettings();
        AppMethodBeat.o(108377);
    }

    /**
     * Closes the dialog at once, with no slide-out animation, and swallows any exception from the
     * close.
     */
    public void dismissMenuDialog() {
        AppMethodBeat.i(108404);
        if (this.menuDialog != null) {
            this.menuDialog.dismissSafely();
        }

        AppMethodBeat.o(108404);
    }

    /**
     * Does nothing once the activity is finishing or while a slide-out is already running, so
     * repeated back presses or taps start only one animation.
     */
    public void startHideAnimation() {
        AppMethodBeat.i(108402);
        if (this.menuView != null && this.activity != null && !this.activity.isFinishing() && !this.slideOutRunning) {
            this.menuView.startAnimation(this.slideOutAnim);
        }

        AppMethodBeat.o(108402);
    }

    /**
     * A null dialog counts as not showing; the trace marker is closed on that early return as
     * well.
     */
    public boolean isMenuShowing() {
        AppMethodBeat.i(108381);
        if(this.menuDialog == null){
            AppMethodBeat.o(108381);
            return false;
        }
        boolean isShowing = this.menuDialog.isShowing();
        AppMethodBeat.o(108381);
        return isShowing;
    }

    /**
     * The bar and the stored setting are moved by the same step, but each is clamped on its own.
     */
    public void adjustBrightness(boolean isToright) {
        AppMethodBeat.i(108553);
        // The step is a tenth of the bar's range: 255 / 10 = 25. The bar clamps its own progress,
        // and setBrightness gets the stored setting plus the step, clamped to 1..255.
        int num = this.brightnessBar.getMax() / 10;
        num = isToright ? num : -num;
        this.brightnessBar.setProgress(this.brightnessBar.getProgress() + num);
        // For example, stored 250 plus a step of 25 gives 275, clamped to 255; stored 10 minus 25
        // gives -15, raised to 1.
        setBrightness(Math.max(1, Math.min(255, num + QDReaderUserSetting.getInstance().getBrightness())));
        AppMethodBeat.o(108553);
    }

    /**
     * Ignored while the activity is finishing or the dialog is already up. Otherwise the views are
     * refreshed before show so the first frame shows current settings.
     */
    @TargetApi(11)
    public void showMenu() {
        AppMethodBeat.i(108391);
        if (this.activity != null && !this.activity.isFinishing()) {
            if (this.menuDialog != null && !this.menuDialog.isShowing()) {
                this.refreshSettings();
                this.updateModeButtons();
                // The fixed system UI flag value is applied to the dialog's decor view only when
                // the activity reports that it handles a navigation bar itself.
                if (this.activity.mIsHasAndHandleNavigationBar) {
                    this.menuDialog.getWindow().getDecorView().setSystemUiVisibility(5508);
                }

                // MenuDialog.show catches its own exceptions, so a failed show is only printed and
                // onShow is then not reached.
                this.menuDialog.show();
            }
        }
        AppMethodBeat.o(108391);
    }

    /**
     * Called from onShow just before the slide-in, so the mode buttons are set again, now with the
     * comic-type lock applied on top.
     */
    public void refreshReadModeViews() {
        AppMethodBeat.i(108567);
        try {
            // When the comic's type is 1, all three mode buttons are locked whatever the current
            // mode is. Any exception from reading rs or the comic is logged, not thrown, so
            // showing the menu does not fail on it.
            if (activity.rs.comic.type == 1) {
                normalModeLayout.setEnabled(false);
                reverseModeLayout.setEnabled(false);
                scrollModeLayout.setEnabled(false);
                this.normalModeText.setTextColor(ContextCompat.getColor(this.activity, ColorRes2.surface_gray_500));
                this.reverseModeText.setTextColor(ContextCompat.getColor(this.activity, ColorRes2.surface_gray_500));
                this.scrollModeText.setTextColor(ContextCompat.getColor(this.activity, ColorRes2.primary_red_500));
                this.normalModeIcon.setVisibility(View.VISIBLE);
                this.reverseModeIcon.setVisibility(View.VISIBLE);
                this.scrollModeIcon.setVisibility(View.GONE);

                // The orientation label is still refreshed in the locked case because
                // updateModeButtons, which normally does it, is skipped.
                updateLandScrollLabel();
            } else {
                updateModeButtons();
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(108567);
    }

    /**
     * The end of the slide-out is what really closes the menu: the flag is cleared, the system
     * bars are hidden again, and dismissSafely closes the dialog. dismissSafely calls
     * Dialog.dismiss directly, so onDismiss fires without starting another animation.
     */
    @TargetApi(11)
    public void onAnimationEnd(Animation anim) {
        AppMethodBeat.i(108543);
        if (anim == this.slideOutAnim) {
            this.slideOutRunning = false;
        }

        if (anim == this.slideInAnim) {
            this.slideInRunning = false;
        }

        // Skipped while the activity is finishing, so no dialog work runs against a closing
        // window.
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.hideSystemBar(null);
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    AppMethodBeat.i(93544);
                    // Checked again inside the runnable, so a dialog that is no longer showing or
                    // an activity that is finishing is left alone.
                    if (ReaderMenuDialog.this.activity != null && !ReaderMenuDialog.this.activity.isFinishing() && ReaderMenuDialog.this.menuDialog != null &&
                            ReaderMenuDialog.this.menuDialog.isShowing()) {
                        ReaderMenuDialog.this.menuDialog.dismissSafely();
                    }

                    AppMethodBeat.o(93544);
                }
            });
        }
        AppMethodBeat.o(108543);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Sets the guard flag that startHideAnimation and onShow test, so they do not start the same
     * animation twice.
     */
    public void onAnimationStart(Animation anim) {
        if (anim == this.slideOutAnim) {
            this.slideOutRunning = true;
        }

        if (anim == this.slideInAnim) {
            this.slideInRunning = true;
        }

    }

    /**
     * Before handling any button, the current index is brought back into the picture list and any
     * pending interaction flag is cleared. Mode buttons then switch through the activity and
     * re-derive the button states. Every path, including one with no activity or no rs, ends by
     * reporting the click to the tracker.
     */
    public void onClick(View v) {
        AppMethodBeat.i(108455);
        if (this.activity != null) {
            ComicObservable o = this.activity.rs;
            if (o != null) {
                // clamp the current index to the last picture
                if (o.currentIndex >= o.pictures.size()) {
                    // For example, with 5 pictures and currentIndex 7, the index becomes 4 and
                    // currentPicId is taken from picture 4.
                    o.setCurrentIndex(o.pictures.size() - 1);
                    o.currentPicId = o.pictures.get(o.currentIndex).picId;
                }
                this.activity.rs.interactionPending = false;
                int id = v.getId();
                DalsaTorReadingVerticalActivity ca;

                // Mode switches are only possible in the vertical reading activity; in any other
                // activity the click just refreshes the buttons.
                if (id == ViewIds.rl_scroll_mode_normal) {
                    if (this.activity.readMode != 1 && this.activity instanceof DalsaTorReadingVerticalActivity) {
                        ca = (DalsaTorReadingVerticalActivity) this.activity;
                        // The flag is set before switchReadMode runs, so the activity can tell
                        // this switch came from the menu.
                        ca.flagSwitchReadMode = true;
                        ca.switchReadMode(1);
                    }
                    this.updateModeButtons();
                } else if (id == ViewIds.rl_scroll_mode_reverse) {
                    if (this.activity.readMode != 2 && this.activity instanceof DalsaTorReadingVerticalActivity) {
                        ca = (DalsaTorReadingVerticalActivity) this.activity;
                        ca.flagSwitchReadMode = true;
                        ca.switchReadMode(2);
                    }
                    this.updateModeButtons();
                } else if (id == ViewIds.rl_scroll_mode_scroll) {
                    // In orientation 2 the scroll button means going back to the vertical activity
                    // at the same comic, section, page offset and picture, rather than changing
                    // readMode.
                    if (o.readingOrientation == 2) {
                        ComicTrackUtil.trackReadModeSwitch(0);
                        if (this.activity instanceof DalsaTorReadingVerticalActivity) {
                            ((DalsaTorReadingVerticalActivity) this.activity).flagSwitchReadMode = true;
                        }
                        // The activity switch carries the current position, so reading resumes
                        // where it left off.
                        this.activity.switchReadingOrign(DalsaTorReadingVerticalActivity.class, o.comicId, o.currentSection.sectionId, o.pageOffset, o.currentPicId, o.currentSection.payFlag);
                    } else if (this.activity.readMode != 0 && this.activity instanceof DalsaTorReadingVerticalActivity) {
                        ComicTrackUtil.trackReadModeSwitch(1);
                        ca = (DalsaTorReadingVerticalActivity) this.activity;
                        ca.flagSwitchReadMode = true;
                        ca.switchReadMode(0);
                    }
                    this.updateModeButtons();
                } else if (id == ViewIds.reader_mode_land_scroll) {
                    // Toggles between the two activities: any orientation other than 2 moves to
                    // the landscape activity, and orientation 2 moves back to the vertical one.
                    Class clazz = o.readingOrientation != 2 ? DalsaTorReadingLandActivity.class : DalsaTorReadingVerticalActivity.class;
                    this.activity.switchReadingOrign(clazz, o.comicId, o.currentSection.sectionId, o.pageOffset, o.currentPicId, o.currentSection.payFlag);
                    // Stores the new orientation choice after the switch is requested.
                    this.activity.saveReadingOrignConfig();
                    this.updateModeButtons();
                } else if (id == ViewIds.day_icon) {
                    this.adjustBrightness(true);
                } else if (id == ViewIds.night_icon) {
                    this.adjustBrightness(false);
                } else if (id == ViewIds.protect_eye_layout) {
                    // The flag is read before the event is posted, and the icon and text below are
                    // set to the opposite of that value.
                    boolean isEyeProtect = this.readerConfig.getSettingManager().getReadSetting().isEyeProtect();
                    SizedCache event = new SizedCache(1);
                    BusHolder.getBus().post(event);
                    // The icon and text are set straight from the inverted old flag, not by
                    // reading the setting again.
                    this.eyeIcon.setImageResource(isEyeProtect ? DrawableRes2.ic_comic_eye_gray : DrawableRes2.ic_comic_eye_red);
                    this.eyeText.setTextColor(ContextCompat.getColor(activity, isEyeProtect ? ColorRes2.surface_gray_500 : ColorRes2.primary_red_500));
                }

                // Reached on every handled click, including ones that only refresh buttons or
                // change nothing.
                AppClickTracker.trackView(v);
                AppMethodBeat.o(108455);
                return;
            }
        }

        AppClickTracker.trackView(v);
        AppMethodBeat.o(108455);
    }

    /**
     * Runs after the real close from dismissSafely. The bottom bar fades back in over 300 ms and
     * stays visible, and the caller's listener is told only while the activity is still alive.
     */
    public void onDismiss(DialogInterface dialog) {
        AppMethodBeat.i(108533);
        if (this.activity != null && !this.activity.isFinishing() && this.activity.mBottomBar != null) {
            // Fading from 0 to 1 reverses the fade-out started in onShow; fill-after keeps the
            // final alpha once the animation ends.
            AlphaAnimation aa = new AlphaAnimation(0.0F, 1.0F);
            aa.setDuration(300L);
            aa.setFillAfter(true);
            this.activity.mBottomBar.startAnimation(aa);
            if (this.dismissListener != null) {
                this.dismissListener.onDismiss(dialog);
            }
        }
        AppMethodBeat.o(108533);
    }

    /**
     * Fades the activity's bottom bar out as the menu appears, and fill-after keeps it at alpha 0
     * until onDismiss fades it back.
     */
    public void onShow(DialogInterface dialog) {
        AppMethodBeat.i(108534);
        if (this.menuView != null && this.activity != null && !this.activity.isFinishing()) {
            if (this.activity.mBottomBar != null) {
                AlphaAnimation aa = new AlphaAnimation(1.0F, 0.0F);
                aa.setDuration(300L);
                aa.setFillAfter(true);
                this.activity.mBottomBar.startAnimation(aa);
            }

            // The mode views are refreshed right before the slide-in, so the menu enters already
            // showing the current mode.
            if (!this.slideInRunning) {
                this.refreshReadModeViews();
                this.menuView.startAnimation(this.slideInAnim);
            }
        }

        AppMethodBeat.o(108534);
    }

    /**
     * Dialog that wraps its show and dismiss in exception catches and binds the automatic click
     * tracker to its five setting layouts after each successful show.
     */
    private static class MenuDialog extends Dialog {
        private String trackerPage;
        private AutoTrackConfigurable tracker;

        /**
         * Only the mode, orientation and eye layouts are registered with the page id; the day,
         * night and brightness controls are not in this list.
         */
        private void configTracker() {
            AppMethodBeat.i(108227);
            this.tracker.configLayoutData(new int[]{
                    ViewIds.rl_scroll_mode_normal,
                    ViewIds.rl_scroll_mode_reverse,
                    ViewIds.rl_scroll_mode_scroll,
                    ViewIds.reader_mode_land_scroll,
                    ViewIds.protect_eye_layout}, new SingleTrackerItem(trackerPage));
            AppMethodBeat.o(108227);
        }

        /**
         * The page id is kept for configTracker, and the window type is set in the constructor,
         * before the dialog is shown.
         */
        public MenuDialog(Context context, int theme, String pageId) {
            super(context, theme);
            AppMethodBeat.i(108204);
            this.trackerPage = pageId;
            if (this.getWindow() != null) {
                this.getWindow().getAttributes().type = 1000;
            }
            AppMethodBeat.o(108204);
        }

        /**
         * Calls Dialog.dismiss rather than any subclass override, so the caller closes the window
         * at once; an exception from the close is printed, not thrown.
         */
        public void dismissSafely() {
            AppMethodBeat.i(108231);
            try {
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(108231);
        }

        /**
         * The tracker is bound only after super.show succeeds and only while automatic tracking is
         * enabled. If show throws, the error is printed and no tracker is bound.
         */
        public void show() {
            AppMethodBeat.i(108209);
            try {
                super.show();
                if (AutoTracker.isEnabled()) {
                    this.tracker = AutoTracker.bindDialog(this, null);
                    configTracker();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(108209);
        }
    }
}
