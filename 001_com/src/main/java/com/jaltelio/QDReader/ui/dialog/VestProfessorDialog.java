/*
 * Shows a dialog built from a VestProfessorBean, with its title, message and both button labels
 * taken from the bean when the view is built. Confirm notifies the listener and then dismisses.
 * Know-more only notifies, so the listener decides whether the dialog stays open. Both callbacks
 * receive the dialog and the clicked view.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.jaltelio.QDReader.repository.entity.chaptercomment.VestProfessorBean;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class VestProfessorDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Read in getView, so it must be set before the view is built.
     */
    private VestProfessorBean vestBean;
    private VestListener listener;
    private QDUIButton knowMoreButton;
    private QDUIButton confirmButton;

    public VestProfessorDialog(Context context, VestListener listener, VestProfessorBean bean) {
        super(context);
        AppMethodBeat.i(24003);
        this.listener = listener;
        this.vestBean = bean;
        setTransparent(true);
        AppMethodBeat.o(24003);
    }

    @Override
    protected View getView() {
        AppMethodBeat.i(24019);
        View view = mInflater.inflate(R.layout.dialog_chapter_vest, null);
        ((TextView) view.findViewById(R.id.title)).setText(vestBean.getTitle());
        ((TextView) view.findViewById(R.id.message)).setText(vestBean.getContent());
        this.knowMoreButton = view.findViewById(R.id.btnKnowMore);
        this.knowMoreButton.setText(vestBean.getLeftBtnDesc());
        this.confirmButton = view.findViewById(R.id.btnIkonw);
        this.confirmButton.setText(vestBean.getRightBtnDesc());

        knowMoreButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        AppMethodBeat.o(24019);
        return view;
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(24045);
        switch (v.getId()) {
            case R.id.btnIkonw:
                if (this.listener != null) {
                    listener.onConfirm(this, v);
                }
                // Dismisses whether or not a listener was given.
                this.dismiss();
                break;
            case R.id.btnKnowMore:
                if (this.listener != null) {
                    listener.onKnowMore(this, v);
                }
                // Know-more does not dismiss; the dialog stays visible unless the listener closes
                // it.
                break;
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(24045);
    }

    @Override
    public void showAtCenter() {
        AppMethodBeat.i(24032);
        this.touchDismiss(false);
        setGravity(Gravity.CENTER);
        setWidth(DensityUtil.dpToPx(290.0F));
        setBackGroundStyle(1);
        setWindowAnimations(android.R.style.Animation_Dialog);
        show(0, 0);
        AppMethodBeat.o(24032);
    }

    /**
     * Passing the dialog lets an implementation dismiss it from onKnowMore, which does not dismiss
     * on its own.
     */
    public interface VestListener {
        void onKnowMore(BaseDialog dialog, View v);

        void onConfirm(BaseDialog dialog, View v);
    }
}
