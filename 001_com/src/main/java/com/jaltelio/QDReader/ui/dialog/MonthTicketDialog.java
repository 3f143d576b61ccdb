/*
 * Builds a dialog with a transparent background from dialog_month_ticket, holding a title,
 * subtitle, tip, an image and two buttons that each open their own in-app URL. Builder setters
 * only store values and return the builder for chaining. build reads them all once, so setter
 * calls made afterwards do not change a dialog already built. The style field chooses between an
 * author layout with the image in a round icon and a layout with the image in imgDian; the close
 * control dismisses.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUIRoundImageView;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

public class MonthTicketDialog extends QDUICommonTipDialog {
    public MonthTicketDialog(@NonNull Context context, View contentView) {
        super(context, contentView);
        AppMethodBeat.i(24646);
        setDialogBackgroundTransparent(true);
        AppMethodBeat.o(24646);
    }

    public static class Builder {
        private Context context;
        private String button1Url;
        private String button2Url;
        private String imageUrl;
        private String title;
        private String subtitle;
        private String tip;

        /**
         * Defaults to 1. build handles only 0 and 1; any other value leaves both image views and
         * the card margins as the layout defines them and loads no image.
         */
        private int style = 1;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * context must be a BaseActivity or the cast throws; button1Url is passed on exactly as
         * set, null included.
         */
        private void onButton1Click(View v) {
            AppMethodBeat.i(24897);
            ((BaseActivity) context).openInternalUrl(button1Url);
            AppClickTracker.trackView(v);
            AppMethodBeat.o(24897);
        }

        private void onButton2Click(View v) {
            AppMethodBeat.i(24894);
            ((BaseActivity) context).openInternalUrl(button2Url);
            AppClickTracker.trackView(v);
            AppMethodBeat.o(24894);
        }

        public MonthTicketDialog build() {
            AppMethodBeat.i(24886);
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_month_ticket, null);

            MonthTicketDialog dialog = new MonthTicketDialog(context, contentView);
            dialog.setCanceledOnTouchOutside(true);
            // Width is the full screen width less 8dp. Tapping outside the dialog cancels it.
            dialog.setWidth(ScreenUtil.getScreenWidth() - DensityUtil.dpToPx(8));
            dialog.setGravity(Gravity.CENTER);
            dialog.setWindowAnimations(android.R.style.Animation_Dialog);

            View containerAuthor = contentView.findViewById(R.id.containerAuthor);
            ImageView imgDian = contentView.findViewById(R.id.imgDian);

            QDUIRoundLinearLayout layoutView = contentView.findViewById(R.id.layoutView);
            // The card's parent must be a FrameLayout for this cast. Margins are changed on this
            // params object in place before the dialog is shown.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutView.getLayoutParams();

            ((TextView) contentView.findViewById(R.id.title)).setText(title);
            ((TextView) contentView.findViewById(R.id.subtitle)).setText(subtitle);

            ((TextView) contentView.findViewById(R.id.tip)).setText(tip);

            ((QDUIButton) contentView.findViewById(R.id.btn1)).setOnClickListener(v -> onButton1Click(v));
            ((QDUIButton) contentView.findViewById(R.id.btn2)).setOnClickListener(v -> onButton2Click(v));

            // Dismisses the dialog created in this build, then tracks the click.
            contentView.findViewById(R.id.close_layout).setOnClickListener(v -> {
                AppMethodBeat.i(24889);
                dialog.dismiss();
                AppClickTracker.trackView(v);
                AppMethodBeat.o(24889);
            });

            // Style 0 shows the author container, hides imgDian, uses a 42dp top margin and loads
            // the image into the round icon.
            if (style == 0) {
                containerAuthor.setVisibility(View.VISIBLE);
                imgDian.setVisibility(View.GONE);
                lp.setMargins(DensityUtil.dpToPx(36), DensityUtil.dpToPx(42), DensityUtil.dpToPx(36), DensityUtil.dpToPx(50));
                QDUIRoundImageView icon = contentView.findViewById(R.id.icon);
                YWImageLoader.loadImage(icon, imageUrl);

            } else if(style == 1){
                containerAuthor.setVisibility(View.GONE);
                imgDian.setVisibility(View.VISIBLE);
                lp.setMargins(DensityUtil.dpToPx(36), DensityUtil.dpToPx(72), DensityUtil.dpToPx(36), DensityUtil.dpToPx(50));
                YWImageLoader.loadImage(imgDian, imageUrl);
            }
            AppMethodBeat.o(24886);
            return dialog;
        }

        /**
         * Each setter stores its value and returns this, as in new
         * Builder(ctx).setStyle(0).setTitle(t).build().
         */
        public Builder setButton1Url(String button1Url) {
            this.button1Url = button1Url;
            return this;
        }

        public Builder setButton2Url(String button2Url) {
            this.button2Url = button2Url;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setTip(String tip) {
            this.tip = tip;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }
    }
}
