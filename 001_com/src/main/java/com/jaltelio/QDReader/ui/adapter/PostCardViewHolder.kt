/*
 * Holds the views of a post card row, each looked up once by id when the holder is built, so
 * binding code reads fields instead of searching the view tree. Every field is nullable, so the
 * holder accepts a layout that lacks some of these ids, and callers must check for null.
 * clearImagesForType cancels Glide requests on the image views that a given card type uses.
 */
package com.jaltelio.QDReader.ui.adapter

import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.qd.ui.component.widget.QDUIAspectRatioImageView
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

class PostCardViewHolder(containerView: View) :
    RecyclerView.ViewHolder(containerView) {

    /**
     * Opens the construction trace. Kotlin runs init blocks and property initializers in
     * declaration order, so this call runs before any findViewById below.
     */
    init {
        AppMethodBeat.i(30709);
    }

    /**
     * This field and every lookup below is null when the inflated layout has no view with that id.
     */
    val topIconB: ImageView? = containerView.findViewById<ImageView>(R.id.topIconB)

    val topIcon: ImageView? = containerView.findViewById<ImageView>(R.id.topIcon)

    val ivDisgustA: ImageView? = containerView.findViewById<ImageView>(R.id.ivDisgustA)

    /**
     * This is the only view cleared for type 5.
     */
    val ivBackground: QDUIAspectRatioImageView? = containerView.findViewById<QDUIAspectRatioImageView>(R.id.ivBackground)

    val bgView: ImageView? = containerView.findViewById<ImageView>(R.id.bgView)

    val centerBookCover: ImageView? = containerView.findViewById<ImageView>(R.id.centerBookCover)

    val leftBookCover: ImageView? = containerView.findViewById<ImageView>(R.id.leftBookCover)

    val rightBookCover: ImageView? = containerView.findViewById<ImageView>(R.id.rightBookCover)

    val topLayoutB: RelativeLayout? = containerView.findViewById<RelativeLayout>(R.id.topLayoutB)

    val userContainer: View? = containerView.findViewById<View>(R.id.userContainer)

    val bgMask: View? = containerView.findViewById<View>(R.id.bgMask)

    val subtitleView: TextView? = containerView.findViewById<TextView>(R.id.tvSubtitle)

    val postTitleView: TextView? = containerView.findViewById<TextView>(R.id.tvPostTitle)

    val topTextView: TextView? = containerView.findViewById<TextView>(R.id.topTxv)
    /**
     * The B variants sit alongside the plain views; among them only topIconB is cleared, and only
     * for type 6.
     */
    val topTextViewB: TextView? = containerView.findViewById<TextView>(R.id.topTxvB)

    val linkView: TextView? = containerView.findViewById<TextView>(R.id.tvLink)

    val titleView: MessageTextView? = containerView.findViewById<MessageTextView>(R.id.tvTitle)

    val linkContainer: LinearLayout? = containerView.findViewById<LinearLayout>(R.id.linkContainer)

    val disgustView: ImageView? = containerView.findViewById<ImageView>(R.id.ivDisgust)

    val playView: ImageView? = containerView.findViewById<ImageView>(R.id.imgPlay)

    val ivBg: ImageView? = containerView.findViewById<ImageView>(R.id.ivBg)

    val bgImage1: ImageView? = containerView.findViewById<ImageView>(R.id.ivBg1)

    val disgustViewB: ImageView? = containerView.findViewById<ImageView>(R.id.ivDisgustB)

    val postContentView: MessageTextView? = containerView.findViewById<MessageTextView>(R.id.tvPostContent)

    val postContentViewB: MessageTextView? = containerView.findViewById<MessageTextView>(R.id.tvPostContentB)

    val tagContainer: QDUIRoundLinearLayout? = containerView.findViewById<QDUIRoundLinearLayout>(R.id.tagContainer)

    val tagContainerB: QDUIRoundLinearLayout? = containerView.findViewById<QDUIRoundLinearLayout>(R.id.tagContainerB)

    val divideLayout: QDUIRoundFrameLayout? = containerView.findViewById<QDUIRoundFrameLayout>(R.id.layoutDivide)

    val bookListLayout: ConstraintLayout? = containerView.findViewById<ConstraintLayout>(R.id.bookListLayout)

    val topLayout: RelativeLayout? = containerView.findViewById<RelativeLayout>(R.id.topLayout)

    val userHeadView: ImageView? = containerView.findViewById<ImageView>(R.id.ivUserHead)

    val likeView: ImageView? = containerView.findViewById<ImageView>(R.id.ivLike)

    val userNameView: TextView? = containerView.findViewById<TextView>(R.id.tvUserName)

    val countView: TextView? = containerView.findViewById<TextView>(R.id.tvCount)

    val userInfoContainer: LinearLayout? = containerView.findViewById<LinearLayout>(R.id.userInfoContainer)

    val likeInfoContainer: LinearLayout? = containerView.findViewById<LinearLayout>(R.id.likeInfoContainer)

    val bookListScrollView: HorizontalScrollView? = containerView.findViewById<HorizontalScrollView>(R.id.bookListLayoutHorizontal)

    val bookListContainer: LinearLayout? = containerView.findViewById<LinearLayout>(R.id.bookListContainer)

    val operationContainer: ConstraintLayout? = containerView.findViewById<ConstraintLayout>(R.id.operationContainer)

    val commentCountView: TextView? = containerView.findViewById<TextView>(R.id.commentCount)

    val forwardLayout: LinearLayout? = containerView.findViewById<LinearLayout>(R.id.layoutForward)

    val commentLayout: LinearLayout? = containerView.findViewById<LinearLayout>(R.id.commentLay)

    val dividerView: View? = containerView.findViewById<View>(R.id.divider)

    /**
     * This view and the two plan A views below are private and exposed only through the read-only
     * getters further down.
     */
    private val normalContentView: View? = containerView.findViewById<View>(R.id.layoutNormalContent)

    private val planABgView: ImageView? = containerView.findViewById<ImageView>(R.id.ivPlanABg)

    private val planATitleView: TextView? = containerView.findViewById<TextView>(R.id.tvPlanATitle)

    /**
     * Closes the construction trace. It runs after every property initializer above, so the trace
     * spans all the lookups.
     */
    init {
        AppMethodBeat.o(30709);
    }

    /**
     * The normal content area of a list row, hidden where an operation card takes its place.
     */
    fun getNormalContentView(): View? = normalContentView

    /**
     * Background image and title of the plan A text card.
     */
    fun getPlanABgView(): ImageView? = planABgView

    /**
     * Returns the title text of the plan A card, or null when the layout lacks tvPlanATitle.
     */
    fun getPlanATitleView(): TextView? = planATitleView

    /**
     * Cancels any Glide request bound to the view and releases its image. A null view, from a
     * layout without that id, is skipped.
     */
    private fun clearImage(imageView: ImageView?) {
        AppMethodBeat.i(30681);
        if (imageView != null) {
            // Glide is reached through the view's own context, so this method needs no context
            // from the caller.
            Glide.with(imageView.context).clear(imageView)
        }
        AppMethodBeat.o(30681);
    }

    /**
     * 清理图片
     */
    fun clearImagesForType(type: Int) {
        // Chooses the views to clear by type: 7 clears only topIcon, 6 only topIconB, 5 only
        // ivBackground. Any other value, for example 0, clears topIcon, bgView and the three book
        // covers. Other image views, such as userHeadView or bgImage1, are not cleared for any
        // type.
        AppMethodBeat.i(30667);
        when (type) {
            7 -> {
                clearImage(topIcon)
            }
            6 -> {
                clearImage(topIconB)
            }
            5 -> {
                clearImage(ivBackground)
            }
            else -> {
                // topIcon is also cleared for type 7, so it is cleared for every type except 5 and
                // 6.
                clearImage(topIcon)
                clearImage(bgView)
                clearImage(centerBookCover)
                clearImage(leftBookCover)
                clearImage(rightBookCover)
            }
        }
        // Closes the trace opened at the top of this method with the same id.
        AppMethodBeat.o(30667);
    }
}
