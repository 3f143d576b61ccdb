/*
 * Builds a centered tip dialog with an optional title, subtitle and description, a rounded image
 * loaded from an id, a single action button and a close control. Callers fill the nested Builder
 * and then call build or createDialog. The text, visibility, button state and image are read only
 * while createDialog runs. The three listener fields are read from the Builder when each event
 * fires, so setting them after a dialog is built still takes effect. Image and button clicks go
 * through private Builder methods that forward to the stored listener with BUTTON_POSITIVE and
 * then record the click with AppClickTracker.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

/**
 * Adds no behavior of its own to QDUICommonTipDialog; its content view and all wiring come from
 * Builder.createDialog.
 */
public class AvatarTipDialog extends QDUICommonTipDialog {
    public AvatarTipDialog(@NonNull Context context, View view) {
        super(context, view);
    }

    /**
     * Holds settings until createDialog; one Builder can create several dialogs, and every one of
     * them calls back into this same Builder's listener fields.
     */
    public static class Builder {
        private Context context;
        private LayoutInflater inflater;
        private int width;
        private String buttonText;
        private long avatarId;
        private String title;
        private String subTitle;
        private boolean buttonDisabled;
        private String desc;
        /**
         * Either may stay null, in which case a click on the image or button is only tracked and
         * nothing else happens.
         */
        private QDUICommonTipDialog.OkClickListener headListener,okListener;
        private QDUICommonTipDialog.DismissListener dismissListener;

        public Builder(Context context, LayoutInflater layoutInflater) {
            AppMethodBeat.i(24151);
            // The width is 290 dp converted to pixels for the current screen density; no setter
            // changes it, so every dialog from this Builder gets this width.
            this.width = DensityUtil.dpToPx(290f);
            this.context = context;
            this.inflater = layoutInflater;
            AppMethodBeat.o(24151);
        }

        /**
         * Passes BUTTON_POSITIVE, the same code the OK button uses, so a listener shared by both
         * cannot tell them apart by the which argument; the dialog is not dismissed here.
         */
        private void onHeadClick(AvatarTipDialog dialog, View view){
            AppMethodBeat.i(24262);
            if (headListener != null) {
                // This assignment compiles only because OkClickListener is a
                // DialogInterface.OnClickListener.
                DialogInterface.OnClickListener back = headListener;
                back.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
            AppClickTracker.trackView(view);
            AppMethodBeat.o(24262);
        }

        private void onOkClick(AvatarTipDialog dialog, View view){
            AppMethodBeat.i(24256);
            if (okListener != null) {
                DialogInterface.OnClickListener back = okListener;
                back.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
            AppClickTracker.trackView(view);
            AppMethodBeat.o(24256);
        }

        /**
         * Reached through the dismiss listener set in createDialog; with no dismissListener set it
         * does nothing.
         */
        private void onDismiss(DialogInterface dialog){
            AppMethodBeat.i(24241);
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
            AppMethodBeat.o(24241);
        }

        /**
         * Passes true, so a touch outside the dialog cancels it; call createDialog(false) to keep
         * it open on outside touches.
         */
        public AvatarTipDialog build() {
            AppMethodBeat.i(24182);
            AvatarTipDialog dialog = createDialog(true);
            AppMethodBeat.o(24182);
            return dialog;
        }

        public AvatarTipDialog createDialog(boolean cancelOutside) {
            AppMethodBeat.i(24236);
            // Inflated without a parent, so the root element's own layout width and height are not
            // applied; the size comes from setWidth below.
            View view = inflater.inflate(R.layout.dialog_chapter_activity_layout, null);
            AvatarTipDialog dialog = new AvatarTipDialog(context, view);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            dialog.setWidth(width);
            dialog.setGravity(Gravity.CENTER);
            // getWindow can return null, so the window type is only changed when a window exists.
            if (dialog.getWindow() != null) {
                dialog.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            }
            dialog.setWindowAnimations(android.R.style.Animation_Dialog);

            TextView tvContentTitle = view.findViewById(R.id.tvContentTitle);
            TextView tvContentSubTitle = view.findViewById(R.id.tvContentSubTitle);
            ImageView ivHeadImg = view.findViewById(R.id.ivHeadImg);
            TextView tvContentDesc = view.findViewById(R.id.tvContentDesc);
            QDUIButton btnOk = view.findViewById(R.id.btnOk);

            // A null or empty title hides the title view entirely instead of leaving an empty
            // line.
            if(title != null && !TextUtils.isEmpty(title)){
                tvContentTitle.setVisibility(View.VISIBLE);
                tvContentTitle.setText(title);
            }else{
                tvContentTitle.setVisibility(View.GONE);
            }

            // Unlike the title and description, a non-empty subtitle only gets its text and keeps
            // whatever visibility the layout declares.
            if(subTitle != null && !TextUtils.isEmpty(subTitle)){
                tvContentSubTitle.setText(subTitle);
            }else{
                tvContentSubTitle.setVisibility(View.GONE);
            }


            // The image URL is built from avatarId even when it was never set, in which case the
            // id is 0; the same drawable serves as both placeholder and error image.
            YWImageLoader.loadRoundImage(ivHeadImg, BookCoverUrls.getScreenCoverUrl(avatarId),6,0,0,
                    R.drawable.a8e,R.drawable.a8e);

            if(desc != null && !TextUtils.isEmpty(desc)){
                tvContentDesc.setVisibility(View.VISIBLE);
                tvContentDesc.setText(desc);
            }else{
                tvContentDesc.setVisibility(View.GONE);
            }
            // buttonText may be null; with setButtonDisabled(true) the button is still shown but
            // disabled, so it does not take clicks.
            btnOk.setText(buttonText);
            btnOk.setEnabled(!buttonDisabled);

            ivHeadImg.setOnClickListener((View onHeadview)->{
                onHeadClick(dialog, onHeadview);
            });

            btnOk.setOnClickListener((View onClickOkView) -> {
                onOkClick(dialog, onClickOkView);
            });

            // The close button cancels only while the dialog is showing, then records the click.
            view.findViewById(R.id.closeBtn).setOnClickListener(backView -> {
                AppMethodBeat.i(24251);
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                AppClickTracker.trackView(backView);
                AppMethodBeat.o(24251);
            });

            // A tap on the content area cancels the dialog in the same way as the close button.
            view.findViewById(R.id.contentView).setOnClickListener(backView -> {
                AppMethodBeat.i(24248);
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                AppClickTracker.trackView(backView);
                AppMethodBeat.o(24248);
            });

            dialog.setOnDismissListener((DialogInterface dialogInterface) -> {
                onDismiss(dialogInterface);
            });

            AppMethodBeat.o(24236);
            return dialog;
        }

        public Builder setButtonDisabled(boolean disabled) {
            buttonDisabled = disabled;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setHeadListener(QDUICommonTipDialog.OkClickListener listener) {
            this.headListener = listener;
            return this;
        }

        public Builder setOkListener(QDUICommonTipDialog.OkClickListener listener) {
            this.okListener = listener;
            return this;
        }

        public Builder setButtonText(String btnText) {
            this.buttonText = btnText;
            return this;
        }

        /**
         * Used only to build the image URL in createDialog.
         */
        public Builder setAvatarId(long avatarId) {
            this.avatarId = avatarId;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
