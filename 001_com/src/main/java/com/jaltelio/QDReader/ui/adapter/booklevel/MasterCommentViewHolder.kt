/*
 * Binds a master-comment card. It loads the book cover asynchronously into a rotating image view,
 * then sets the book name, a description led by an inline icon, the user name and the user tag.
 * boundCoverUrl records which cover this holder currently expects. The load callback compares
 * against it, so a result for an earlier binding that arrives after recycling is dropped. A null
 * comment leaves every view as it was.
 */
package com.jaltelio.QDReader.ui.adapter.booklevel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.repository.entity.booklevel.MasterComment
import com.jaltelio.QDReader.ui.span.ContextImageSpan
import com.jaltelio.QDReader.ui.view.RotateImageView
import com.qd.ui.component.util.BookCoverUrls
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener
import kotlinx.android.extensions.LayoutContainer

class MasterCommentViewHolder(
    override val containerView: View,
    private val onItemClickListener: (MasterComment) -> Unit
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * Null until the first bind. It is compared by equality with the URL built for each new model.
     */
    private var boundCoverUrl: Any? = null


    fun bindComment(comment: MasterComment?) {

        comment?.let { model ->


            val coverUrl = BookCoverUrls.getCoverUrl(model.bookId)
            // Only another book's cover is cleared; a rebind of the same book keeps it shown.
            if (boundCoverUrl != coverUrl) {
                // This is updated before the request starts so that the success callback below can
                // tell whether it is still current.
                boundCoverUrl = coverUrl
                containerView.findViewById<RotateImageView>(ViewIds.mRotateIvCover).setBitmap(null)
                containerView.findViewById<View>(ViewIds.mShadowView).visibility = View.GONE
            }
            // A request is issued on every bind, including a rebind of the same book whose cover
            // is already shown.
            YWImageLoader.getBitmapAsync(containerView.context, coverUrl,
                object : ImageLoadListener {
                override fun onSuccess(bitmap: Bitmap?) {
                    // This drops stale callbacks. If the holder is rebound from book A to book B
                    // while A's cover is loading, A's bitmap arrives with coverUrl A, which no
                    // longer matches boundCoverUrl B, so it is ignored.
                    if (boundCoverUrl != coverUrl) return
                    containerView.findViewById<RotateImageView>(ViewIds.mRotateIvCover).setBitmap(bitmap)
                    containerView.findViewById<View>(ViewIds.mShadowView).visibility = View.VISIBLE
                }

                // On failure a new book's cover and shadow stay cleared.
                override fun onFail(message: String?) {

                }
            })

            containerView.findViewById<TextView>(ViewIds.tvRecBookName).text = model.bookName

            // The leading space is replaced by the icon span below
            val spannableString = SpannableString(" ${model.description}")

            // The icon bitmap is decoded from resources again on every bind.
            val img = BitmapFactory.decodeResource(containerView.context.resources, R.drawable.ats)
            // The span range 0 to 1 covers exactly the one leading space, so the icon replaces
            // that character and the description text starts right after it.
            spannableString.setSpan(ContextImageSpan(containerView.context, img), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            containerView.findViewById<TextView>(ViewIds.tvRecDesc).text = spannableString

            containerView.findViewById<TextView>(ViewIds.tvRecUserName).text = model.userName
            containerView.findViewById<TextView>(ViewIds.tvRecUserTag).text = model.userTag

            // The click is attached to the inner comment layout rather than itemView, so only taps
            // on that layout report the model.
            containerView.findViewById<RelativeLayout>(ViewIds.layoutMasterComment).setOnClickListener { onItemClickListener(model) }
        }
    }
}
