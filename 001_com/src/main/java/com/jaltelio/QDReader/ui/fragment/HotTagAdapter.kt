/*
 * Binds each hot tag cell in several steps. It reports an exposure event, fills in the title and
 * the formatted work count, and shows the cover of the tag's book. It then loads the same cover
 * bitmap asynchronously so HotTagCoverCallback can tint the cell background from it. The owning
 * fragment is reached through the factory for its site and context. The shadow and the corner mask
 * are rebuilt on every bind.
 */
package com.jaltelio.QDReader.ui.fragment

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import app.skin.SkinManager3
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.widget.QDUIBookCoverView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.createCornerShadowDrawable
import com.jaltelio.QDReader.repository.entity.TagListItem
import com.jaltelio.QDReader.util.orZero
import com.ixlefen.component.imageloader.YWImageLoader
import com.yw.baseutil.getDp

/**
 * 热门标签Adapter
 */
@Suppress("UNCHECKED_CAST")
internal class HotTagAdapter(
    private val factory: HotTagAdapterFactory,
    context: Context?,
    layoutId: Int,
    list: List<TagListItem>?
) : BaseRecyclerAdapter<TagListItem>(context, layoutId, list) {

    /**
     * A null bean skips tracking but is still bound: the title becomes null, and the work count
     * and book id fall back to 0 through orZero.
     */
    override fun convert(holder: BaseViewHolder, positon: Int, bean: TagListItem?) {
        if (bean != null) {
            // Fires on every bind, so a cell scrolled back into view is reported again; the page
            // id is 0 for site 1 and 1 for any other site.
            AutoTracker.track(
                AutoTrackerItem.Builder().setPn("QDBookTagFragment").setPdt("8")
                    .setPdid(if (factory.fragment.site == "1") "0" else "1").setCol("remenbiaoqian").setDt("6")
                    .setDid(bean.id).buildCol()
            )
        }
        // The count string is filled with the thousands-formatted works count, so a missing count
        // shows as 0.
        holder.setText(R.id.titleTv, bean?.tagName)
            .setText(
                R.id.numTv, holder.itemView.context.getString(R.string.xx_bu).format(
                    NumberFormatter.formatThousands(bean?.worksCount.orZero())
                )
            )
        val coverUrl = BookCoverUrls.getBookCoverUrl(bean?.bookId.orZero())
        holder.getView<QDUIBookCoverView>(R.id.ivCover).updateBookInfo(
            QDUIBookCoverView.BookInfo2(
                coverUrl,
                1, DensityUtil.dpToPx(4f), 1
            ), mutableListOf()
        )
        // The callback keeps this holder and recolours its item layout once the bitmap arrives,
        // after the cover view was already updated above.
        YWImageLoader.getBitmapAsync(factory.fragment.context, coverUrl, HotTagCoverCallback(holder))

        // Following the system skin removes the shadow; otherwise a shadow with 4dp corners in a
        // fixed grey is created, which requires the fragment to have a context.
        holder.getView<TextView>(R.id.shadowView).background = if (SkinManager3.isFollowSystemSkin()) null else createCornerShadowDrawable(factory.fragment.context!!,
                4.getDp(),
                4.getDp(),
                4.getDp(),
                4.getDp(),
                Color.parseColor("#4C4C4C")
            )

        // Rounds all four mask corners to 4dp, matching the 4dp cover corner and shadow radii.
        holder.getView<ShapeableImageView>(R.id.shapeMaskView).shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setTopLeftCornerSize(4.getDp().toFloat())
            .setTopRightCornerSize(4.getDp().toFloat())
            .setBottomLeftCornerSize(4.getDp().toFloat())
            .setBottomRightCornerSize(4.getDp().toFloat())
            .build()
    }
}
