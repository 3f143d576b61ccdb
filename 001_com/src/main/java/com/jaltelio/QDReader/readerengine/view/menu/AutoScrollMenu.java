/*
 * Shows a dialog for controlling the reader's auto-scroll speed, or stopping it. getView inflates
 * the layout, looks up the views, places the seek bar from the stored auto-scroll value and then
 * attaches the listeners. The seek bar and the two speed buttons send events (codes 222 and 223)
 * that change the speed, and the stop button posts event 221. applyTheme runs on every show and on
 * refreshTheme. It recolours the views and the activity's status and navigation bars, and pads the
 * box for a notch in landscape.
 */
package com.jaltelio.QDReader.readerengine.view.menu;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.util.DrawableTintHelper;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bus.IntParam;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.util.ColorUtil;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.res.ColorRes2;
import com.jaltelio.QDReader.res.DrawableIds;
import com.jaltelio.QDReader.res.LayoutRes2;
import com.jaltelio.QDReader.res.ViewIds;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

public class AutoScrollMenu extends ReaderMenuDialog implements View.OnClickListener {

    /**
     * Used only as a readiness check: the seek bar and speed-button handlers return early while it
     * is null.
     */
    private LinearLayout autoScrollLayout;
    private LinearLayout autoScrollBox;
    private TextView speedText;
    private ImageView decreaseButton;
    private ImageView increaseButton;
    private View stopButton;
    private IndicatorSeekBar speedSeekBar;
    private TextView slowLabel;
    private TextView fastLabel;
    private TextView stopText;
    private ImageView stopIcon;

    public AutoScrollMenu(Activity activity) {
        super(activity);
    }

