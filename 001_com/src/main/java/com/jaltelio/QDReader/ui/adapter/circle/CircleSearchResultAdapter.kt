/*
 * Feeds post search results into a QDRecyclerViewAdapter. The content count and binding come from
 * the nullable list, and each row is a CircleSearchResultViewHolder that is given the current
 * keyword and the click callback.
 */
package com.jaltelio.QDReader.ui.adapter.circle

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.inflateLayout
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.richtext.post.PostMainBean

class CircleSearchResultAdapter(
        var context: Context?,
        var list: List<PostMainBean>?,
        private val onItemClickListener: (PostMainBean) -> Unit
) : QDRecyclerViewAdapter<Any>(context) {

    /**
     * This is lateinit, so setKeyWord must run before any bind or getPostItem call, or reading it
     * throws.
     */
    private lateinit var mKeyWord: String

    override fun getContentItemCount(): Int {
        return if (list != null) list!!.size else 0
    }

    override fun getItem(position: Int): Any? {
        return getPostItem(position)
    }

    override fun onBindContentItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is CircleSearchResultViewHolder && list != null) {
            viewHolder.bindData(list!![position], mKeyWord)
        }
    }

    override fun onCreateContentItemViewHolder(viewGroup: ViewGroup, contentViewType: Int): RecyclerView.ViewHolder {
        return CircleSearchResultViewHolder(viewGroup.inflateLayout(R.layout.item_circle_post_search_result), onItemClickListener)
    }


    fun setKeyWord(keyWord: String) {
        mKeyWord = keyWord
    }

    /**
     * This only swaps the list reference; the caller has to trigger the refresh itself.
     */
    fun updateData(data: List<PostMainBean>?) {
        list = data
    }

    fun getPostItem(position: Int): PostMainBean? {
        if (list == null) return null

        // Stamps the current keyword onto the bean itself, so the returned item carries it. A
        // position past the end of the list throws.
        return list!![position]?.apply {
            setKeyword(mKeyWord)
        }
    }
}
