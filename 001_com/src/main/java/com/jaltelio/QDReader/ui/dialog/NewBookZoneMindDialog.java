/*
 * Shows a centered 260 dp notice whose confirm and close buttons both just dismiss it; tapping
 * outside also dismisses it. getView inflates the layout and registers this class as the click
 * listener for both buttons, and showAtCenter sets the window options before showing.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class NewBookZoneMindDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Assigned in getView and null until the view is built.
     */
    TextView confirmButton;
    ImageView closeButton;

    public NewBookZoneMindDialog(Context context) {
        super(context);
    }

    @Override
    protected View getView() {
        AppMethodBeat.i(24131);
        mView = mInflater.inflate(R.layout.new_book_zone_mind_dialog_layout, null);

        confirmButton = mView.findViewById(R.id.i_know);
        closeButton = mView.findViewById(R.id.close);

        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        View view = mView;
        AppMethodBeat.o(24131);
        return view;
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(24136);
        // Both buttons share this handler with no id check, so either tap dismisses the dialog
        // before the click is tracked.
        dismiss();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(24136);
    }

    @Override
    public void showAtCenter() {
        AppMethodBeat.i(24120);
        touchDismiss(true);
        setGravity(Gravity.CENTER);
        setWidth(DensityUtil.dpToPx(260.0f));
        setBackGroundStyle(1);
        setWindowAnimations(android.R.style.Animation_Dialog);
        show(0, 0);
        AppMethodBeat.o(24120);
    }
}
