/*
 * Builds holders around a plain View that does no drawing. The constructor is private, so create
 * is the only way to obtain one.
 */
package com.jaltelio.QDReader.ui.viewholder.recharge;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    private PlaceholderViewHolder(View view) {
        super(view);
    }

    public static PlaceholderViewHolder create(Context context) {
        AppMethodBeat.i(16767);
        // Empty view that draws nothing
        View view = new View(context);
        // setWillNotDraw(true) lets the framework skip onDraw for this view.
        view.setWillNotDraw(true);
        PlaceholderViewHolder placeholderViewHolder = new PlaceholderViewHolder(view);
        AppMethodBeat.o(16767);
        return placeholderViewHolder;
    }
}
