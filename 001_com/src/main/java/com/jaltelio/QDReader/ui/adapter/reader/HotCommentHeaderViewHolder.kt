/*
 * Shows the hot comment list header: the total count turned into text, with a string resource
 * appended directly after the number, such as 120 followed by that resource's text.
 */
package com.jaltelio.QDReader.ui.adapter.reader

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_reader_hot_comment_header.*

class HotCommentHeaderViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bindTotalCount(totalCount: Long) {
        mTvTotalCount.text = totalCount.toString() + containerView.context.resources.getString(R.string.cgk)
    }
}
