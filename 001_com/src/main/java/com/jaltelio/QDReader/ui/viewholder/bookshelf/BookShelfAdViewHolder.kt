/*
 * Shows one bookshelf ad in a list row: bindAd loads the ad image, fills three text lines and sets
 * a click handler that opens the ad's action URL and records a click. Each bindAd call also
 * records an exposure. Child views are found through an id-keyed cache filled on first lookup, and
 * the caller supplies the close button's handler through setCloseListener.
 */
package com.jaltelio.QDReader.ui.viewholder.bookshelf

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.framework.widget.recyclerview.SimpleViewHolder
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.bookshelf.BookShelfAd
import app.skin.SkinManager2
import com.ixlefen.component.imageloader.YWImageLoader
import kotlinx.android.extensions.LayoutContainer

class BookShelfAdViewHolder(itemView: View) : SimpleViewHolder(itemView), LayoutContainer {
    override val containerView: View?
        get() = mView

    private val viewCache = HashMap<Int, View?>()

    /**
     * The layout must contain iconIv, line1Tv, line2Tv and line3Tv, because each lookup result is
     * cast to a non-null view type.
     */
    fun bindAd(ad:BookShelfAd) {
        YWImageLoader.loadRoundImage(findCachedViewById(ViewIds.iconIv) as ImageView,ad.Image, DensityUtil.dpToPx(4f), SkinManager2.getColor(R.color.z2),1, R.drawable.a8e,R.drawable.a8e)
        (findCachedViewById(ViewIds.line1Tv) as TextView).text = ad.Title
        (findCachedViewById(ViewIds.line2Tv) as TextView).text = "${ad.LeftText}·${ad.ReadStatus}"
        (findCachedViewById(ViewIds.line3Tv) as TextView).text = ad.BottomText

        // The listener is set again on every bind, so a click always uses the ad bound last.
        mView.setOnClickListener {
            ActionUrlProcess.process(mView.context,ad.ActionUrl)
            AutoTracker.trackClick(
                    AutoTrackerItem.Builder()
                            .setPn("QDBookShelfPagerFragment")
                            .setBtn("bookShelfAd")
                            .setDt("5")
                            .setDid(ad.ActivityId)
                            .buildClick()
            )
        }
        // Runs on every bindAd call, so binding the same ad again records another exposure.
        AutoTracker.trackExpose(
                AutoTrackerItem.Builder()
                        .setPn("QDBookShelfPagerFragment")
                        .setDt("5")
                        .setDid(ad.ActivityId)
                        .buildCol()
        )
    }

    fun setCloseListener(onclickListener:View.OnClickListener) {
        (findCachedViewById(ViewIds.closeIv) as ImageView).setOnClickListener(onclickListener)
    }

    // Looks up a child of the container view, caching the result by id.
    private fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        // A null result is also stored, but this check treats a cached null as a miss, so an id
        // missing from the layout is searched again on each call.
        if (view == null) {
            // When there is no container view, null is returned and nothing is cached.
            val root = containerView ?: return null
            view = root.findViewById(id)
            viewCache[id] = view
        }
        return view
    }
}
