/*
 * Backs the reading page list. Each entry's type selects a row holder and its layout, and binding
 * hands the entry to that holder. The list lives in mDatas. updateData swaps the list and asks the
 * RecyclerView to rebind, and getItem and getTypedItem read from the same list for callers that
 * use the IDataAdapter interface.
 */
package com.jaltelio.QDReader.ui.adapter.readpage

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.listener.IDataAdapter
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.inflateLayout
import com.jaltelio.QDReader.ui.fragment.bookpage.QDChapterContentFragment
import com.tencent.matrix.trace.core.AppMethodBeat

class ChapterContentAdapter(mDatas: List<QDChapterContentFragment.ChapterContentEntry>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), IDataAdapter<Any> {

    /**
     * Assigning mDatas directly does not notify the RecyclerView; go through updateData so the
     * visible rows refresh.
     */
    var mDatas: List<QDChapterContentFragment.ChapterContentEntry> = mDatas
        set(value) {
            AppMethodBeat.i(30561)
            field = value
            AppMethodBeat.o(30561)
        }

    /**
     * The returned type drives createChapterViewHolder. For example, an entry of type 1 gets the
     * book header holder and an entry of type 3 falls through to plain content.
     */
    override fun getItemViewType(position: Int): Int {
        AppMethodBeat.i(30513)
        val type = mDatas[position].type
        AppMethodBeat.o(30513)
        return type
    }

    init {
        AppMethodBeat.i(30570)
        AppMethodBeat.o(30570)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        AppMethodBeat.i(30531)
        // The cast selects the BaseChapterViewHolder overload below instead of recursing. It holds
        // because createChapterViewHolder only returns BaseChapterViewHolder subclasses.
        onBindViewHolder(holder as BaseChapterViewHolder, position)
        AppMethodBeat.o(30531)
    }

    override fun getItemCount(): Int {
        AppMethodBeat.i(30519)
        val size = mDatas.size
        AppMethodBeat.o(30519)
        return size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(30510)
        val create = createChapterViewHolder(parent, viewType)
        AppMethodBeat.o(30510)
        return create
    }

    fun updateData(data: List<QDChapterContentFragment.ChapterContentEntry>) {
        AppMethodBeat.i(30490)
        this.mDatas = data
        // Treats the whole list as changed, so every visible row is rebound no matter how few
        // entries differ.
        notifyDataSetChanged()
        AppMethodBeat.o(30490)
    }

    /**
     * Positions outside 0 until getItemCount() throw from the list lookup in getTypedItem.
     */
    override fun getItem(position: Int): Any {
        AppMethodBeat.i(30544)
        val typedItem = getTypedItem(position)
        AppMethodBeat.o(30544)
        return typedItem
    }

    fun getTypedItem(position: Int): QDChapterContentFragment.ChapterContentEntry {
        AppMethodBeat.i(30538)
        val entry = mDatas[position]
        AppMethodBeat.o(30538)
        return entry
    }

    fun onBindViewHolder(holder: BaseChapterViewHolder, position: Int) {
        AppMethodBeat.i(30528)
        holder.bind(mDatas[position])
        AppMethodBeat.o(30528)
    }

    fun createChapterViewHolder(parent: ViewGroup, viewType: Int): BaseChapterViewHolder {
        AppMethodBeat.i(30503)
        // Each view type has its own layout; any other type shows plain chapter content
        val holder: BaseChapterViewHolder = when (viewType) {
            1 -> BookInfoViewHolder(parent.inflateLayout(R.layout.item_book_page_bookinfo))
            2 -> ChapterTitleHolder(parent.inflateLayout(R.layout.item_book_page_chapter_title))
            4 -> LastContentViewHolder(parent.inflateLayout(R.layout.item_book_page_chapter_content_last))
            5 -> NewUserFreeViewHolder(parent.inflateLayout(R.layout.item_book_page_new_user_free))
            6 -> MoreInfoViewHolder(parent.inflateLayout(R.layout.item_book_page_more_info))
            else -> ContentViewHolder(parent.inflateLayout(R.layout.item_book_page_chapter_content))
        }
        AppMethodBeat.o(30503)
        return holder
    }
}
