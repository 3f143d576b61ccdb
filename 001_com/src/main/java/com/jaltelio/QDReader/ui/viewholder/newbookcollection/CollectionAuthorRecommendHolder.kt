/*
 * Binds a new-book-collection card that recommends one book by an author. It fills the texts, the
 * cover, a blurred background and a gradient, opens the book detail page on card click, and
 * reports the item to the tracker on each bind. The refresh control asks the external
 * exchangeHandler for a replacement through an observable. The rotating icon starts when that
 * observable is subscribed and resets on error or completion, with the click region disabled while
 * it spins.
 */
package com.jaltelio.QDReader.ui.viewholder.newbookcollection

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.widget.QDUIBookCoverView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.repository.api.legeacy.Urls
import com.jaltelio.QDReader.repository.entity.FictionSelectionItem
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.util.NavigationHelper
import com.ixlefen.component.imageloader.transform.BlurTransformation
import app.skin.SkinManager2
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_collection_author_recommend.*

class CollectionAuthorRecommendHolder(containerView: View?) : CollectionRecyclerHolder(containerView), LayoutContainer {

    override val containerView: View? = containerView

    // Lazy, so the animator is built on first use. It makes one full turn every 500 ms and repeats
    // until cancelled.
    private val refreshAnimation by lazy {
        ObjectAnimator.ofFloat(ivRefresh, "rotation", 0f, 360f).apply {
            repeatCount = ObjectAnimator.INFINITE
            duration = 500
        }
    }

    // Assigned by the owner. While it is null, a refresh click only records the click.
    var exchangeHandler: ExchangeHandler? = null

    // Resetting rotation to 0 leaves the icon upright after a cancel that stopped mid-turn.
    private fun cancelAnimationAndReset() {
        refreshClickRegion.isClickable = true
        refreshAnimation.cancel()
        ivRefresh.rotation = 0f
    }

    private fun startAnimation() {
        refreshClickRegion.isClickable = false
        // Cancelling first makes a repeated start begin again from 0 degrees.
        refreshAnimation.cancel()
        refreshAnimation.start()
    }

    @SuppressLint("SetTextI18n")
    fun bindData(item: FictionSelectionItem) {
        tvTitle.setLeftTitle(item.Title)
        // When authorRecommendItem is null, the whole body is skipped, including listeners and
        // tracking.
        item.authorRecommendItem?.let { authorRecommend ->
            tvBookName.text = authorRecommend.bookName
            // Yields "author · category · status · words" followed by the dd2 string resource.
            tvCategory.text = "${authorRecommend.authorName} · ${authorRecommend.categoryName} · ${authorRecommend.bookStatus} · ${NumberFormatter.formatChinese(authorRecommend.wordsCount)}${ctx.getString(R.string.dd2)}"
            tvBookDescription.text = authorRecommend.description

            // The cover tag is visible only when successFLag equals 1.
            tagBookCover.visibility = if (authorRecommend.takeIf { it.successFLag == 1 } != null) View.VISIBLE else View.GONE

            ivBookCover.updateBookInfo(QDUIBookCoverView.BookInfo2(BookCoverUrls.getBookCoverUrl(authorRecommend.bookId), 1, DensityUtil.dpToPx(4f), 1), ArrayList())

            // Loads the cover with a blur of radius 25 as the card background.
            Glide.with(itemView).load(BookCoverUrls.getCoverUrl(authorRecommend.bookId)).apply(RequestOptions().transform(BlurTransformation(itemView.context, 25f))).into(ivCoverBg)

            // The refresh icon spins from subscription until the exchange completes or fails
            refreshClickRegion.setOnClickListener {
                // If exchange returns null, nothing is subscribed and the icon never spins.
                exchangeHandler?.let { handler ->
                    handler.exchange(adapterPosition, authorRecommend.bookId)?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                            {
                            },
                            {
                                cancelAnimationAndReset()
                            },
                            {
                                cancelAnimationAndReset()
                            },
                            {
                                // Runs on subscription, before any item arrives.
                                startAnimation()
                            }
                    )
                }
                AppClickTracker.trackClick(it)
            }

            // The gradient ends use the aj skin color at 70% alpha, and the center uses it fully
            // opaque.
            val startEndColor = ColorHelper.withAlphaFraction(SkinManager2.getColor(R.color.aj), 0.7f)
            val centerColor = SkinManager2.getColor(R.color.aj)
            viewBg.setBackgroundGradientColor(startEndColor, centerColor)

            cardRegion.setOnClickListener {
                NavigationHelper.openBookDetail(ctx, authorRecommend.bookId, QDBookType.TEXT.value)
                AppClickTracker.trackClick(it)
            }

            // Uses the book id as did and the item's StatId as col.
            AutoTracker.trackItem(
                AutoTrackerItem.Builder()
                    .setPn("NewBookCollectionActivity")
                    .setDt("1")
                    .setDid(authorRecommend.bookId.toString())
                    .setCol(item.StatId)
                    .buildCol()
            )
        }

    }
}
