/*
 * Shows a reader menu dialog with four switches that turn the chapter comment features on and off:
 * paragraph tips, essence, hot comments and mid-page content. It also has help icons and a cancel
 * label. getView inflates the layout and wires every switch and icon to this object, and show
 * later syncs the switches from QDReaderUserSetting and colours the views for the current reader
 * theme. A user toggle writes the matching setting as 1 or 0 and posts a bus event so the reader
 * can react. Turning paragraph tips off needs a second confirmation dialog, so that switch reverts
 * first and only changes once the user confirms.
 */
package com.jaltelio.QDReader.readerengine.view.menu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.ExposureTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.util.ColorUtil;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.bus.IntParam;
import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.res.ColorRes2;
import com.jaltelio.QDReader.res.DrawableIds;
import com.jaltelio.QDReader.res.LayoutRes2;
import com.jaltelio.QDReader.res.StringResources;
import com.jaltelio.QDReader.res.ViewIds;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * The dialog listens to its own widgets: onCheckedChanged serves the four switches and onClick
 * serves the cancel label and the three help icons.
 */
public class ChapterCommentSwitchDialog extends ReaderMenuDialog implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {
    private LinearLayout commentSwitchLayout;
    private SwitchCompat paraTipSwitch;
    private SwitchCompat essenceSwitch;
    private SwitchCompat hotCommentSwitch;
    private SwitchCompat midPageSwitch;
    private View cancelView;
    private ImageView hotCommentQaIcon;
    private ImageView midPageQaIcon;
    private ImageView essenceQaIcon;

    /**
     * Makes the dialog window an application panel. Any exception along the builder, dialog and
     * window chain is swallowed, so on failure the window simply keeps its default type.
     */
    public ChapterCommentSwitchDialog(Activity activity) {
        super(activity);
        AppMethodBeat.i(74588);
        try {
            getBuilder().getDialog().getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        } catch (Exception ignored) {
        }
        AppMethodBeat.o(74588);
    }

    /**
     * Runs from getView right after inflation, so mView is set here. Every switch sends its
     * changes to onCheckedChanged and every clickable view sends clicks to onClick, where the view
     * id tells them apart.
     */
    private void initViews() {
        AppMethodBeat.i(74617);
        commentSwitchLayout = (LinearLayout) mView.findViewById(ViewIds.layoutChapterCommentSwitch);

        paraTipSwitch = (SwitchCompat) mView.findViewById(ViewIds.switchParaTip);
        paraTipSwitch.setOnCheckedChangeListener(this);
        essenceSwitch = (SwitchCompat) mView.findViewById(ViewIds.switchEssence);
        essenceSwitch.setOnCheckedChangeListener(this);
        hotCommentSwitch = (SwitchCompat) mView.findViewById(ViewIds.switchHotComment);
        hotCommentSwitch.setOnCheckedChangeListener(this);
        hotCommentQaIcon = (ImageView) mView.findViewById(ViewIds.ivHotCommentQA);
        hotCommentQaIcon.setOnClickListener(this);
        midPageSwitch = (SwitchCompat) mView.findViewById(ViewIds.switchMidPage);
        midPageSwitch.setOnCheckedChangeListener(this);
        midPageQaIcon = (ImageView) mView.findViewById(ViewIds.ivMidPageQA);
        midPageQaIcon.setOnClickListener(this);
        essenceQaIcon = (ImageView) mView.findViewById(ViewIds.ivEssenceQA);
        essenceQaIcon.setOnClickListener(this);

        cancelView = mView.findViewById(ViewIds.tvCancel);
        cancelView.setOnClickListener(this);
        AppMethodBeat.o(74617);
    }

