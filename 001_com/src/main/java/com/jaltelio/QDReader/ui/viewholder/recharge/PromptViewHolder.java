/*
 * Shows a single prompt line whose text comes from a TitleSection; the TextView is found once and
 * reused on every bind.
 */
package com.jaltelio.QDReader.ui.viewholder.recharge;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.entity.a.TitleSection;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class PromptViewHolder extends RecyclerView.ViewHolder {
    private TextView promptText;

    public PromptViewHolder(View view) {
        super(view);
        AppMethodBeat.i(16788);
        this.promptText = (TextView) view.findViewById(R.id.text_prompt);
        AppMethodBeat.o(16788);
    }

    public void bind(TitleSection titleSection) {
        AppMethodBeat.i(16791);
        // Each bind overwrites the text, so a reused holder never keeps the prompt from an earlier
        // section.
        this.promptText.setText(titleSection.getText());
        AppMethodBeat.o(16791);
    }
}
