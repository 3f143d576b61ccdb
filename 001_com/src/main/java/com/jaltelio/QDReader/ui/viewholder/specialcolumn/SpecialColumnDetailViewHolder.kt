/*
 * Binds the header of a special-column detail list: cover image, title, author name, a fixed
 * detail label, and a "more comments" button. One listener from the constructor is attached both
 * to the button and to the whole header layout. The button is visible only when the comment count
 * passed to bindDetail is positive.
 */
package com.jaltelio.QDReader.ui.viewholder.specialcolumn

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.repository.entity.SpecialColumnItem
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import kotlinx.android.extensions.LayoutContainer

/**
 * onMoreCommentClickListener is shared by two views, so a tap on the header and a tap on the
 * button are handled the same way.
 */
class SpecialColumnDetailViewHolder(
    override val containerView: View,
    private val onMoreCommentClickListener: View.OnClickListener
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    init {
        AppMethodBeat.i(31203)
        AppMethodBeat.o(31203)
    }

    fun bindDetail(detailEntity: SpecialColumnItem, commentCount: Long) {
        AppMethodBeat.i(31195)
        // Uses the first book id, or 0 when bookIds is null or empty.
        YWImageLoader.loadRoundImage(
            containerView.findViewById<ImageView>(ViewIds.mIvIcon),
            BookCoverUrls.getScreenCoverUrl(detailEntity.bookIds?.firstOrNull() ?: 0), 6, 0, 0,
            R.drawable.a8g,
            R.drawable.a8g
        )

        containerView.findViewById<TextView>(ViewIds.mTvTitle).text = detailEntity.title

        containerView.findViewById<MessageTextView>(ViewIds.mTvSubTitle).text = detailEntity.authorName

        containerView.findViewById<QDUIButton>(ViewIds.mTvDetail).setText(containerView.context.getString(R.string.dci))

        containerView.findViewById<QDUIButton>(ViewIds.mGetMoreCommentBtn).setOnClickListener(onMoreCommentClickListener)

        // The header stays clickable even when the button is hidden.
        containerView.findViewById<ConstraintLayout>(ViewIds.mHeaderLayout).setOnClickListener(onMoreCommentClickListener)

        // A zero or negative count hides the button. Each bind sets visibility both ways, so a
        // recycled holder does not keep stale state.
        if (commentCount > 0) {
            containerView.findViewById<QDUIButton>(ViewIds.mGetMoreCommentBtn).visibility = View.VISIBLE
        } else {
            containerView.findViewById<QDUIButton>(ViewIds.mGetMoreCommentBtn).visibility = View.GONE
        }
        AppMethodBeat.o(31195)
    }

}
