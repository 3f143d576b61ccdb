/*
 * Shows a header row whose message text is chosen by type, with a go-to link. Types 0 to 7 each
 * get their own string; type 7 also hides the link, and other values keep the layout's text. Only
 * types 0 and 1 navigate, starting QDRecomSquareActivity or SpecialColumnSquareActivity for a
 * result. Clicks on other types are only tracked.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.ui.activity.QDRecomSquareActivity;
import com.jaltelio.QDReader.ui.activity.SpecialColumnSquareActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 入口
 */

public class SquareEntryViewHolder extends BaseViewHolder {
    public SquareEntryViewHolder(View itemView, int type) {
        super(itemView);
        AppMethodBeat.i(15228);
        // This context is cast to Activity on click, so types 0 and 1 need an Activity context.
        final Context context = itemView.getContext();
        TextView tvIcon = itemView.findViewById(R.id.tvIconAndMessage);
        TextView tvGoto = itemView.findViewById(R.id.tvGoTo);
        tvIcon.setVisibility(View.VISIBLE);
        if (type == 0) {
            tvIcon.setText(itemView.getContext().getString(R.string.c9h));
        } else if (type == 1) {
            tvIcon.setText(itemView.getContext().getString(R.string.bfw));
        } else if (type == 2) {
            tvIcon.setText(itemView.getContext().getString(R.string.ah_));
        } else if (type == 3) {
            tvIcon.setText(itemView.getContext().getString(R.string.d9m));
        } else if (type == 4) {
            tvIcon.setText(itemView.getContext().getString(R.string.d_9));
        } else if (type == 5) {
            tvIcon.setText(itemView.getContext().getString(R.string.d_1));
        } else if (type == 6) {
            tvIcon.setText(itemView.getContext().getString(R.string.d_2));
        } else if (type == 7) {
            tvIcon.setText(itemView.getContext().getString(R.string.ccu));
            tvGoto.setVisibility(View.GONE);
        }
        tvGoto.setOnClickListener(v -> {
            AppMethodBeat.i(15239);
            if (type == 0) {
                // Request code 1014 here and 1029 for type 1 let the Activity tell the two results
                // apart in onActivityResult.
                Intent intent = new Intent(context, QDRecomSquareActivity.class);
                ((Activity)context).startActivityForResult(intent, 1014);
            } else if (type == 1) {
                Intent intent = new Intent(context, SpecialColumnSquareActivity.class);
                intent.putExtra("type", 0);
                ((Activity)context).startActivityForResult(intent, 1029);
            }
            AppClickTracker.trackView(v);
            AppMethodBeat.o(15239);
        });
        AppMethodBeat.o(15228);
    }
}
