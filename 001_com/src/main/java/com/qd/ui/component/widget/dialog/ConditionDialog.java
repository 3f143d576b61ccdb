/*
 * A centred dialog built from a custom layout with a title, subtitle, circular avatar, fansLevel
 * and fansValue texts, and two buttons. The Builder collects strings and a width, and buildDialog
 * inflates the layout, hides views whose text is empty and wires both buttons. The right button
 * reports BUTTON_POSITIVE and then dismisses. The left button reports BUTTON_NEGATIVE and then
 * cancels. Both taps go to the click tracker.
 */
package com.qd.ui.component.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qd.ui.component.util.CommonUtils;
import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.resources.DrawableResources;
import app.resources.LayoutRes2;
import app.resources.ViewIds;

public class ConditionDialog extends QDUICommonTipDialog {
    public ConditionDialog(@NonNull Context context, View buildView) {
        super(context, buildView);
        setDialogBackgroundTransparent(true);
    }

    public static class Builder {
        private Context context;
        private QDUICommonTipDialog.LeftClickListener leftListener;
        private QDUICommonTipDialog.RightClickListener rightListener;

        private LayoutInflater inflater;
        private int width;

        private String title;
        private String subTitle;
        private String rightText;
        private String leftText;
        private String avatarUrl;

        private String fansValue;
        private String fansLevel;


        public Builder(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            initWidth();
        }

        private void initWidth() {
            // The default width comes from 290 passed through the dp-to-px helper. setWidth
            // replaces it with the value as given.
            width = CommonUtils.dpToPxIntWithContext(context, 290);
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setFansValue(String fansValue) {
            this.fansValue = fansValue;
            return this;
        }

        public Builder setFansLevel(String fansLevel) {
            this.fansLevel = fansLevel;
            return this;
        }

        public Builder setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setRightListener(RightClickListener listener) {
            this.rightListener = listener;
            return this;
        }


        /**
         * Uses cancelable true, so touching outside the dialog cancels it.
         */
        public ConditionDialog build() {
            return buildDialog(true);
        }

        /**
         * cancelable only controls whether a touch outside the dialog cancels it. Each call
         * inflates a new layout and creates a new dialog.
         */
        public ConditionDialog buildDialog(boolean cancelable) {
            View customView = inflater.inflate(LayoutRes2.dialog_common_condition, null);
            final ConditionDialog dialog = new ConditionDialog(context, customView);
            dialog.setCanceledOnTouchOutside(cancelable);

            dialog.setWidth(width);
            dialog.setGravity(Gravity.CENTER);
            dialog.setWindowAnimations(android.R.style.Animation_Dialog);

            TextView titleText = customView.findViewById(ViewIds.tvContentTitle);
            TextView subTitleText = customView.findViewById(ViewIds.tvContentSubTitle);
            ImageView avatarImg = customView.findViewById(ViewIds.ivHeadImg);
            TextView fansLevelText = customView.findViewById(ViewIds.tvFansLevel);
            TextView fansValueText = customView.findViewById(ViewIds.tvFansValue);

            QDUIButton leftBtn = customView.findViewById(ViewIds.btnLeft);
            QDUIButton rightBtn = customView.findViewById(ViewIds.btnRight);

            if (title != null && !TextUtils.isEmpty(title)) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(title);
            } else {
                titleText.setVisibility(View.GONE);
            }

            // The non-empty branch does not set VISIBLE, so the subtitle keeps the layout's own
            // visibility.
            if (subTitle != null && !TextUtils.isEmpty(subTitle)) {
                subTitleText.setText(subTitle);
            } else {
                subTitleText.setVisibility(View.GONE);
            }

            // Loads only for a non-empty URL, with the default user drawable used for both
            // placeholder and error. With no URL, the image keeps what the layout gives it.
            if (!TextUtils.isEmpty(avatarUrl)) {
                YWImageLoader.loadCircleCrop(avatarImg, avatarUrl, DrawableResources.user_default, DrawableResources.user_default);
            }

            if (fansLevel != null && !TextUtils.isEmpty(fansLevel)) {
                fansLevelText.setVisibility(View.VISIBLE);
                fansLevelText.setText(fansLevel);
            } else {
                fansLevelText.setVisibility(View.GONE);
            }

            if (fansValue != null && !TextUtils.isEmpty(fansValue)) {
                fansValueText.setVisibility(View.VISIBLE);
                fansValueText.setText(fansValue);
            } else {
                fansValueText.setVisibility(View.GONE);
            }

            // Both texts are applied even when null, which leaves a button blank.
            leftBtn.setText(leftText);
            rightBtn.setText(rightText);


            leftBtn.setOnClickListener(v1 -> onLeftClicked(dialog, v1));
            rightBtn.setOnClickListener(v12 -> onRightClicked(dialog, v12));
            return dialog;
        }

        /**
         * The listener runs first, while the dialog is still showing. Dismissing only when still
         * showing avoids a second close if the listener has already closed it.
         */
        private void onRightClicked(ConditionDialog dialog, View buttonView) {
            if (rightListener != null)
                rightListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            AppClickTracker.trackView(buttonView);

        }

        /**
         * cancel() differs from the right button's dismiss() in that it also notifies any cancel
         * listener before the dialog closes.
         */
        private void onLeftClicked(ConditionDialog dialog, View buttonView) {
            if (leftListener != null)
                leftListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            if (dialog != null && dialog.isShowing())
                dialog.cancel();
            AppClickTracker.trackView(buttonView);

        }

    }
}
