/*
 * Fills a chapter-comment circle header row from a ChapterCommentCircleInfo. It sets the book
 * cover, post and discussion counts (each hidden when not positive), the circle name, a gift icon
 * and up to three user avatars. It also attaches a click that opens the book's circle post tab.
 * Views are looked up by id on containerView on every bind, and nothing but the click listener
 * outlives a bind. Avatars are hidden before the user list is walked, so a recycled holder never
 * keeps faces from an earlier bind.
 */
package com.jaltelio.QDReader.ui.adapter.reader

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.BookCoverUrls
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.repository.entity.chaptercomment.ChapterCommentCircleInfo
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue
import com.jaltelio.QDReader.util.NavigationHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import kotlinx.android.extensions.LayoutContainer

class CommentCircleHeaderViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {
    fun bindData(circleInfo: ChapterCommentCircleInfo) {
        AppMethodBeat.i(30537)
        // The cover comes from the book id. The same drawable serves as both placeholder and error
        // image.
        YWImageLoader.loadImage(
            containerView.findViewById(ViewIds.mIvBookCover),
            BookCoverUrls.getSmallCoverUrl(circleInfo.bookID),
            R.drawable.a8g,
            R.drawable.a8g
        )
        // Zero or negative counts hide the view. A positive count is formatted by
        // NumberFormatter.formatChinese and followed by a suffix string resource.
        if (circleInfo.postCount > 0) {
            containerView.findViewById<TextView>(ViewIds.mTvCount).text = "${NumberFormatter.formatChinese(circleInfo.postCount)}${containerView.context.getString(R.string.cgm)}"
            containerView.findViewById<TextView>(ViewIds.mTvCount).visibility = View.VISIBLE
        } else {
            containerView.findViewById<TextView>(ViewIds.mTvCount).visibility = View.GONE
        }
        // The formatted count is inserted into a format string resource rather than concatenated.
        if (circleInfo.discussCount > 0) {
            containerView.findViewById<TextView>(ViewIds.mTvDiscussCount).text =
                String.format(
                    containerView.context.getString(R.string.cbt),
                    NumberFormatter.formatChinese(circleInfo.discussCount)
                )
            containerView.findViewById<TextView>(ViewIds.mTvDiscussCount).visibility = View.VISIBLE
        } else {
            containerView.findViewById<TextView>(ViewIds.mTvDiscussCount).visibility = View.GONE
        }
        containerView.findViewById<TextView>(ViewIds.mTvCircleName).text = circleInfo.bookName + containerView.context.getString(R.string.c__)
        // Only a value of exactly 1 shows the gift. Any other value hides it.
        containerView.findViewById<ImageView>(ViewIds.gift).visibility = if (circleInfo.obtainTodayWalFareInfo == 1) View.VISIBLE else View.GONE
        // All three avatar slots start hidden. The loop below re-shows only the slots that have a
        // user, so rebinding with fewer users clears the extra slots.
        containerView.findViewById<ImageView>(ViewIds.mIvUserHead1).visibility = View.GONE
        containerView.findViewById<ImageView>(ViewIds.mIvUserHead2).visibility = View.GONE
        containerView.findViewById<ImageView>(ViewIds.mIvUserHead3).visibility = View.GONE
        // The listener is replaced on each bind and captures this bind's circleInfo. It always
        // opens the book-circle type with the TEXT book type and 0L as the first id, then records
        // the click with AppClickTracker.
        containerView.findViewById<ConstraintLayout>(ViewIds.container).setOnClickListener {
            AppMethodBeat.i(30520)
            val bookType = QDBookType.TEXT.value
            NavigationHelper.openCirclePostTab(
                containerView.context,
                0L,
                CircleStaticValue.TYPE_BOOK_CIRCLE,
                circleInfo.bookID,
                bookType
            )
            AppClickTracker.trackView(it)
            AppMethodBeat.o(30520)
        }

        val userList = circleInfo.userList

        // A null list leaves all avatars hidden. index + 1 selects the slot, and entries after the
        // third are ignored. For example, 5 users fill slots 1 to 3, while 2 users leave slot 3
        // hidden.
        userList?.forEachIndexed { index, chapterCommentUserInfo ->

            when (index + 1) {
                1 -> {
                    // Each avatar is circle-cropped, with one drawable used as both placeholder
                    // and error image.
                    YWImageLoader.loadCircleCrop(
                        containerView.findViewById(ViewIds.mIvUserHead1),
                        chapterCommentUserInfo.userHeadIcon,
                        R.drawable.alv,
                        R.drawable.alv
                    )
                    containerView.findViewById<ImageView>(ViewIds.mIvUserHead1).visibility = View.VISIBLE
                }
                2 -> {
                    YWImageLoader.loadCircleCrop(
                        containerView.findViewById(ViewIds.mIvUserHead2),
                        chapterCommentUserInfo.userHeadIcon,
                        R.drawable.alv,
                        R.drawable.alv
                    )
                    containerView.findViewById<ImageView>(ViewIds.mIvUserHead2).visibility = View.VISIBLE
                }
                3 -> {
                    YWImageLoader.loadCircleCrop(
                        containerView.findViewById(ViewIds.mIvUserHead3),
                        chapterCommentUserInfo.userHeadIcon,
                        R.drawable.alv,
                        R.drawable.alv
                    )
                    containerView.findViewById<ImageView>(ViewIds.mIvUserHead3).visibility = View.VISIBLE
                }
            }
        }
        AppMethodBeat.o(30537)
    }
}
