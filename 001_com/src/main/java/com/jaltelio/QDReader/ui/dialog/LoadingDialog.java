/*
 * Shows a centred loading dialog whose icon plays a looping frame animation beside an optional
 * message. getView inflates the content, captures the icon's AnimationDrawable and queues its
 * start on a main-thread handler. showMessage and showAtCenter store the message, set size,
 * gravity and window animation, then show. dismiss and cancel both stop the animation and drop
 * queued starts before the base dismiss runs.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class LoadingDialog extends BaseDialog {
    private View contentView;
    private TextView messageView;
    private String message;
    private ImageView iconView;
    /**
     * Set from the icon's background in getView and null until then.
     */
    private AnimationDrawable loadingAnimation;
    /**
     * dispatchMessage is overridden, so every message or Runnable delivered here just starts
     * loadingAnimation on the main thread; the posted Runnable's own body is not what runs.
     */
    private Handler animationHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void dispatchMessage(Message msg) {
            AppMethodBeat.i(24059);
            loadingAnimation.start();
            AppMethodBeat.o(24059);
        }
    };

    public LoadingDialog(Context context) {
        super(context);
        AppMethodBeat.i(24679);
        AppMethodBeat.o(24679);
    }

    /** The style byte of the older callers; every style shows the same dialog. */
    public LoadingDialog(Context context, byte style) {
        this(context);
    }

    /**
     * Stops the animation, then clears every pending message and Runnable on the handler, so a
     * start queued by startAnimation cannot fire after the dialog has gone.
     */
    private void releaseAnimation() {
        AppMethodBeat.i(24734);
        stopAnimation();
        Handler handler = animationHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        AppMethodBeat.o(24734);
    }

    private void stopAnimation() {
        AppMethodBeat.i(24725);
        AnimationDrawable animationDrawable = loadingAnimation;
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        AppMethodBeat.o(24725);
    }

    @Override
    public void dismiss() {
        AppMethodBeat.i(24730);
        releaseAnimation();
        super.dismiss();
        AppMethodBeat.o(24730);
    }

    @Override
    protected View getView() {
        AppMethodBeat.i(24698);
        contentView = mInflater.inflate(R.layout.charge_quick_payment_loading, null);
        messageView = (TextView) contentView.findViewById(R.id.show_message);
        iconView = (ImageView) contentView.findViewById(R.id.charge_way_icon);
        // The layout's icon background must be an AnimationDrawable, or this cast throws.
        loadingAnimation = (AnimationDrawable) iconView.getBackground();
        // setOneShot(false) keeps the frames looping until stopAnimation.
        loadingAnimation.setOneShot(false);
        // The start goes through the handler, so it runs on a later main-loop pass, after this
        // view has been returned.
        startAnimation();
        // message may be null here, since showMessage assigns whatever the caller passed.
        // A null or empty message keeps the layout's own text.
        if (messageView != null && !TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        setTransparent(true);
        View view = contentView;
        AppMethodBeat.o(24698);
        return view;
    }

    /**
     * Sets the message that showAtCenter shows; an open dialog shows it at once.
     */
    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * Shows the dialog as showMessage does, with the message setMessage gave (none keeps the
     * layout's own text).
     */
    @Override
    public void showAtCenter() {
        showMessage(message == null ? "" : message);
    }

    public void showMessage(String message) {
        AppMethodBeat.i(24719);
        // A finishing Activity gets no dialog: the method returns before storing the message or
        // showing anything.
        if (mContext instanceof Activity) {
            Activity act = (Activity) mContext;
            if (act.isFinishing()) {
                AppMethodBeat.o(24719);
                return;
            }
        }
        this.message = message;
        if (messageView != null) {
            // Once the view exists, a null or empty message shows the R.string.das text instead.
            messageView.setText(TextUtils.isEmpty(message) ? mContext.getString(R.string.das) : this.message);
        }
        touchDismiss(false);
        setGravity(Gravity.CENTER);
        setWidth(DensityUtil.dpToPx(150.0F));
        setBackGroundStyle(1);
        setWindowAnimations(android.R.style.Animation_Dialog);
        show(0, 0);
        AppMethodBeat.o(24719);
    }

    public void startAnimation() {
        AppMethodBeat.i(24723);
        // animationHandler handles this post through its own dispatchMessage, which starts
        // loadingAnimation; either way the start happens on the main thread once getView has set
        // the drawable.
        animationHandler.post(new Runnable() {

            @Override
            public void run() {
                AppMethodBeat.i(24615);
                loadingAnimation.start();
                AppMethodBeat.o(24615);
            }
        });
        AppMethodBeat.o(24723);
    }

    public void showDialog(String message) {
        showMessage(message);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        // The listener goes onto the base builder, so it applies to the dialog that builder
        // produces.
        getBuilder().setOnKeyListener(listener);
    }

    public void cancel() {
        // Routed through dismiss, so cancelling also releases the animation.
        dismiss();
    }
}
