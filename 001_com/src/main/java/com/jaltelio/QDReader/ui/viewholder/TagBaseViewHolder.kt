/*
 * Base for tag-list view holders. It owns one lazily created adapter that renders each TagListItem
 * as a cell with a name, a count and a hot or new icon, and it sets up the grid that hosts that
 * adapter. Subclasses set tagSource, call initRecyclerView, then assign the adapter's values from
 * bindData. Cell binding and item clicks read tagSource to pick the tracking page id. tagStyle
 * decides for every cell whether it shows the works count or the hot value. bindTagIcon applies
 * the same icon rules to cells and to views that subclasses own.
 */
package com.jaltelio.QDReader.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.skin.SkinManager2
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.repository.entity.TagListItem
import com.jaltelio.QDReader.repository.entity.TagListItemWrap
import com.jaltelio.QDReader.ui.activity.QDTagSortActivity
import com.jaltelio.QDReader.ui.widget.ColumnSpacingDecoration
import com.jaltelio.QDReader.util.NumberParser
import com.tencent.matrix.trace.core.AppMethodBeat

abstract class TagBaseViewHolder(open val containerView: View) :
    RecyclerView.ViewHolder(containerView) {

    // "2" shows the hot value instead of the works count
    open var tagStyle: String? = null

    /**
     * This is read only when cells bind or are clicked, so listeners set up on an earlier bind
     * still use the latest value.
     */
    var tagSource: String? = null

    abstract fun bindData(wrap: TagListItemWrap?, source: String?)

    /**
     * The adapter is created on first access with no data. initRecyclerView attaches it, and
     * subclasses replace its values on each bind.
     */
    open val mAdapter: BaseRecyclerAdapter<TagListItem> by lazy {
        object : BaseRecyclerAdapter<TagListItem>(
            containerView.context,
            R.layout.item_normal_tag,
            null
        ) {
            /**
             * A null item is skipped, so the recycled cell keeps showing its previous content.
             */
            override fun convert(holder: BaseViewHolder, position: Int, item: TagListItem?) {
                AppMethodBeat.i(31704)
                item?.let {
                    val tagContainer =
                        holder.getView(R.id.tagContainer) as QDUIRoundLinearLayout
                    // The background is reapplied on each bind so that it follows the current skin
                    // colour.
                    tagContainer.setBackgroundColor(SkinManager2.getColor(R.color.a27))
                    val nameTv = holder.getView(R.id.nameTv) as TextView
                    // With tagStyle "2" the count uses the cws string and hotValue. Any other
                    // value, including null, uses cwk and worksCount. For example, a hotValue of
                    // "12345" is parsed to 12345 before it is formatted.
                    holder.setText(R.id.nameTv, item.tagName)
                        .setText(
                            R.id.countTv,
                            String.format(
                                containerView.context.getString(
                                    if (tagStyle == "2") R.string.cws else R.string.cwk
                                ),
                                NumberFormatter.formatThousands(
                                    NumberParser.parseLong(
                                        if (tagStyle == "2") item.hotValue else item.worksCount
                                    )
                                )
                            )
                        )
                    bindTagIcon(item, holder.getView(R.id.flagIv) as ImageView)
                    nameTv.requestLayout()
                    // An exposure event is sent each time a cell is bound, so rebinding or
                    // refreshing the list records it again.
                    AutoTracker.track(
                        AutoTrackerItem.Builder()
                            .setPn("QDBookTagFragment")
                            .setPdt("8")
                            .setPdid(if (tagSource == "1") "0" else "1")
                            .setCol("smalltag")
                            .setDt("6")
                            .setDid(item.id)
                            .buildCol()
                    )
                }
                AppMethodBeat.o(31704)
            }
        }
    }

    /**
     * Only the first call for a given RecyclerView does anything. Once a layout manager exists,
     * the span count, adapter, decoration and click listener are all kept. A later, different
     * rvSpanCount is therefore ignored, and decorations are not added twice.
     */
    protected fun initRecyclerView(recyclerView: RecyclerView, rvSpanCount: Int = 4) {
        val mLayoutManager = recyclerView.layoutManager
        if (mLayoutManager == null) {
            // Vertical scrolling is turned off here and nested scrolling is disabled below, so the
            // grid does not scroll on its own inside the outer list.
            recyclerView.layoutManager = object : GridLayoutManager(containerView.context, rvSpanCount) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            recyclerView.adapter = mAdapter
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.addItemDecoration(
                ColumnSpacingDecoration(
                    rvSpanCount,
                    DensityUtil.dpToPx(8f),
                    DensityUtil.dpToPx(8f)
                )
            )
            // The item is looked up by position when the click happens, so it reflects whatever
            // values the last bind set.
            mAdapter.setOnItemClickListener { view, _, position ->
                AppMethodBeat.i(31672)
                val item = mAdapter.getItem(position)
                // The item id is parsed to a Long before it is passed as the tag to open.
                QDTagSortActivity.start(
                    containerView.context,
                    NumberParser.parseLong(item.id)
                )
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn("QDBookTagFragment")
                        .setPdt("8")
                        .setPdid(if (tagSource == "1") "0" else "1")
                        .setCol("smalltag")
                        .setBtn("smallTagBtn")
                        .setDt("6")
                        .setDid(item.id)
                        .buildClick()
                )
                AppMethodBeat.o(31672)
            }
        }
    }

    /**
     * hot is checked before newTag, so an item with both set to "1" shows only the hot icon. A
     * null item leaves the view unchanged, and any other item hides the icon.
     */
    protected fun bindTagIcon(item: TagListItem?, imageView: ImageView) {
        item ?: return
        when {
            item.hot == "1" -> {
                imageView.visibility = View.VISIBLE
                imageView.setImageDrawable(
                    SkinManager2.getInstance().getDrawable(R.drawable.alj)
                )
            }
            item.newTag == "1" -> {
                imageView.visibility = View.VISIBLE
                imageView.setImageDrawable(
                    SkinManager2.getInstance().getDrawable(R.drawable.aln)
                )
            }
            else -> {
                imageView.visibility = View.GONE
            }
        }
    }
}
