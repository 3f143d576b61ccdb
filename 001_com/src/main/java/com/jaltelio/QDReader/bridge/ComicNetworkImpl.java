/*
 * Adapts comic text styling to the shared span utilities. buildStyledText converts a dp size to
 * pixels before creating the fn spannable. toPlainText strips fn tags from a sequence that may be
 * null.
 */
package com.jaltelio.QDReader.bridge;

import android.content.Context;
import android.text.SpannableString;

import androidx.annotation.Nullable;

import com.qd.ui.component.util.SpanTextUtils;
import com.jaltelio.QDReader.comicbridge.api.ComicNetwork;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.display.DensityUtils;

public class ComicNetworkImpl implements ComicNetwork {
    @Override
    public CharSequence buildStyledText(Context context, CharSequence charSequence, int i) {
        AppMethodBeat.i(8618);
        SpannableString createFnSpannable = SpanTextUtils.createFnSpannable(context, charSequence, DensityUtils.dpToPx(i));
        AppMethodBeat.o(8618);
        return createFnSpannable;
    }

    @Override
    public String toPlainText(@Nullable CharSequence charSequence) {
        AppMethodBeat.i(8620);
        String stripFnTags = SpanTextUtils.stripFnTags(charSequence);
        AppMethodBeat.o(8620);
        return stripFnTags;
    }
}
