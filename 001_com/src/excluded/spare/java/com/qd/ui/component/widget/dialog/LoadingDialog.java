package com.qd.ui.component.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.dialog.BaseDialog;

import app.resources.LayoutRes2;
import app.resources.ViewIds;

/**
 * Transparent, centred loading dialog with an endlessly spinning icon and an optional message.
 */
public class LoadingDialog extends BaseDialog {
    private String message = "";
    private TextView messageView;
    private ImageView loadingIcon;
    private RotateAnimation rotateAnimation;

    public LoadingDialog(Context context) {
        super(context);
        setTransparent(true);
    }

    private void onDismissed(DialogInterface dialogInterface) {
        loadingIcon.clearAnimation();
    }

    public void setMessage(String message) {
        this.message = message;

        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    protected View getView() {
        View view = LayoutInflater.from(mContext).inflate(LayoutRes2.dialog_loading_view, null);
        loadingIcon = view.findViewById(ViewIds.ivLoading);
        messageView = view.findViewById(ViewIds.tvLoading);
        // An empty message keeps the text that comes with the layout.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        // -1 repeats forever. Each full turn around the icon's centre takes 1000ms, until
        // clearAnimation is called.
        rotateAnimation.setRepeatCount(-1);
        loadingIcon.startAnimation(rotateAnimation);
        return view;
    }

    @Override
    public void showAtCenter() {
        // The spin is restarted even when the dialog is already showing, because dismissing
        // cleared it. It then returns early so the dialog is not shown twice.
        if (loadingIcon != null) {
            loadingIcon.clearAnimation();
            loadingIcon.startAnimation(rotateAnimation);
        }
        if (this.isShowing()) {
            return;
        }
        this.touchDismiss(false);
        this.setGravity(Gravity.CENTER);
        this.setBackGroundStyle(1);
        this.setWindowAnimations(android.R.style.Animation_Dialog);
        this.show(0, 0);
        // On dismiss the animation is stopped so it does not keep running on a hidden icon.
        this.setOnDismissListener(this::onDismissed);
    }
}