    /**
     * Only a stored value of exactly 1 counts as enabled, and any other value leaves the switch
     * off. setChecked here fires onCheckedChanged, but the switch is not pressed, so the listener
     * only tracks the view and writes no setting back.
     */
    private void syncParaTipSwitchState() {
        AppMethodBeat.i(74629);
        boolean paraTipEnabled = QDReaderUserSetting.getInstance().getShowParaTip() == 1;
        boolean essenceEnabled = QDReaderUserSetting.getInstance().getShowEssence() == 1;
        boolean hotCommentEnabled = QDReaderUserSetting.getInstance().getShowHotComment() == 1;
        boolean midPageEnabled = QDReaderUserSetting.getInstance().getShowMidPage() == 1;

        paraTipSwitch.setChecked(paraTipEnabled);
        essenceSwitch.setChecked(essenceEnabled);
        hotCommentSwitch.setChecked(hotCommentEnabled);
        midPageSwitch.setChecked(midPageEnabled);
        AppMethodBeat.o(74629);
    }

    /**
     * Colours are re-read on every call, so the dialog follows theme changes each time it is
     * shown. It returns early when the view has not been inflated yet.
     */
    private void applyTheme() {
        AppMethodBeat.i(74672);
        if (mView == null) {
            AppMethodBeat.o(74672);
            return;
        }

        int bgColor = QDReaderThemeManager.getInstance().getBackgroundColor();
        int textColor = QDReaderThemeManager.getInstance().getFontColor();
        int borderColor = getColorById(ColorRes2.surface_gray_50);
        int lineColor = getColorById(ColorRes2.surface_gray_200);
        int qaColor = getColorById(ColorRes2.surface_gray_200);

        // Any theme mode other than 1 ignores the reader theme colours and uses a fixed white
        // background with gray-900 text. Mode 1 keeps the theme colours and darkens the borders
        // and help icons.
        if (QDReaderUserSetting.getInstance().getThemeMode() != 1) {
            textColor = getColorById(ColorRes2.surface_gray_900);
            bgColor = getColorById(ColorRes2.color_ffffff);
        } else {
            // Keeps the RGB of the divider colour and scales only its alpha to 15%. For example,
            // alpha 255 becomes (int)(0.15 × 255) = 38, which is 0x26, so the new colour is
            // 0x26RRGGBB. The cast happens before the shift, so the fraction is dropped before the
            // value moves into the alpha byte.
            lineColor = (lineColor & 0x00ffffff) | ((int) (0.15f * Color.alpha(lineColor)) << 24);
            borderColor = getColorById(ColorRes2.color_1a1a1a);
            qaColor = getColorById(ColorRes2.color_7f7f7f);
        }

        commentSwitchLayout.setBackgroundColor(bgColor);

        TextView paraTipLabel = (TextView) mView.findViewById(ViewIds.tvParaTipLabel);
        paraTipLabel.setTextColor(textColor);

        TextView essenceLabel = (TextView) mView.findViewById(ViewIds.tvEssenceLabel);
        essenceLabel.setTextColor(textColor);

        TextView hotCommentLabel = (TextView) mView.findViewById(ViewIds.tvHotCommentLabel);
        hotCommentLabel.setTextColor(textColor);

        TextView midPageLabel = (TextView) mView.findViewById(ViewIds.tvMidPageLabel);
        midPageLabel.setTextColor(textColor);

        TextView cancelView = (TextView) mView.findViewById(ViewIds.tvCancel);
        cancelView.setTextColor(textColor);

        View divider1 = mView.findViewById(ViewIds.viewDivider1);
        divider1.setBackgroundColor(lineColor);
        View divider2 = mView.findViewById(ViewIds.viewDivider2);
        divider2.setBackgroundColor(lineColor);
        View divider3 = mView.findViewById(ViewIds.viewDivider3);
        divider3.setBackgroundColor(lineColor);

        View blankDivider = mView.findViewById(ViewIds.viewBlankDivider);
        blankDivider.setBackgroundColor(borderColor);

        DrawableTintHelper.applyTintedDrawable(activity, essenceQaIcon,
                ContextCompat.getDrawable(activity, DrawableIds.vector_yiwen_shixin), qaColor);
        DrawableTintHelper.applyTintedDrawable(activity, hotCommentQaIcon,
                ContextCompat.getDrawable(activity, DrawableIds.vector_yiwen_shixin), qaColor);
        DrawableTintHelper.applyTintedDrawable(activity, midPageQaIcon,
                ContextCompat.getDrawable(activity, DrawableIds.vector_yiwen_shixin), qaColor);

        // Dark status-bar icons on a light background, light ones on a dark background.
        StatusBarUtil.setStatusBarDarkMode(activity, !ColorUtil.isDarkColor(bgColor));

        // The window calls that set status-bar and navigation-bar colours exist only from Lollipop
        // on. A bar the user has hidden is painted black, and a visible bar takes the dialog
        // background colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (QDReaderUserSetting.getInstance().getShowStatusBar() == 1) {
                activity.getWindow().setStatusBarColor(bgColor);
            } else {
                activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, ColorRes2.bw_black));
            }
            if (QDReaderUserSetting.getInstance().getShowNavigationBar() == 1) {
                activity.getWindow().setNavigationBarColor(bgColor);
            } else {
                activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, ColorRes2.bw_black));
            }
        }

        int deviceDirection = QDReaderUserSetting.getInstance().getScreenOrientation();
        // Padding is cleared before the notch check so that a left inset from an earlier landscape
        // show does not stay after a switch to portrait.
        commentSwitchLayout.setPadding(0, 0, 0, 0);
        if (NotchHelper.hasNotch(activity) && deviceDirection == Configuration.ORIENTATION_LANDSCAPE) {
            Rect rect = NotchHelper.getNotchInsets(activity);
            if (rect != null) {
                // The dialog is drawn into the cutout only when the status bar is visible and the
                // device runs Android P or later. The left inset padding still applies in every
                // landscape notch case where the insets are known.
                if (QDReaderUserSetting.getInstance().getShowStatusBar() == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    NotchHelper.extendIntoNotch(mBuilder.getDialog());
                }
                commentSwitchLayout.setPadding(rect.left, 0, 0, 0);
            }
        }
        AppMethodBeat.o(74672);
    }

    /**
     * Asks the user to confirm hiding paragraph tips. Only the right button has a listener, so
     * cancelling leaves the switch on as onCheckedChanged restored it and leaves the setting
     * unchanged.
     */
    private void showHideParaTipDialog() {
        AppMethodBeat.i(74695);
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(activity);
        builder.setButtonType(1);
        builder.setTitle(activity.getResources().getString(StringResources.hide_para_tip_confirm_label));
        builder.setRightText(activity.getResources().getString(StringResources.yincang_duanping_qipao));
        builder.setRightListener((di, i) -> onHideParaTipConfirmed(di, i));
        builder.setLeftText(activity.getResources().getString(StringResources.quxiao));
        builder.build().show(true, true);
        AppMethodBeat.o(74695);
    }

    /**
     * This setChecked(false) is programmatic, so onCheckedChanged sees an unpressed switch and
     * does not open the confirmation again. The setting is then stored as 0 and the same event as
     * enabling is posted.
     */
    private void onHideParaTipConfirmed(DialogInterface dialog, int which) {
        AppMethodBeat.i(74702);
        paraTipSwitch.setChecked(false);
        QDReaderUserSetting.getInstance().setShowParaTip(0);
        postEvent(new IntParam(235));
        AppMethodBeat.o(74702);
    }

    @Override
    protected View getView() {
        AppMethodBeat.i(74611);
        // The layout is inflated without a parent, and initViews must run before show, because
        // show reads cancelView and midPageSwitch.
        mView = LayoutInflater.from(mContext).inflate(LayoutRes2.dialog_reader_chapter_comment, null);
        initViews();
        View view = mView;
        AppMethodBeat.o(74611);
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppMethodBeat.i(74683);
        // isPressed separates user toggles from programmatic setChecked calls made by
        // syncParaTipSwitchState and onHideParaTipConfirmed. Programmatic changes are only tracked
        // and never change settings or post events.
        if (!buttonView.isPressed()) {
            AppClickTracker.trackView(buttonView);
            AppMethodBeat.o(74683);
            return;
        }
        if (buttonView.getId() == ViewIds.switchParaTip) {
            // Turning tips on takes effect at once. Turning them off is undone right away with
            // setChecked(true), and the setting changes only if the user confirms in
            // showHideParaTipDialog.
            if (isChecked) {
                QDReaderUserSetting.getInstance().setShowParaTip(1);
                postEvent(new IntParam(235));
            } else {
                buttonView.setChecked(true);
                showHideParaTipDialog();
            }
        } else if (buttonView.getId() == ViewIds.switchEssence) {
            // The other three switches save isChecked directly as 1 or 0 and each posts its own
            // event code.
            QDReaderUserSetting.getInstance().setShowEssence(isChecked ? 1 : 0);
            postEvent(new IntParam(232));
        } else if (buttonView.getId() == ViewIds.switchHotComment) {
            QDReaderUserSetting.getInstance().setShowHotComment(isChecked ? 1 : 0);
            postEvent(new IntParam(236));
        } else if (buttonView.getId() == ViewIds.switchMidPage) {
            QDReaderUserSetting.getInstance().setShowMidPage(isChecked ? 1 : 0);
            postEvent(new IntParam(239));
        }
        AppClickTracker.trackView(buttonView);
        AppMethodBeat.o(74683);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(74690);
        // All three help icons post the same event code and differ only in the URL they pass as
        // its single argument.
        if (v.getId() == ViewIds.tvCancel) {
            dismiss();
        } else if (v.getId() == ViewIds.ivHotCommentQA) {
            postEvent(new TimedParam(139, new Object[]{Urls.getHotCommentQaUrl()}));
        } else if (v.getId() == ViewIds.ivEssenceQA) {
            postEvent(new TimedParam(139, new Object[]{Urls.getEssenceQaUrl()}));
        } else if (v.getId() == ViewIds.ivMidPageQA) {
            postEvent(new TimedParam(139, new Object[]{Urls.getMidPageQaUrl()}));
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(74690);
    }

    @Override
    public void show() {
        AppMethodBeat.i(74609);
        // Immersive mode has to be set on the dialog's window before the dialog is shown.
        SystemUiUtil.setImmersiveMode(getBuilder().getDialog().getWindow().getDecorView());
        super.show();

        // On full-screen devices with a visible navigation bar, the cancel label is lifted by the
        // bar's height so the bar does not cover it. In every other case the margin is set back to
        // 0, so a margin from an earlier show does not remain.
        if (ScreenUtil.isFullScreenDevice() && ScreenUtil.hasNavigationBar(activity)
                && ScreenUtil.isNavigationBarShowing(activity)) {
            int h = ScreenUtil.getNavigationBarHeight();
            if (cancelView != null) {
                ((LinearLayout.LayoutParams) cancelView.getLayoutParams()).bottomMargin = h;
            }
        } else {
            if (cancelView != null) {
                ((LinearLayout.LayoutParams) cancelView.getLayoutParams()).bottomMargin = 0;
            }
        }

        // Switch states and theme are applied after super.show, so every show reflects the current
        // settings even if they changed while the dialog was hidden.
        syncParaTipSwitchState();
        applyTheme();

        BookItem book = this.book;
        // Logs the state of the mid-page switch as "1" or "0", read after the sync above. A
        // missing book is reported with id 0.
        AutoTracker.trackColumn(new AutoTrackerItem.Builder()
                .setPn("QDReaderActivity")
                .setCol("caidanzhang")
                .setPdt("1")
                .setPdid(String.valueOf(book == null ? 0L : book.QDBookId))
                .setDt("15")
                .setDid(!midPageSwitch.isChecked() ? "0" : "1")
                .setBtn("switchMidPage")
                .buildCol());

        SingleTrackerItem singleTrackerItem = new SingleTrackerItem();
        singleTrackerItem.setCol("caidanzhang");
        // Binds exposure tracking on the dialog for the four switch ids, with the shared column
        // set on singleTrackerItem.
        ExposureTracker.bindExposure(getBuilder().getDialog(), "QDReaderActivity_QDReaderChapterCommentSwitchDialog", null,
                new int[]{
                        ViewIds.switchParaTip,
                        ViewIds.switchEssence,
                        ViewIds.switchHotComment,
                        ViewIds.switchMidPage,
                },
                singleTrackerItem);
        AppMethodBeat.o(74609);
    }

}