    @Override
    protected View getView() {
        AppMethodBeat.i(99458);

        mView = LayoutInflater.from(mContext).inflate(LayoutRes2.dialog_reader_auto_scroll, null);
        initViews();
        bindListeners();

        // Colours the dialog's own window navigation bar. applyTheme later colours the activity's
        // window separately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.getDialog().getWindow().setNavigationBarColor(ContextCompat.getColor(mContext, ColorRes2.bw_black));
        }
        AppMethodBeat.o(99458);
        return mView;
    }

    private void initViews() {
        AppMethodBeat.i(99463);

        autoScrollLayout = mView.findViewById(ViewIds.layoutAutoScroll);
        autoScrollBox = mView.findViewById(ViewIds.layoutAutoScrollBox);
        speedText = mView.findViewById(ViewIds.txvAutoScroll);
        decreaseButton = mView.findViewById(ViewIds.txvAutoScrollDecrease);
        increaseButton = mView.findViewById(ViewIds.txvAutoScrollIncrease);
        stopButton = mView.findViewById(ViewIds.llAutoScrollStop);
        speedSeekBar = mView.findViewById(ViewIds.seekBarAutoScrollProgress);
        slowLabel = mView.findViewById(ViewIds.tvSlowLabel);
        fastLabel = mView.findViewById(ViewIds.tvFastLabel);
        stopText = mView.findViewById(ViewIds.tv_stop_scroll);
        stopIcon = mView.findViewById(ViewIds.iv_stop_scroll);

        // The stored value is clamped before mapping: 10 or less becomes 0 and above 50 becomes
        // 50. Progress is (50 - value) / 10, so a stored 30 gives step 2, 50 gives step 0 and 10
        // (clamped to 0) gives step 5.
        int autoScrollSpeed = QDReaderUserSetting.getInstance().getAutoScroll();
        if (autoScrollSpeed <= 10) {
            autoScrollSpeed = 0;
        } else if (autoScrollSpeed > 50) {
            autoScrollSpeed = 50;
        }
        speedSeekBar.setProgress((50 - autoScrollSpeed) / 10);

        AppMethodBeat.o(99463);
    }

    private void bindListeners() {
        AppMethodBeat.i(99465);

        decreaseButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);

        // Only the end of a drag sends a value, so intermediate positions while seeking send
        // nothing.
        speedSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                AppMethodBeat.i(77512);

                if (autoScrollLayout == null) {
                    AppMethodBeat.o(77512);
                    return;
                }
                seekBar.getMax();
                int progress = seekBar.getProgress();
                // This is the inverse of the mapping in initViews, clamped to 10..50. Step 2 gives
                // 30, matching a stored 30. Step 5 gives 0, which is raised to 10.
                int skipCount = 50 - progress * 10;
                if (skipCount > 50) {
                    skipCount = 50;
                } else if (skipCount < 10) {
                    skipCount = 10;
                }

                sendEvent(new IntParam(223), new Object[]{skipCount});
                AppMethodBeat.o(77512);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });

        AppMethodBeat.o(99465);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(99493);

        // Dispatches by view id, then records the click for every view, including ids that match
        // no branch.
        int viewId = view.getId();
        if (viewId == ViewIds.txvAutoScrollDecrease) {
            decreaseSpeed();
        } else if (viewId == ViewIds.txvAutoScrollIncrease) {
            increaseSpeed();
        } else if (viewId == ViewIds.llAutoScrollStop) {
            stopAutoScroll();
        }

        AppClickTracker.trackView(view);
        AppMethodBeat.o(99493);
    }

    @Override
    public void show() {
        AppMethodBeat.i(99449);
        super.show();
        // Re-themed on every show so colours and notch padding follow any setting changed while
        // the dialog was hidden.
        applyTheme();
        AppMethodBeat.o(99449);
    }

    public void refreshTheme() {
        AppMethodBeat.i(99453);
        applyTheme();
        AppMethodBeat.o(99453);
    }

    private void applyTheme() {
        AppMethodBeat.i(99462);

        // Guards calls to refreshTheme made before getView has built the views.
        if (mView == null) {
            AppMethodBeat.o(99462);
            return;
        }

        int mBackgroundColor = QDReaderThemeManager.getInstance().getBackgroundLightColor();
        int mTextColor = QDReaderThemeManager.getInstance().getTintColor();

        speedSeekBar.thumbColor(mTextColor);
        fastLabel.setTextColor(mTextColor);
        slowLabel.setTextColor(mTextColor);
        stopText.setTextColor(mTextColor);
        autoScrollBox.setBackgroundColor(mBackgroundColor);

        DrawableTintHelper.applyTintedDrawable(activity, stopIcon, ContextCompat.getDrawable(activity, DrawableIds.vector_read_stop), mTextColor);

        //非夜间模式下 设置对方状态栏深色模式
        StatusBarUtil.setStatusBarDarkMode(activity, !ColorUtil.isDarkColor(mBackgroundColor));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置状态栏颜色
            if (QDReaderUserSetting.getInstance().getFullScreen() == 1) {
                activity.getWindow().setStatusBarColor(mBackgroundColor);
            } else {
                activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, ColorRes2.bw_black));
            }

            //设置导航栏颜色
            if (QDReaderUserSetting.getInstance().getNavigationBarMode() == 1) {
                activity.getWindow().setNavigationBarColor(mBackgroundColor);
            } else {
                activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, ColorRes2.bw_black));
            }
        }

        int mScreenOrientation = QDReaderUserSetting.getInstance().getScreenOrientation();
        // Reset first so padding from an earlier landscape layout does not remain after rotating
        // to portrait.
        autoScrollBox.setPadding(0, 0, 0, 0);
        if (NotchHelper.hasNotch(activity)) {
            if (mScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                Rect notchRect = NotchHelper.getNotchInsets(activity);
                if (notchRect != null) {
                    if (QDReaderUserSetting.getInstance().getFullScreen() == 1) {
                        // Lets the dialog extend into the cutout only in full-screen mode. Padding
                        // by the notch's left inset is applied either way, keeping controls out of
                        // the cutout.
                        NotchHelper.extendIntoNotch(mBuilder.getDialog());
                    }

                    autoScrollBox.setPadding(notchRect.left, 0, 0, 0);
                }
            }
        }

        AppMethodBeat.o(99462);
    }

    public void stopAutoScroll() {
        AppMethodBeat.i(99481);

        // Dismisses first, then restores the full-screen system UI for publication books, and only
        // then posts the stop event 221.
        if (isShowing()) {
            dismiss();
        }

        if (isPublicationBook() && ScreenUtil.isFullScreenAvailable()) {
            SystemUiUtil.setFullScreen(activity.getWindow().getDecorView(), QDReaderUserSetting.getInstance().isHideNav());
        }

        postEvent(new IntParam(221));

        AppMethodBeat.o(99481);
    }

    private void decreaseSpeed() {
        AppMethodBeat.i(99489);

        if (autoScrollLayout == null) {
            AppMethodBeat.o(99489);
            return;
        }

        // A stored value above 50 just shows 50 without sending anything.
        if (QDReaderUserSetting.getInstance().getAutoScroll() > 50) {
            speedText.setText(String.valueOf(50));
        } else {
            // Sends 222 with true, then re-reads the setting so the label shows 100 minus whatever
            // is stored afterwards. For example, a stored 40 shows 60.
            sendEvent(new IntParam(222), new Object[]{true});
            int autoScrollSpeed = QDReaderUserSetting.getInstance().getAutoScroll();
            speedText.setText(String.valueOf(100 - autoScrollSpeed));
        }

        AppMethodBeat.o(99489);
    }

    private void increaseSpeed() {
        AppMethodBeat.i(99487);

        if (autoScrollLayout == null) {
            AppMethodBeat.o(99487);
            return;
        }

        // At 10 or below, sends 223 with 4 and shows 100 directly. Otherwise it sends 222 with
        // false and labels the value as 100 minus the re-read setting.
        if (QDReaderUserSetting.getInstance().getAutoScroll() <= 10) {
            sendEvent(new IntParam(223), new Object[]{4});
            speedText.setText(String.valueOf(100));
        } else {
            sendEvent(new IntParam(222), new Object[]{false});
            int autoScrollSpeed = QDReaderUserSetting.getInstance().getAutoScroll();
            speedText.setText(String.valueOf(100 - autoScrollSpeed));
        }

        AppMethodBeat.o(99487);
    }
}
