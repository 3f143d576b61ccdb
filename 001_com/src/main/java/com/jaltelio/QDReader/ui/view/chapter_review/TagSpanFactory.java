/*
 * Builds styled text for chapter review items in three forms: a tag appended after the content, a
 * tag on its own, or a tag placed before the content as an at-style link span. The two tag
 * builders pass the same styling arguments to TagSpanUtil, so both kinds of tag look alike.
 */
package com.jaltelio.QDReader.ui.view.chapter_review;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.util.TagSpanUtil;
import com.jaltelio.richtext.util.RichTextLinkFactory;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class TagSpanFactory {
    public SpannableString buildTagSpan(Context context, String content, String tag) {
        AppMethodBeat.i(11482);
        // Keep these arguments in step with buildTagOnlySpan. The same colour is passed twice, and
        // the three trailing sizes are converted from dp.
        SpannableString tagSpan = TagSpanUtil.getAppendTagSpanSpannableString(content, tag, true,
                DensityUtil.dpToPx(10), ContextCompat.getColor(context, R.color.zm),
                false, 0, 1, ContextCompat.getColor(context, R.color.zm),
                DensityUtil.dpToPx(4), DensityUtil.dpToPx(4), DensityUtil.dpToPx(2));
        AppMethodBeat.o(11482);
        return tagSpan;
    }

    public SpannableString buildPrefixSpan(Context context, String content, String tag) {
        AppMethodBeat.i(11505);
        // The text is the tag, one space, then the content, and only the tag is spanned. Example:
        // tag "#a" and content "hi" give "#a hi" with the span covering 0 to 2. A null tag throws
        // here.
        StringBuilder builder = new StringBuilder(tag).append(" ").append(content);
        SpannableString spannableString = new SpannableString(builder);
        spannableString.setSpan(RichTextLinkFactory.createSimpleAtSpan(context, tag, true, true), 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AppMethodBeat.o(11505);
        return spannableString;
    }

    public SpannableString buildTagOnlySpan(Context context, String tag) {
        AppMethodBeat.i(11493);
        SpannableString spl = TagSpanUtil.drawOnlySpanTag(tag,
                DensityUtil.dpToPx(10), ContextCompat.getColor(context, R.color.zm),
                false, 0, 1, ContextCompat.getColor(context, R.color.zm),
                DensityUtil.dpToPx(4), DensityUtil.dpToPx(4), DensityUtil.dpToPx(2));
        AppMethodBeat.o(11493);
        return spl;
    }
}
