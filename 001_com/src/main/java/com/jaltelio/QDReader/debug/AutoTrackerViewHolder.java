/*
 * Holds the four text views of one event row, looked up once when the row is inflated, so
 * onBindViewHolder can set index, page name, time and type without searching the view tree again.
 */
package com.jaltelio.QDReader.debug;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

class AutoTrackerViewHolder extends RecyclerView.ViewHolder {
    TextView indexText;
    TextView pageNameText;
    TextView timeText;
    TextView eventTypeText;

    public AutoTrackerViewHolder(@NonNull View itemView) {
        super(itemView);
        AppMethodBeat.i(90);
        indexText = (TextView) itemView.findViewById(R.id.idxNum);
        pageNameText = (TextView) itemView.findViewById(R.id.pageName);
        timeText = (TextView) itemView.findViewById(R.id.time);
        eventTypeText = (TextView) itemView.findViewById(R.id.eventType);
        AppMethodBeat.o(90);
    }
}
