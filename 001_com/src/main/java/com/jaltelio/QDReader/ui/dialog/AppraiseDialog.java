/*
 * Shows a centered, fixed-width dialog with agree, disagree and close controls. Each tap goes to
 * an optional AppraiseListener, which receives this dialog so it can decide what to do with it.
 * getView builds and wires the content, and showAtCenter applies the window settings and displays
 * it. None of the click handlers dismiss the dialog themselves.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class AppraiseDialog extends BaseDialog {
    /**
     * Optional; every click path checks it for null, so taps made before setListener are only
     * recorded by the click tracker.
     */
    private AppraiseListener listener;

    public AppraiseDialog(Context context) {
        super(context);
        AppMethodBeat.i(24514);
        setTransparent(true);
        AppMethodBeat.o(24514);
    }

    @Override
    protected View getView() {
        AppMethodBeat.i(24524);
        // Inflated with no parent, so the root's layout size attributes are not applied; the width
        // comes from setWidth in showAtCenter instead.
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_appraise, null);

        QDUIButton btnAgree = mView.findViewById(R.id.btnAgree);
        TextView btnDisAgree = mView.findViewById(R.id.btnDisAgree);

        btnAgree.setOnClickListener(v -> onAgreeClick(v));
        btnDisAgree.setOnClickListener(v -> onDisagreeClick(v));
        // Close only notifies the listener, like the other two buttons, and leaves closing the
        // dialog to it.
        mView.findViewById(R.id.fClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(24701);
                if (listener != null) {
                    listener.onClose(AppraiseDialog.this);
                }
                AppClickTracker.trackView(view);
                AppMethodBeat.o(24701);
            }
        });

        View view = mView;
        AppMethodBeat.o(24524);
        return view;
    }

    private void onDisagreeClick(View view) {
        AppMethodBeat.i(24541);
        if (listener != null) {
            listener.onDisagree(this);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(24541);
    }

    private void onAgreeClick(View view) {
        AppMethodBeat.i(24545);
        if (listener != null) {
            listener.onAgree(this);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(24545);
    }

    public void setListener(AppraiseListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAtCenter() {
        AppMethodBeat.i(24534);
        super.showAtCenter();
        // Touching outside does not dismiss, so the dialog closes only through what the listener
        // does with the callbacks.
        touchDismiss(false);
        setGravity(Gravity.CENTER);
        // Fixed 290 dp width, converted to pixels for the current screen density.
        setWidth(DensityUtil.dpToPx(290.0f));
        setBackGroundStyle(1);
        setWindowAnimations(android.R.style.Animation_Dialog);
        // Displays with zero offsets once all the window settings above are in place.
        show(0, 0);
        AppMethodBeat.o(24534);
    }

    public interface AppraiseListener {
        /**
         * 同意评价时的回调
         */
        void onAgree(BaseDialog dialog);

        /**
         * 不同意评价时的回调
         */
        void onDisagree(BaseDialog dialog);

        void onClose(BaseDialog dialog);
    }

}
