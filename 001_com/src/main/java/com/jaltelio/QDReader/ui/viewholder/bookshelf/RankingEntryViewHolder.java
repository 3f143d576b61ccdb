/*
 * Shows an entry row whose single text view, after bindView gives it a thin red round border,
 * opens the ranking screen when it is tapped.
 */
package com.jaltelio.QDReader.ui.viewholder.bookshelf;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.ui.activity.RankingActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class RankingEntryViewHolder extends BaseBookShelfViewHolder implements View.OnClickListener {
    private TextView browserView;

    public RankingEntryViewHolder(View view, Context context) {
        super(view, context);
        AppMethodBeat.i(15331);
        this.browserView = (TextView) view.findViewById(R.id.tvBrowser);
        AppMethodBeat.o(15331);
    }

    /**
     * The tap only works after bindView, since this is where the click listener is attached.
     */
    public void bindView() {
        AppMethodBeat.i(15339);
        RoundDrawable roundDrawable = new RoundDrawable();
        roundDrawable.setBorder(1, ColorStateList.valueOf(Color.parseColor("#ED424B")));
        this.browserView.setBackgroundDrawable(roundDrawable);
        this.browserView.setOnClickListener(this);
        AppMethodBeat.o(15339);
    }

    public void onClick(View view) {
        AppMethodBeat.i(15334);
        if (view.getId() == R.id.tvBrowser) {
            // Passes fixed arguments to RankingActivity.start, with an empty string and -1 as the
            // last value.
            RankingActivity.start(this.context, "", 11, 1, -1L);
        }
        // Every click is tracked, whichever view id it came from.
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15334);
    }
}
