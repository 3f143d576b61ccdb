/*
 * Holds the reading-preference entry card. The constructor styles the title and tag, mirrors the
 * character image and routes taps on the entrance label to the supplied listener.
 * updateEntranceText switches the label between two strings according to isSettingSuccessful.
 */
package com.jaltelio.QDReader.ui.viewholder.readingpref;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.framework.widget.recyclerview.SimpleViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ReadingPrefViewHolder extends SimpleViewHolder {

    public ReadingPrefViewHolder(View itemView, OnReadingPrefClickListener listener) {
        super(itemView);
        AppMethodBeat.i(16496);
        FontHelper.applyTypeface( (TextView) itemView.findViewById(R.id.tvTitle), 1);
        FontHelper.applyTypeface( (TextView) itemView.findViewById(R.id.tvTag), 1);

        ImageView ivGirl = itemView.findViewById(R.id.ivQDGirl);
        // scaleX -1 flips the image horizontally, and scaleY 1 keeps its vertical scale unchanged.
        ivGirl.setScaleX(-1);
        ivGirl.setScaleY(1);

        // These fields are declared below the constructor, but as instance fields they are already
        // usable here.
        tvEntrance = itemView.findViewById(R.id.tvEntrance);
        this.mListener = listener;

        tvEntrance.setOnClickListener(v -> onEntranceClick(v));
        AppMethodBeat.o(16496);
    }

    private OnReadingPrefClickListener mListener;
    private TextView tvEntrance;

    public void updateEntranceText(boolean isSettingSuccessful) {
        AppMethodBeat.i(16502);
        tvEntrance.setText(getString(isSettingSuccessful ? R.string.cv_ : R.string.c8o));
        AppMethodBeat.o(16502);
    }

    private String getString(int textId) {
        AppMethodBeat.i(16508);
        // Falls back to an empty string when itemView is null.
        String text = itemView == null ? "" : itemView.getContext().getString(textId);
        AppMethodBeat.o(16508);
        return text;
    }

    private void onEntranceClick(View view) {
        AppMethodBeat.i(16518);
        // With no listener, a tap only records the click.
        if (mListener != null) {
            mListener.onClickReadingPrefEntrance(view);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(16518);
    }

    public interface OnReadingPrefClickListener {
        void onClickReadingPrefEntrance(View view);
    }

}
