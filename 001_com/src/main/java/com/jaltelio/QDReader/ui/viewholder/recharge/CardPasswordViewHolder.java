/*
 * Wraps a recharge row laid out with card number and password EditTexts; the holder has no fields
 * or bind method, so callers reach those inputs through itemView.
 */
package com.jaltelio.QDReader.ui.viewholder.recharge;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class CardPasswordViewHolder extends RecyclerView.ViewHolder {
    public CardPasswordViewHolder(View view) {
        super(view);
        AppMethodBeat.i(16781);
        EditText editText = (EditText) view.findViewById(R.id.cardNumEdit);
        EditText editText2 = (EditText) view.findViewById(R.id.passWordEdit);
        AppMethodBeat.o(16781);
    }
}
