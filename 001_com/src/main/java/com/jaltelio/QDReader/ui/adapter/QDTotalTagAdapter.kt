/*
 * Lists tags in a RecyclerView from items, falling back to a single empty-state row when there are
 * none. setValues fills the list, and the count and view-type methods then return one row with
 * type 100 for an empty list, or else one row per item typed by its own type field. The create and
 * bind methods map those types to holders. The public fields (lifecycle, site, emptyData,
 * sortType, interest, listener) are read only during binding, so they should be set before rows
 * are bound.
 */
package com.jaltelio.QDReader.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.RecommendTag
import com.jaltelio.QDReader.repository.entity.TagListItemWrap
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder
import com.jaltelio.QDReader.ui.viewholder.EmptyTagViewHolder
import com.jaltelio.QDReader.ui.viewholder.NormalTagViewHolder
import com.jaltelio.QDReader.ui.viewholder.SpecialTagViewHolder
import com.jaltelio.QDReader.ui.viewholder.TagBaseViewHolder
import com.tencent.matrix.trace.core.AppMethodBeat

class QDTotalTagAdapter(context: Context?) : QDRecyclerViewAdapter<Any>(context) {

    /**
     * Passed only to the empty-state holder, along with emptyData, interest and listener.
     */
    var lifecycle: Lifecycle? = null
    private var items: ArrayList<TagListItemWrap> = ArrayList()
    var site: String? = null
    var emptyData: RecommendTag? = null
    var sortType: String? = null
    var interest = false

    var listener: TagListener? = null

    /**
     * A null list keeps the current items, while an empty list clears them and switches to the
     * empty row; nothing here calls notify, so the caller must refresh the view.
     */
    fun setValues(values: List<TagListItemWrap>?) {
        AppMethodBeat.i(30849)
        if (values == null) {
            AppMethodBeat.o(30849)
            return
        }
        items.clear()
        items.addAll(values)
        AppMethodBeat.o(30849)
    }

    override fun getItem(i: Int): Any? {
        AppMethodBeat.i(30862)
        val item = getTagListItem(i)
        AppMethodBeat.o(30862)
        return item
    }


    fun getTagListItem(i: Int): TagListItemWrap? {
        AppMethodBeat.i(30855)
        // Returns null while the list is empty, which is the case for the single placeholder row.
        if (items.size == 0) {
            AppMethodBeat.o(30855);
            return null
        }
        val tagListItem = items.get(i)
        AppMethodBeat.o(30855);
        return tagListItem
    }

    override fun getContentItemCount(): Int {
        AppMethodBeat.i(30879);
        // An empty list still reports one row so that the empty-state view can be shown.
        if (items.size == 0) {
            AppMethodBeat.o(30879)
            return 1
        }
        val size = items.size
        AppMethodBeat.o(30879);
        return size
    }

    override fun getContentItemViewType(position: Int): Int {
        AppMethodBeat.i(30870);
        if (items.size == 0) {
            AppMethodBeat.o(30870)
            return 100
        }
        val tagListItem = getTagListItem(position)
        // An item with no type is shown as a normal tag (type 1).
        val type: Int = tagListItem?.type ?: 1
        AppMethodBeat.o(30870);
        return type
    }

    override fun onBindContentItemViewHolder(viewHolder: RecyclerView.ViewHolder?, i: Int) {
        AppMethodBeat.i(30900);
        val tagListItem = getTagListItem(i)
        // The empty-state holder ignores tagListItem and receives adapter state instead; holders
        // that are neither of these two kinds get nothing bound.
        if (viewHolder is EmptyTagViewHolder) {
            viewHolder.tagStyle = sortType
            viewHolder.bindData(lifecycle, emptyData, site, interest, listener)
        } else if (viewHolder is TagBaseViewHolder) {
            viewHolder.tagStyle = sortType
            viewHolder.bindData(tagListItem, site)
        }
        AppMethodBeat.o(30900);
    }

    override fun onCreateContentItemViewHolder(
        viewGroup: ViewGroup?,
        viewType: Int
    ): RecyclerView.ViewHolder {
        AppMethodBeat.i(30886);
        var viewHolder: RecyclerView.ViewHolder
        // Types 2 and 3 share SpecialTagViewHolder and differ only in layout; 100 is the
        // empty-state type produced by getContentItemViewType.
        when (viewType) {
            1 -> {
                val sortContentView =
                    LayoutInflater.from(ctx).inflate(R.layout.item_normal_tag_holder, viewGroup, false)
                viewHolder =  NormalTagViewHolder(sortContentView)
            }
            2 -> {
                val sortContentView1 =
                    LayoutInflater.from(ctx).inflate(R.layout.item_special_tag_holder_style1, viewGroup, false)
                viewHolder = SpecialTagViewHolder(sortContentView1)
            }
            3 -> {
                val sortContentView2 =
                    LayoutInflater.from(ctx).inflate(R.layout.item_special_tag_holder_style2, viewGroup, false)
                viewHolder = SpecialTagViewHolder(sortContentView2)
            }
            100 -> {
                val sortEmptyContentView =
                    LayoutInflater.from(ctx).inflate(R.layout.view_empty_tag, viewGroup, false)
                viewHolder = EmptyTagViewHolder(sortEmptyContentView)
            }
            else -> {
                // An unknown type gets a bare View, so the row stays blank.
                val emptyView = View(ctx)
                viewHolder = BaseViewHolder(emptyView)
            }
        }
        AppMethodBeat.o(30886)
        return viewHolder
    }


    /**
     * The only listener in this adapter is passed to the empty-state holder.
     */
    interface TagListener {
        fun onAction()
    }

}
