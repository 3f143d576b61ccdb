/*
 * Collects a title, body text, button labels, an image URL and three callbacks through chained
 * setters. create then inflates the recharge gift layout into a fixed-width, centred
 * QDSubscribeTipDialog and fills it from those fields. Blank or empty values hide their views, and
 * the image URL chooses between a PAG animation view and a plain image view. Button clicks and
 * dismissal go back through private handlers that call the stored listeners. Everything must be
 * set before create, because a dialog already built is not updated.
 */
package com.jaltelio.QDReader.ui.modules.recharge;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dev.component.pag.PAGViewTarget;
import com.dev.component.pag.PAGWrapperView;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.readerengine.view.dialog.QDSubscribeTipDialog;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import org.libpag.PAGFile;

public class RechargeGiftDialogBuilder {
    /**
     * These fields are read only inside create, so a setter called afterwards affects only dialogs
     * created later.
     */
    private String title;
    private String content;
    private String leftButtonText;
    private String rightButtonText;
    private String imageUrl;
    private Context context;
    private LayoutInflater inflater;
    private QDUICommonTipDialog.LeftClickListener leftClickListener;
    private QDUICommonTipDialog.RightClickListener rightClickListener;
    private QDUICommonTipDialog.DismissListener dismissListener;
    /**
     * Converted from 290 dp once, when the builder is constructed; no setter changes it.
     */
    private int width = DensityUtil.dpToPx(290);

    /**
     * The inflater is taken from the same context once and reused by every create call.
     */
    public RechargeGiftDialogBuilder(Context context) {
        AppMethodBeat.i(26559);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        AppMethodBeat.o(26559);
    }

    /**
     * The caller's listener runs before the dialog is closed, so it still sees the dialog showing.
     * The left button cancels rather than dismisses.
     */
    private void onLeftClicked(QDSubscribeTipDialog dialog, View v) {
        AppMethodBeat.i(26634);
        if (this.leftClickListener != null) {
            this.leftClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(26634);
    }

    /**
     * Same order as the left button, but the dialog is dismissed instead of cancelled.
     */
    private void onRightClicked(QDSubscribeTipDialog dialog, View v) {
        AppMethodBeat.i(26625);
        if (this.rightClickListener != null) {
            this.rightClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(26625);
    }

    /**
     * The dismiss listener is optional; with none set, dismissal passes silently.
     */
    private void notifyDismiss(DialogInterface dialog) {
        AppMethodBeat.i(26615);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialog);
        }
        AppMethodBeat.o(26615);
    }

    /**
     * Delegates with cancelable false, so touching outside the dialog does not close it.
     */
    public QDSubscribeTipDialog create() {
        AppMethodBeat.i(26564);
        QDSubscribeTipDialog dialog = create(false);
        AppMethodBeat.o(26564);
        return dialog;
    }

    /**
     * cancelable only sets whether a touch outside closes the dialog; the buttons always close it.
     */
    public QDSubscribeTipDialog create(boolean cancelable) {
        AppMethodBeat.i(26608);
        // Inflated without a parent, so the root's layout params are not applied here; the width
        // is set explicitly on the dialog instead.
        View layout = inflater.inflate(R.layout.dialog_recharge_gift, null);
        final QDSubscribeTipDialog dialog = new QDSubscribeTipDialog(context, layout);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setWidth(width);
        dialog.setGravity(Gravity.CENTER);
        dialog.setWindowAnimations(android.R.style.Animation_Dialog);

        TextView tvTitle = layout.findViewById(R.id.tvTitle);
        TextView tvContent = layout.findViewById(R.id.tvContent);
        PAGWrapperView pagView = layout.findViewById(R.id.pagView);
        ImageView ivContent = layout.findViewById(R.id.ivContent);
        FrameLayout imageLayout = layout.findViewById(R.id.imageLayout);
        QDUIButton qdButtonLeft = layout.findViewById(R.id.btnLeft);
        QDUIButton qdButtonRight = layout.findViewById(R.id.btnRight);

        // Title and content are hidden when StringUtils2.isBlank reports them blank.
        if (!StringUtils2.isBlank(this.title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(this.title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (!StringUtils2.isBlank(this.content)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(this.content);
        } else {
            tvContent.setVisibility(View.GONE);
        }
        // Buttons use a plain null-or-empty test instead, so whitespace-only text still shows the
        // button. Empty text leaves the button's visibility as the layout declares it.
        if (this.leftButtonText != null && this.leftButtonText.length() > 0) {
            qdButtonLeft.setVisibility(View.VISIBLE);
            qdButtonLeft.setText(this.leftButtonText.toString());
        }

        if (this.rightButtonText != null && this.rightButtonText.length() > 0) {
            qdButtonRight.setVisibility(View.VISIBLE);
            qdButtonRight.setText(this.rightButtonText.toString());
        }
        // With no URL, the whole image area is hidden, so neither the PAG view nor the image view
        // shows.
        if (!StringUtils2.isBlank(this.imageUrl)) {
            imageLayout.setVisibility(View.VISIBLE);
            // PAG animations are played in the PAG view, anything else is shown as a plain image
            if (this.imageUrl.contains("pag")) {
                pagView.setVisibility(View.VISIBLE);
                ivContent.setVisibility(View.GONE);
                // The test above is a substring match on the whole URL. Glide decodes the URL as a
                // PAGFile, and PAGViewTarget hands it to pagView.
                Glide.with(context).as(PAGFile.class).load(imageUrl)
                        .into(new PAGViewTarget(pagView, 1));
            } else {
                pagView.setVisibility(View.GONE);
                ivContent.setVisibility(View.VISIBLE);
                YWImageLoader.loadImage(ivContent, this.imageUrl);
            }
        } else {
            imageLayout.setVisibility(View.GONE);
        }

        // Each listener captures this dialog instance, so repeated create calls give each dialog
        // its own handlers.
        qdButtonLeft.setOnClickListener(v -> onLeftClicked(dialog, v));

        qdButtonRight.setOnClickListener(v -> onRightClicked(dialog, v));

        // Whatever dismissal the dialog reports is forwarded to notifyDismiss, which null-checks
        // the stored listener.
        dialog.setOnDismissListener(dialog1 -> notifyDismiss(dialog1));
        AppMethodBeat.o(26608);
        return dialog;
    }

    /**
     * Every setter returns this, so calls can be chained before create.
     */
    public RechargeGiftDialogBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public RechargeGiftDialogBuilder setLeftClickListener(QDUICommonTipDialog.LeftClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        return this;
    }

    public RechargeGiftDialogBuilder setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
        return this;
    }

    public RechargeGiftDialogBuilder setDismissListener(QDUICommonTipDialog.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public RechargeGiftDialogBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public RechargeGiftDialogBuilder setRightClickListener(QDUICommonTipDialog.RightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

    public RechargeGiftDialogBuilder setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
        return this;
    }

    public RechargeGiftDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }
}
