/*
 * Shows one of two go-to-circle entries, chosen once in the constructor: the book-circle view when
 * isBookCircle is true, the other layout otherwise, never both. rootView keeps the whole row for
 * the host.
 */
package com.jaltelio.QDReader.ui.viewholder.chaptercomment.list;

import android.view.View;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class GotoCircleViewHolder extends BaseCommentViewHolder {
    public View rootView;

    public GotoCircleViewHolder(View view, boolean isBookCircle) {
        super(view);
        AppMethodBeat.i(15828);
        this.rootView = view;
        View gotoBookCircle = view.findViewById(R.id.gotoBookCircle);
        View layoutGotoCircle = view.findViewById(R.id.layoutGotoCircle);
        gotoBookCircle.setVisibility(isBookCircle ? View.VISIBLE : View.GONE);
        layoutGotoCircle.setVisibility(isBookCircle ? View.GONE : View.VISIBLE);
        AppMethodBeat.o(15828);
    }

}
