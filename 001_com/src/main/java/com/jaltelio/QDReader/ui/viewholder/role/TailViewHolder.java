/*
 * Holds one trailing text view and sets its text on request.
 */
package com.jaltelio.QDReader.ui.viewholder.role;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class TailViewHolder extends RecyclerView.ViewHolder {
    private TextView tailView;

    public TailViewHolder(View view) {
        super(view);
        AppMethodBeat.i(16814);
        this.tailView = (TextView) view.findViewById(R.id.tv_tail);
        AppMethodBeat.o(16814);
    }

    /**
     * Sets the text exactly as given; no formatting is applied.
     */
    public void setTailText(String text) {
        AppMethodBeat.i(16820);
        this.tailView.setText(text);
        AppMethodBeat.o(16820);
    }
}
