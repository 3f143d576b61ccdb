/*
 * Shows a horizontal strip of filter tags in a RecyclerView where one tag at a time is
 * highlighted. The init block inflates the layout and wires a TagAdapter over mTagItems. bind
 * refills that same list, sets the view's visibility and stores the callback. A click stores
 * selectPosition, rebinds every row, passes the item to ItemClickCallback and sends a tracking
 * event. Until the first click, rows whose default flag is 1 are highlighted. bind never resets
 * selectPosition, so after a rebind the highlight still follows the old index.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.skin.SkinManager2
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.recycler.DividerDecoration
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.FindBean.FilterConfBean
import com.tencent.matrix.trace.core.AppMethodBeat

class FindFilterModuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private var mBookId:Long = 0
    private val mTagItems = ArrayList<FilterConfBean>()
    private var mAdapter: TagAdapter? = null
    private var itemClickCallback: ItemClickCallback? = null
    /**
     * -1 means no tag has been clicked yet; while it is negative, convert highlights by each
     * item's default flag.
     */
    private var selectPosition: Int = -1 //点击位置

    interface ItemClickCallback {
        fun onItemClick4(item: Any?, position: Int)
    }
    inner class TagAdapter @JvmOverloads constructor(
        context: Context,
        itemLayoutId: Int,
        values: MutableList<FilterConfBean>
    ) : BaseRecyclerAdapter<FilterConfBean>(context, itemLayoutId, values) {

        /**
         * Example: for items A (default 0), B (default 1) and C with selectPosition -1, only B is
         * highlighted. After C is clicked, selectPosition is 2, so C is highlighted and B takes
         * the normal style. Colors are read from SkinManager2 on every bind, which onSkinChange
         * relies on.
         */
        override fun convert(holder: BaseViewHolder?, position: Int, item: FilterConfBean?) {
            AppMethodBeat.i(29231)
            if (item != null && holder != null) {
                val view = holder.getView<QDUITagView>(R.id.tagView)
                view.text = item.desc
                if (selectPosition >= 0 && selectPosition == position) {
                    view.setBackgroundColor(SkinManager2.getColor(R.color.zl));
                    view.setTextColor(SkinManager2.getColor(R.color.zm));
                    view.setTextStyle(Typeface.BOLD);
                } else {
                    if(selectPosition < 0 && item.default == 1){
                        view.setBackgroundColor(SkinManager2.getColor(R.color.zl));
                        view.setTextColor(SkinManager2.getColor(R.color.zm));
                        view.setTextStyle(Typeface.BOLD);
                    }else{
                        view.setBackgroundColor(SkinManager2.getColor(R.color.hj));
                        view.setTextColor(SkinManager2.getColor(R.color.a26));
                        view.setTextStyle(Typeface.NORMAL);
                    }
                }
            }
            AppMethodBeat.o(29231)
        }

        init {
            AppMethodBeat.i(29250)
            AppMethodBeat.o(29250)
        }
    }

    init {
        AppMethodBeat.i(27897)
        val view = TrackingLayoutInflater.from(context)
            .inflate(R.layout.view_book_tag_module, null)

        // If the layout has no recyclerView, mAdapter stays null, so clicks are never wired and
        // bind only changes visibility.
        view.findViewById<RecyclerView>(R.id.recyclerView)?.let {
            val color = Color.WHITE
            val space = it.context.resources.getDimensionPixelSize(R.dimen.nw)
            val edgeSpace = it.context.resources.getDimensionPixelSize(R.dimen.he)
            val decoration = DividerDecoration(
                it.context,
                DividerItemDecoration.HORIZONTAL,
                space,
                color,
                edgeSpace
            )
            it.addItemDecoration(decoration)

            // Keeps this horizontal list out of nested scrolling with an enclosing scrolling
            // parent.
            it.isNestedScrollingEnabled = false
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false)
            val context1 = it.context
            // The adapter is handed mTagItems itself, which is why bind clears and refills that
            // list instead of assigning a new one.
            mAdapter = TagAdapter(context1, R.layout.find_fliter_tag, mTagItems)
            if (mAdapter != null) {
                mAdapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                    override fun onItemClick(view: View, item: Any?, position: Int) {
                        AppMethodBeat.i(29554)
                        selectPosition = position
                        // A full rebind is needed because the previously highlighted row must be
                        // restyled too, not just the clicked one.
                        mAdapter?.notifyDataSetChanged()
                        if (itemClickCallback != null) {
                            itemClickCallback!!.onItemClick4(item, position)
                        }

                        AutoTracker.track(
                            AutoTrackerItem.Builder()
                                .setPn("FindFragmentReborn")
                                .setCol("filteritems")
                                .setBtn("tagView")
                                .buildClick())

                        AppMethodBeat.o(29554)
                    }
                })
            }
            it.adapter = mAdapter
        }

        // -1 is MATCH_PARENT; the layout was inflated without a parent, so its root's own layout
        // params are not used.
        addView(view, LayoutParams(-1, -1))
        AppMethodBeat.o(27897)
    }

    /**
     * Copies tagItems element by element, so later edits to the caller's list are not seen until
     * bind runs again. An empty list hides the view with GONE and skips the adapter refresh.
     */
    fun bind(tagItems: MutableList<FilterConfBean>, itemClickCallback: ItemClickCallback? = null) {
        AppMethodBeat.i(27871)
        this.itemClickCallback = itemClickCallback
        mTagItems.clear()
        for (i in tagItems) {
            mTagItems.add(i)
        }
        if (mTagItems.isNotEmpty()) {
            visibility = View.VISIBLE
            mAdapter?.notifyDataSetChanged()
        } else {
            visibility = View.GONE
        }
        AppMethodBeat.o(27871)
    }

    /**
     * Rebinding every row makes convert read the skin colors again.
     */
    fun onSkinChange() {
        AppMethodBeat.i(27883)
        mAdapter?.notifyDataSetChanged()
        AppMethodBeat.o(27883)
    }
}
