/*
 * Shortens the book title to what the name view actually shows and appends a tag icon after it. It
 * stores the shortened title back into titleRef and does nothing until the view has a layout.
 */
package com.jaltelio.QDReader.ui.activity

import android.text.Spannable
import android.text.SpannableString
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.util.DensityUtils
import kotlin.jvm.internal.Ref

internal class EllipsizeTitleRunnable(
    private val titleRef: Ref.ObjectRef<String>,
    private val activity: QDBookDetailActivity,
    isFirstLoad: Boolean
) : Runnable {

    override fun run() {
        AppMethodBeat.i(33257);
        //缩短书名
        if (activity.findViewById<TextView>(ViewIds.tvBookName).layout != null) {
            // Only the last line is checked, and getEllipsisCount gives how many characters were
            // cut there.
            val count = activity.findViewById<TextView>(ViewIds.tvBookName).layout.getEllipsisCount(
                activity.findViewById<TextView>(ViewIds.tvBookName).lineCount - 1
            )
            if (count > 0) {
                // Example: a 20-character title with 5 cut characters becomes its first 15
                // characters plus an ellipsis.
                val title = titleRef.element.substring(0, titleRef.element.length - count)
                titleRef.element = "$title\u2026"
            }

            // The trailing space is a placeholder that the image span covers, so the icon follows
            // the title directly.
            val spannableString = SpannableString("${titleRef.element} ");
            val drawable = ContextCompat.getDrawable(activity, R.drawable.ic_book_name_tag)
            // If the drawable cannot be loaded, the title is set with the plain trailing space and
            // no icon.
            drawable?.let {
                // setBounds设置了效果图的大小
                it.setBounds(
                    0,
                    0,
                    DensityUtils.dpToPx(24),
                    DensityUtils.dpToPx(24)
                );
                val span: VerticalCenterImageSpan = VerticalCenterImageSpan(it, it);
                spannableString.setSpan(
                    span,
                    spannableString.length - 1,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            activity.findViewById<TextView>(ViewIds.tvBookName).text = spannableString;
        }
        AppMethodBeat.o(33257);
    }
}
