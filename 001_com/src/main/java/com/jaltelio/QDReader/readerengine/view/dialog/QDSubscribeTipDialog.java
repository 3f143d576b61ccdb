/*
 * Builds the subscription tip dialog. Callers set options on QDSubscribeTipDialog.Builder through
 * chained setters, then call create() or build(boolean). Building inflates the layout, styles the
 * header from the user tag or the mode, wires the buttons for the chosen button mode and fills in
 * the balance line. Click, check and dismiss events from the views go through private Builder
 * methods, which read the builder's listener fields at event time. The static helpers turn the
 * configured free-balance hours into a time window that is checked against a chapter's update
 * time.
 */
package com.jaltelio.QDReader.readerengine.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qd.ui.component.util.CommonUtils;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUIClipContentFrameLayout;
import com.qd.ui.component.widget.QDUIRoundImageView;
import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCircleCheckBox;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.UserTag;
import com.jaltelio.QDReader.res.ColorRes2;
import com.jaltelio.QDReader.readerengine.DimenResources;
import com.jaltelio.QDReader.res.DrawableIds;
import com.jaltelio.QDReader.res.LayoutRes2;
import com.jaltelio.QDReader.res.StringResources;
import com.jaltelio.QDReader.res.ViewIds;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.ui.skin.res.CommonIds;
import app.resources.ResourceHub;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class QDSubscribeTipDialog extends QDUICommonTipDialog {

    /**
     * Holds every option until build runs. Each setter only stores its value and returns the same
     * builder for chaining. Views are filled from the values read during build, so later setter
     * calls change only the listeners that fire, not the texts already shown.
     */
    public static class Builder {
        /**
         * Shared by both check-box paths. It is read when the box changes, not when build runs.
         */
        private CheckedChangeListener checkedListener;
        private CharSequence confirmText;
        private Context context;
        /**
         * Subtracted from balance for the shown figure, only in mode 1 when the chapter is inside
         * the free-balance window.
         */
        private int freeCount;
        private String imageUrl;
        private QDUICommonTipDialog.LeftClickListener negativeListener;
        private CharSequence leftText;
        private QDUICommonTipDialog.OnDismissListener dismissListener;
        private QDUICommonTipDialog.RightClickListener positiveListener;
        private CharSequence rightText;
        private LayoutInflater inflater;
        private UserTag userTag;
        private int width;
        /**
         * Selects the body layout in build. 1 shows the balance with an optional explain icon. 3
         * shows the auto-subscribe tip texts. Any other value, including the default 0, hides the
         * tip rows and the explain icon. Without a user tag, 3 also changes the header.
         */
        private int mode;
        private QDUICommonTipDialog.OkClickListener confirmListener;
        /**
         * 0 shows only the confirm button, and 1 (the default) shows the left and right pair. Any
         * other value leaves the buttons as the layout inflates them.
         */
        private int buttonMode;
        private int balance;
        private ChapterItem chapter;
        /**
         * Only the exact string "1" switches mode 1 to showing the word count instead of the
         * balance. Null or any other value keeps the balance.
         */
        private String autoSubscribeFlag;
        private String autoSubscribeCheckTip;
        private String autoSubscribeTip;
        private String title;
        private long wordCount;


        @Retention(RetentionPolicy.SOURCE)
        public @interface BookType {}

        @Retention(RetentionPolicy.SOURCE)
        public @interface ButtonType {}

        /**
         * Defaults are a 290 dp dialog width and button mode 1. mode stays 0, and every text and
         * listener stays null until set.
         */
        public Builder(Context context) {
            AppMethodBeat.i(104066);
            this.width = DensityUtil.dpToPx(290.0f);
            this.buttonMode = 1;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            AppMethodBeat.o(104066);
        }

        /**
         * Forwards check changes from the mode 3 check box. A null listener makes the change a
         * no-op.
         */
        private void onBoxCheckedChange(QDCircleCheckBox circleCheckBox, boolean checked) {
            AppMethodBeat.i(104264);
            CheckedChangeListener checkedChangeListener = this.checkedListener;
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(circleCheckBox, checked);
            }
            AppMethodBeat.o(104264);
        }

        /**
         * Forwards check changes from the mode 1 check box in the same way.
         */
        private void onBoxCheckedToggle(QDCircleCheckBox circleCheckBox, boolean checked) {
            AppMethodBeat.i(104268);
            CheckedChangeListener checkedChangeListener = this.checkedListener;
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(circleCheckBox, checked);
            }
            AppMethodBeat.o(104268);
        }

        /**
         * The listener runs before the dialog closes, so it still sees the dialog showing. -1 is
         * DialogInterface.BUTTON_POSITIVE. The click is tracked even when no listener is set.
         */
        private void onConfirmClick(QDSubscribeTipDialog dialog, View view) {
            AppMethodBeat.i(104292);
            QDUICommonTipDialog.OkClickListener okClickListener = this.confirmListener;
            if (okClickListener != null) {
                okClickListener.onClick(dialog, -1);
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            AppClickTracker.trackView(view);
            AppMethodBeat.o(104292);
        }

        /**
         * -2 is DialogInterface.BUTTON_NEGATIVE. The dialog is closed with cancel rather than
         * dismiss, so a cancel listener on the dialog would also fire.
         */
        private void onCancelClick(QDSubscribeTipDialog dialog, View view) {
            AppMethodBeat.i(104287);
            QDUICommonTipDialog.LeftClickListener leftClickListener = this.negativeListener;
            if (leftClickListener != null) {
                leftClickListener.onClick(dialog, -2);
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            AppClickTracker.trackView(view);
            AppMethodBeat.o(104287);
        }

        /**
         * Follows the same order as the confirm path: the listener with -1 first, then dismiss if
         * the dialog is still showing, then tracking.
         */
        private void onPositiveClick(QDSubscribeTipDialog dialog, View view) {
            AppMethodBeat.i(104283);
            QDUICommonTipDialog.RightClickListener rightClickListener = this.positiveListener;
            if (rightClickListener != null) {
                rightClickListener.onClick(dialog, -1);
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            AppClickTracker.trackView(view);
            AppMethodBeat.o(104283);
        }

        /**
         * build registers this as the dialog's dismiss listener, so it runs on every close,
         * whether a button or an outside touch caused it.
         */
        private void onDismiss(DialogInterface dialogInterface) {
            AppMethodBeat.i(104275);
            QDUICommonTipDialog.OnDismissListener onDismissListener = this.dismissListener;
            if (onDismissListener != null) {
                onDismissListener.onDismiss(dialogInterface);
            }
            AppMethodBeat.o(104275);
        }

        /**
         * Shows a popup above the explain icon. Its text is the format string filled with the
         * configured free-balance hours, or with an empty string when no config setting exists.
         * Any exception while building or showing the popup is printed and swallowed. The click is
         * tracked either way.
         */
        private void showBalanceExplain(ImageView anchorView, View clickedView) {
            AppMethodBeat.i(104256);
            try {
                String num = "";
                if (QDAppConfigHelper.getConfigSetting() != null) {
                    num = QDAppConfigHelper.getConfigSetting().getFreeBalanceBuyHours();
                }
                QDUIPopupWindow.Builder builder = new QDUIPopupWindow.Builder(this.context);
                builder.setTheme(1);
                builder.setWidth(CommonUtils.dpToPxIntWithContext(this.context, 260));
                builder.setTitle(this.context.getString(StringResources.format_balance_explain, num));
                builder.build().showAboveWithOffset(anchorView, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppClickTracker.trackView(clickedView);
            AppMethodBeat.o(104256);
        }

        /**
         * Same as build(true): touching outside the dialog cancels it.
         */
        public QDSubscribeTipDialog create() {
            AppMethodBeat.i(104081);
            QDSubscribeTipDialog build = build(true);
            AppMethodBeat.o(104081);
            return build;
        }

        public Builder setAutoSubscribeCheckTip(String autoSubscribeCheckTip) {
            this.autoSubscribeCheckTip = autoSubscribeCheckTip;
            return this;
        }

        public Builder setAutoSubscribeTip(String autoSubscribeTip) {
            this.autoSubscribeTip = autoSubscribeTip;
            return this;
        }

        /**
         * Each call inflates a new view tree and creates a new dialog. The steps run in order:
         * header styling, buttons, the default balance line, then mode-specific changes that may
         * replace the balance text.
         */
        public QDSubscribeTipDialog build(boolean canceledOnTouchOutside) {
            AppMethodBeat.i(104238);
            View rootView = this.inflater.inflate(LayoutRes2.dialog_subscribe_tip, null);
            QDSubscribeTipDialog dialog = new QDSubscribeTipDialog(this.context, rootView);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setWidth(this.width);
            // 17 is Gravity.CENTER.
            dialog.setGravity(17);
            dialog.setWindowAnimations(android.R.style.Animation_Dialog);
            QDUITagView authorTagView = (QDUITagView) rootView.findViewById(ViewIds.authorTagView);
            TextView titleView = (TextView) rootView.findViewById(ViewIds.tvContentTitle);
            QDUIButton leftButton = (QDUIButton) rootView.findViewById(ViewIds.btnLeft);
            QDUIButton rightButton = (QDUIButton) rootView.findViewById(ViewIds.btnRight);
            QDUIButton okButton = (QDUIButton) rootView.findViewById(CommonIds.btnOk);
            QDUIRoundImageView headIconView = (QDUIRoundImageView) rootView.findViewById(ViewIds.ivHeadIcon);
            TextView balanceView = (TextView) rootView.findViewById(ViewIds.tvYuE);
            LinearLayout bottomButtonLayout = (LinearLayout) rootView.findViewById(CommonIds.bottomButtonLayout);
            TextView autoSubscribeTipView = (TextView) rootView.findViewById(ViewIds.tvOpenAutoSubscribeTip);
            RelativeLayout autoSubscribeTipLayout = (RelativeLayout) rootView.findViewById(ViewIds.layoutAutoSubscribeTip);
            QDCircleCheckBox autoSubscribeCheckBox = (QDCircleCheckBox) rootView.findViewById(ViewIds.cbAutoSubscribe);
            TextView autoSubscribeCheckTipView = (TextView) rootView.findViewById(ViewIds.tvAutoSubscribeCheckboxTip);
            final ImageView balanceExplainView = (ImageView) rootView.findViewById(ViewIds.ivBuyBalanceExplain);
            QDUIClipContentFrameLayout topClipLayout = (QDUIClipContentFrameLayout) rootView.findViewById(ViewIds.topClipLayout);
            ImageView backgroundView = (ImageView) rootView.findViewById(ViewIds.ivBg);
            TextView subTitleView = (TextView) rootView.findViewById(ViewIds.tvContentSubTitle);
            QDUserTagView userTagView = (QDUserTagView) rootView.findViewById(ViewIds.userTagView);
            // A blank URL hides the author tag and leaves the head icon as inflated. Otherwise the
            // image loads with user_default as both the placeholder and the error image.
            if (!StringUtils2.isBlank(this.imageUrl)) {
                YWImageLoader.loadImage(headIconView, this.imageUrl, DrawableIds.user_default, DrawableIds.user_default);
                authorTagView.setVisibility(View.VISIBLE);
            } else {
                authorTagView.setVisibility(View.GONE);
            }
            // A blank title keeps the layout's own text.
            if (!StringUtils2.isBlank(this.title)) {
                titleView.setText(this.title);
            }
            // A user tag takes precedence over mode 3 for the header. It gives a 174 height, white
            // title and subtitle, the tag shown in userTagView, and a background chosen by the
            // tag's title id.
            if (this.userTag != null) {
                topClipLayout.getLayoutParams().height = this.context.getResources().getDimensionPixelOffset(DimenResources.length_174);
                titleView.setTextColor(ResourceHub.getColorValue(ColorRes2.onImage_bw_white));
                subTitleView.setTextColor(ResourceHub.getColorValue(ColorRes2.onImage_white_alpha_70));
                // A null description is replaced by an empty string, so the format argument is
                // never null.
                subTitleView.setText(String.format(this.context.getString(StringResources.format_dialog_get_title), this.userTag.getDesc() == null ? "" : this.userTag.getDesc()));
                if (this.userTag != null) {
                    List<UserTag> userTags = new ArrayList<>();
                    userTags.add(this.userTag);
                    userTagView.setUserTags(userTags);
                }
                // Title ids 7, 6 or 70, and 5 or 71 map to image backgrounds. Any other id falls
                // back to the same gray color used when there is no tag.
                if (this.userTag.getTitleId() == 7) {
                    backgroundView.setImageResource(DrawableIds.png_bg_mengzhu);
                } else if (this.userTag.getTitleId() == 6 || this.userTag.getTitleId() == 70) {
                    backgroundView.setImageResource(DrawableIds.png_bg_baiyin);
                } else if (this.userTag.getTitleId() == 5 || this.userTag.getTitleId() == 71) {
                    backgroundView.setImageResource(DrawableIds.png_bg_baiyin);
                } else {
                    backgroundView.setImageDrawable(new ColorDrawable(ResourceHub.getColorValue(ColorRes2.background_gray_50)));
                }
            } else if (this.mode == 3) {
                topClipLayout.getLayoutParams().height = this.context.getResources().getDimensionPixelOffset(DimenResources.length_54);
                backgroundView.setImageDrawable(new ColorDrawable(ResourceHub.getColorValue(ColorRes2.surface_bw_white)));
                titleView.setTextColor(ResourceHub.getColorValue(ColorRes2.surface_gray_900));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                layoutParams.topMargin = this.context.getResources().getDimensionPixelOffset(DimenResources.length_27);
            } else {
                topClipLayout.getLayoutParams().height = this.context.getResources().getDimensionPixelOffset(DimenResources.length_100);
                backgroundView.setImageDrawable(new ColorDrawable(ResourceHub.getColorValue(ColorRes2.background_gray_50)));
                titleView.setTextColor(ResourceHub.getColorValue(ColorRes2.surface_gray_900));
            }
            // The button layout is chosen from buttonMode alone, independent of mode.
            int buttonMode = this.buttonMode;
            if (buttonMode == 0) {
                // single confirm button
                bottomButtonLayout.setVisibility(View.GONE);
                CharSequence charSequence = this.confirmText;
                // With no confirm text, the single-button mode shows no buttons at all.
                if (charSequence == null || charSequence.length() <= 0) {
                    okButton.setVisibility(View.GONE);
                } else {
                    okButton.setVisibility(View.VISIBLE);
                    okButton.setText(this.confirmText.toString());
                    okButton.setOnClickListener(clickedView -> onConfirmClick(dialog, clickedView));
                }
            } else if (buttonMode == 1) {
                // left and right buttons
                bottomButtonLayout.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.GONE);
                CharSequence leftCharSequence = this.leftText;
                // Blank left or right text only skips showing that button and setting its text, so
                // its visibility stays as inflated.
                if (leftCharSequence != null && leftCharSequence.length() > 0) {
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setText(this.leftText.toString());
                }
                CharSequence rightCharSequence = this.rightText;
                if (rightCharSequence != null && rightCharSequence.length() > 0) {
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setText(this.rightText.toString());
                }
                // Click listeners are attached even when a button was left hidden.
                leftButton.setOnClickListener(clickedView -> onCancelClick(dialog, clickedView));
                rightButton.setOnClickListener(clickedView -> onPositiveClick(dialog, clickedView));
            }
            dialog.setOnDismissListener(dialogInterface -> onDismiss(dialogInterface));
            // highlight the number that follows the label
            SpannableString spannableString = new SpannableString(this.context.getResources().getString(StringResources.yu_e) + " " + this.balance + " " + this.context.getResources().getString(StringResources.dian));
            // The span starts at index 3. That lines up with the number only when the label
            // resource is two characters long, since one space follows it. For a balance of 120 it
            // colors indices 3 to 6. 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE.
            spannableString.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(ColorRes2.primary_red_500)), 3, String.valueOf(this.balance).length() + 3, 18);
            balanceView.setText(spannableString);
            int mode = this.mode;
            if (mode == 1) {
                // When the reader already auto-downloads the next chapter, the auto-subscribe tip
                // rows are hidden. Otherwise they stay as inflated.
                if (QDReaderUserSetting.getInstance().isAutoDownloadNextChapter()) {
                    autoSubscribeTipView.setVisibility(View.GONE);
                    autoSubscribeTipLayout.setVisibility(View.GONE);
                }
                autoSubscribeCheckBox.setOnCheckedChangeListener((circleCheckBox, checked) -> onBoxCheckedToggle(circleCheckBox, checked));
                ChapterItem chapterItem = this.chapter;
                if (chapterItem != null) {
                    // In this branch the line shows the value NumberFormatter.formatChinese
                    // returns for wordCount, and the explain icon is hidden and disabled.
                    if (TextUtils.equals("1", this.autoSubscribeFlag)) {
                        String formatChinese = NumberFormatter.formatChinese(this.wordCount);
                        SpannableString spannableString2 = new SpannableString(this.context.getResources().getString(StringResources.zishu_yu_e) + " " + formatChinese + " " + this.context.getResources().getString(StringResources.zi));
                        // Offset 5 lines up only with a four-character label before the space. For
                        // example, a formatted count of length 3 is colored over indices 5 to 8.
                        spannableString2.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(ColorRes2.primary_red_500)), 5, formatChinese.length() + 5, 18);
                        balanceView.setText(spannableString2);
                        balanceExplainView.setVisibility(View.GONE);
                        balanceExplainView.setEnabled(false);
                    } else {
                        // Inside the window, the free part is taken off the balance and the
                        // explain icon is shown and enabled. Outside it, the icon is hidden and
                        // disabled and the default balance line stays.
                        if (isWithinFreeBalanceWindow(this.chapter.UpdateTime)) {
                            // For example, a balance of 100 and a freeCount of 30 show 70. If
                            // freeCount exceeds balance, the figure is negative, and the span then
                            // also covers the minus sign.
                            int remaining = this.balance - this.freeCount;
                            SpannableString spannableString3 = new SpannableString(this.context.getResources().getString(StringResources.yu_e) + " " + remaining + " " + this.context.getResources().getString(StringResources.dian));
                            spannableString3.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(ColorRes2.primary_red_500)), 3, String.valueOf(remaining).length() + 3, 18);
                            balanceView.setText(spannableString3);
                            balanceExplainView.setVisibility(View.VISIBLE);
                            balanceExplainView.setEnabled(true);
                        } else {
                            balanceExplainView.setVisibility(View.GONE);
                            balanceExplainView.setEnabled(false);
                        }
                    }
                } else {
                    // Without a chapter there is no update time to test. Only the icon's
                    // visibility changes here; its enabled state stays as inflated.
                    balanceExplainView.setVisibility(View.GONE);
                }
            } else if (mode == 3) {
                // Mode 3 replaces the tip texts only when the given strings are non-blank.
                // Otherwise the layout's own texts remain.
                if (!StringUtils2.isBlank(this.autoSubscribeTip)) {
                    autoSubscribeTipView.setText(this.autoSubscribeTip);
                }
                if (!StringUtils2.isBlank(this.autoSubscribeCheckTip)) {
                    autoSubscribeCheckTipView.setText(this.autoSubscribeCheckTip);
                }
                autoSubscribeCheckBox.setOnCheckedChangeListener((circleCheckBox, checked) -> onBoxCheckedChange(circleCheckBox, checked));
                balanceExplainView.setVisibility(View.GONE);
            } else {
                // Any other mode hides both tip rows and the explain icon.
                autoSubscribeTipView.setVisibility(View.GONE);
                autoSubscribeTipLayout.setVisibility(View.GONE);
                balanceExplainView.setVisibility(View.GONE);
            }
            // The listener is set in every mode. A hidden icon cannot be tapped, so the popup only
            // opens where mode 1 showed the icon.
            balanceExplainView.setOnClickListener(clickedView -> showBalanceExplain(balanceExplainView, clickedView));
            AppMethodBeat.o(104238);
            return dialog;
        }

        public Builder setFreeCount(int freeCount) {
            this.freeCount = freeCount;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setNegativeListener(QDUICommonTipDialog.LeftClickListener leftClickListener) {
            this.negativeListener = leftClickListener;
            return this;
        }

        public Builder setLeftText(CharSequence leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setDismissListener(QDUICommonTipDialog.OnDismissListener onDismissListener) {
            this.dismissListener = onDismissListener;
            return this;
        }

        public Builder setPositiveListener(QDUICommonTipDialog.RightClickListener rightClickListener) {
            this.positiveListener = rightClickListener;
            return this;
        }

        public Builder setRightText(CharSequence rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUserTag(UserTag userTag) {
            this.userTag = userTag;
            return this;
        }

        public Builder setWordCount(long wordCount) {
            this.wordCount = wordCount;
            return this;
        }

        public Builder setBalance(int balance) {
            this.balance = balance;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setConfirmListener(QDUICommonTipDialog.OkClickListener okClickListener) {
            this.confirmListener = okClickListener;
            return this;
        }

        public Builder setConfirmText(CharSequence confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setButtonMode(int buttonMode) {
            this.buttonMode = buttonMode;
            return this;
        }

        public Builder setChapter(ChapterItem chapterItem) {
            this.chapter = chapterItem;
            return this;
        }

        public Builder setCheckedListener(CheckedChangeListener checkedChangeListener) {
            this.checkedListener = checkedChangeListener;
            return this;
        }

        public Builder setAutoSubscribeFlag(String autoSubscribeFlag) {
            this.autoSubscribeFlag = autoSubscribeFlag;
            return this;
        }

        public interface CheckedChangeListener extends QDCircleCheckBox.CircleCheckedChangeListener {
        }
    }

    // configured free-balance window in milliseconds, 0 if missing or invalid
    protected static long getFreeBalanceMillis() {
        AppMethodBeat.i(90339);
        long millis = 0L;
        String freeBalanceBuyHours = "";
        if (QDAppConfigHelper.getConfigSetting() != null) {
            freeBalanceBuyHours = QDAppConfigHelper.getConfigSetting().getFreeBalanceBuyHours();
        }
        try {
            // Converts hours to milliseconds. For example, "24" gives 24 × 3,600,000 = 86,400,000.
            // If no config setting exists, the text is not a number, so the catch logs the
            // exception and the result is 0.
            millis = Long.parseLong(freeBalanceBuyHours) * 60L * 60L * 1000L;
        } catch (Exception e) {
            Logger.exception(e);
            millis = 0L;
        }
        AppMethodBeat.o(90339);
        return millis;
    }

    protected static boolean isWithinFreeBalanceWindow(long updateTime) {
        AppMethodBeat.i(90335);
        // A chapter is inside the window while less than the window length has passed since
        // updateTime. With a 24-hour window, a chapter updated 2 hours ago is inside and one
        // updated 30 hours ago is not. A 0 window puts every chapter whose update time is not in
        // the future outside.
        boolean within = System.currentTimeMillis() - updateTime < getFreeBalanceMillis();
        AppMethodBeat.o(90335);
        return within;
    }

    public QDSubscribeTipDialog(@NonNull Context context, View view) {
        super(context, view);
        AppMethodBeat.i(90329);
        // Makes the dialog's own background transparent, so only what the inflated view draws is
        // visible.
        setDialogBackgroundTransparent(true);
        AppMethodBeat.o(90329);
    }
}
