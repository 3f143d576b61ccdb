/*
 * Shows a row with a skip button whose label and row click target depend on type. Type 0 opens
 * QDRecomSquareActivity and type 1 opens SpecialColumnSquareActivity, both for a result, while
 * type 2 opens MyPublishCollectionActivity. Type 3 shares type 2's label, but its row click is
 * only tracked. Callers can also give the button its own listener and replace its text.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.ui.activity.MyPublishCollectionActivity;
import com.jaltelio.QDReader.ui.activity.QDRecomSquareActivity;
import com.jaltelio.QDReader.ui.activity.SpecialColumnSquareActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SkipViewHolder extends BaseViewHolder {
    private TextView skipButton;
    public View layoutRoot;

    public SkipViewHolder(View itemView, int type) {
        super(itemView);
        AppMethodBeat.i(16503);
        // The row click casts this context to Activity, so types 0 and 1 need the view to be
        // inflated with an Activity context.
        final Context context = mView.getContext();
        layoutRoot = mView.findViewById(R.id.layoutRoot);
        skipButton = mView.findViewById(R.id.btnSkip);
        skipButton.setVisibility(View.VISIBLE);
        if (type == 0) {
            skipButton.setText(itemView.getContext().getString(R.string.c_u));
        } else if (type == 1) {
            skipButton.setText(itemView.getContext().getString(R.string.dcd));
        } else if (type == 2 || type == 3) {
            skipButton.setText(itemView.getContext().getString(R.string.c48));
        }

        layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(16362);
                if (type == 0) {
                    // The result returns to the hosting Activity with request code 1014 here and
                    // 1029 for type 1.
                    Intent intent = new Intent(context, QDRecomSquareActivity.class);
                    ((Activity)context).startActivityForResult(intent, 1014);
                } else if (type == 1) {
                    Intent intent = new Intent(context, SpecialColumnSquareActivity.class);
                    intent.putExtra("type", 0);
                    ((Activity)context).startActivityForResult(intent, 1029);
                } else if (type == 2) {
                    MyPublishCollectionActivity.start(context, 5);
                }
                AppClickTracker.trackView(v);
                AppMethodBeat.o(16362);
            }
        });
        AppMethodBeat.o(16503);
    }

    /**
     * Sets a listener on the button only; taps elsewhere in the row still reach the listener set
     * in the constructor.
     */
    public void setSkipClickListener(View.OnClickListener onClickListener) {
        AppMethodBeat.i(16506);
        skipButton.setOnClickListener(onClickListener);
        AppMethodBeat.o(16506);
    }

    public void setSkipText(String text) {
        AppMethodBeat.i(16522);
        // Null or empty text is ignored and the current label stays.
        if (text != null && text.length() > 0 && skipButton != null) {
            skipButton.setText(text);
        }
        AppMethodBeat.o(16522);
    }

}
