/*
 * Fills one bookmark row from a QDBookMarkItem: an optional section header, then a layout chosen
 * by MarkType, then the description, chapter name and formatted creation time. Views are looked up
 * by id on every bind, so the holder keeps no state of its own. Each branch sets visibility both
 * ways, which undoes whatever a recycled row showed for an earlier item.
 */
package com.jaltelio.QDReader.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.extensions.LayoutContainer

class BookmarkViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bindBookmark(markItem: QDBookMarkItem, position: Int) {
        AppMethodBeat.i(31090)
        // Only IsTitle rows show the header, and its text is picked by MarkType: 1 selects one
        // string resource, any other value the other.
        if (markItem.IsTitle) {
            containerView.findViewById<LinearLayout>(ViewIds.llTitle).visibility = View.VISIBLE
            containerView.findViewById<TextView>(ViewIds.tvTitle).text = getStringById(if (markItem.MarkType == 1) R.string.cb4 else R.string.d4e)
        } else {
            containerView.findViewById<LinearLayout>(ViewIds.llTitle).visibility = View.GONE
        }

        // MarkType 1 hides the area text and shows the more icon and the divider. Every other type
        // shows the area prefixed with a spaced middle dot, hides the more icon and the
        // description, and drops the divider when IsCloudLast is set.
        if (markItem.MarkType == 1) {
            containerView.findViewById<TextView>(ViewIds.Area).visibility = View.GONE
            containerView.findViewById<ImageView>(ViewIds.ivMore).visibility = View.VISIBLE
            containerView.findViewById<LinearLayout>(ViewIds.llTimeArea).visibility = View.VISIBLE
            containerView.findViewById<TextView>(ViewIds.Desc).visibility = View.VISIBLE
            containerView.findViewById<View>(ViewIds.divideLine).visibility = View.VISIBLE
        } else {
            containerView.findViewById<TextView>(ViewIds.Area).visibility = View.VISIBLE
            containerView.findViewById<TextView>(ViewIds.Area).text = " · " + markItem.area
            containerView.findViewById<ImageView>(ViewIds.ivMore).visibility = View.GONE
            containerView.findViewById<LinearLayout>(ViewIds.llTimeArea).visibility = View.VISIBLE
            containerView.findViewById<TextView>(ViewIds.Desc).visibility = View.GONE
            containerView.findViewById<View>(ViewIds.divideLine).visibility = if (markItem.IsCloudLast) View.GONE else View.VISIBLE
        }

        // This check runs after the MarkType branch and overrides its description visibility: a
        // non-blank description is shown even for types other than 1, and a blank one is hidden
        // even for type 1.
        if (StringUtils2.isBlank(markItem.Description)) {
            containerView.findViewById<TextView>(ViewIds.Desc).visibility = View.GONE
        } else {
            // The regex "\\n" matches newline characters, so a multi-line description shows on one
            // line, e.g. "a\nb" becomes "a b".
            containerView.findViewById<TextView>(ViewIds.Desc).text = markItem.Description.replace("\\n".toRegex(), " ")
            containerView.findViewById<TextView>(ViewIds.Desc).visibility = View.VISIBLE
        }

        containerView.findViewById<TextView>(ViewIds.ChapterName).text = markItem.ChapterName
        containerView.findViewById<TextView>(ViewIds.Time).text = TimeUtil.formatTime(markItem.CreateTime)
        AppMethodBeat.o(31090)
    }
}
