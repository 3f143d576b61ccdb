/*
 * Binds the entrance row of the dress-up list: a single row of entrance tiles built from the
 * bean's DressUpEntranceBean list. Each bind rebuilds the inner RecyclerView's layout manager,
 * spacing and adapter, so a reused row shows only the latest bean. Tiles of type "4" carry a tag
 * whose visibility is read from the FIRST_ENTER_AFTER_SPLASH preference and cleared through it.
 * Tapping any tile opens its actionUrl through ActionUrlProcess.
 */
package com.jaltelio.QDReader.ui.adapter

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.setVisible
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.dressup.DressCombineBean
import com.jaltelio.QDReader.repository.entity.dressup.DressUpEntranceBean
import com.jaltelio.QDReader.ui.widget.GridSpacingDecoration
import com.ixlefen.component.imageloader.YWImageLoader

internal class DressEntranceHolder(val rootView: View) : DressCombineViewHolder(rootView) {
    override fun bindData(bean: DressCombineBean) {
        val entranceList = bean.dressUpEntranceBean ?: return
        val context = rootView.context
        val count = entranceList.size

        // A null or empty list returns early and leaves the row as it was, without touching the
        // inner list.
        if (count == 0) return

        rootView.findViewById<RecyclerView>(R.id.rvContent).apply {
            clipChildren = false
            // One column per entry puts every tile on a single row, so four entries give a
            // four-column grid.
            layoutManager = GridLayoutManager(context, count)
            // Adds 8dp of spacing between cells, using the same span count as the layout manager.
            // The list view is reused across binds, so the previous bind's spacing goes first.
            if (itemDecorationCount > 0) removeItemDecorationAt(0)
            addItemDecoration(GridSpacingDecoration(if (count > 0) count else 3, DensityUtil.dpToPx(8f)))
            // A new adapter is created on every bind, over the same list that was read above.
            val adapter = object : BaseRecyclerAdapter<DressUpEntranceBean>(context, R.layout.item_dress_up_entrance_item, bean.dressUpEntranceBean) {
                override fun convert(holder: BaseViewHolder?, position: Int, t: DressUpEntranceBean?) {
                    holder ?: return
                    t ?: return
                    YWImageLoader.loadImage(holder.getView<ImageView>(R.id.ivContent), t.image)
                    val tv = holder.getView<TextView>(R.id.tvTitle)
                    val iv = holder.getView<QDUITagView>(R.id.ivTag)
                    tv.text = t.name
                    // Type "4" entries show the tag until it has been tapped once
                    (t.type == "4").also {
                        if (it) {
                            // The preference is treated as true when unset, so the tag shows until
                            // a tap stores false.
                            iv.setVisible(PreferenceUtils.getBoolean(this@DressEntranceHolder.rootView.context, "FIRST_ENTER_AFTER_SPLASH", true))
                        } else {
                            iv.setVisible(false)
                        }
                    }
                }
            }.apply {
                setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                    override fun onItemClick(view: View, t: Any?, position: Int) {
                        // The as? cast turns any other kind of item into null, which makes the tap
                        // do nothing.
                        val item = t as? DressUpEntranceBean
                        if (item != null) {
                            val iv = view.findViewById<QDUITagView>(R.id.ivTag)
                            // Only a visible tag on a type "4" tile is cleared, and the stored
                            // false keeps the tag hidden on later binds and in other rows.
                            if (item.type == "4" && iv != null && iv.visibility == View.VISIBLE) {
                                iv.setVisible(false)
                                PreferenceUtils.setBoolean(this@DressEntranceHolder.rootView.context, "FIRST_ENTER_AFTER_SPLASH", false)
                            }
                            // A tile without an actionUrl does nothing more when tapped.
                            item.actionUrl?.let {
                                ActionUrlProcess.process(this@DressEntranceHolder.rootView.context, Uri.parse(it))
                            }
                        }
                    }
                })
            }

            this.adapter = adapter
        }
    }
}
