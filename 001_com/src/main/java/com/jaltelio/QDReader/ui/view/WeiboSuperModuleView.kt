/*
 * Shows a horizontal list of ThirdParty entries in a RecyclerView that init adds to this frame.
 * Assigning thirdParts does several things: on first use it attaches the lazily built adapter,
 * then it passes the list to the adapter and installs a click listener. That listener opens the
 * entry's actionUrl and logs a click. Each time a row is bound it logs an exposure. qdBookId is
 * read at bind and click time, not when the list is assigned.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qd.ui.component.util.resolveDimension
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.ThirdParty

class WeiboSuperModuleView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle) {

    val rv = RecyclerView(context)
    /**
     * The lazy adapter is first touched in the thirdParts setter after the field is stored, so the
     * list passed here is the one just assigned.
     */
    val mAdapter by lazy {
        object : BaseRecyclerAdapter<ThirdParty>(context, R.layout.item_weibo_super_topic, thirdParts) {
            override fun onCreateContentItemViewHolder(viewGroup: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
                val holder = super.onCreateContentItemViewHolder(viewGroup, viewType)
                // With zero or one entries (a null list counts as zero), the row is given full
                // width and a fixed height of 36. Otherwise the item layout's own size is kept.
                if (((thirdParts?.size) ?: 0) <= 1) {
                    holder.itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            resolveDimension(36))
                }
                return holder
            }

            override fun convert(holder: BaseViewHolder, pos: Int, t: ThirdParty) {
                val imgIcon = holder.getView<ImageView>(R.id.ivIcon)
                val tvTitle = holder.getView<TextView>(R.id.tvName)
                tvTitle.text = t.title
                // Only platform 10 and 20 set an icon. Any other value leaves the image view as it
                // was.
                if (t.platform == 10) {
                    imgIcon.setImageResource(R.drawable.ay9)
                } else if (t.platform == 20) {
                    imgIcon.setImageResource(R.drawable.ay8)
                }

                // The first row gets a 16 left margin and all later rows get 8. For example, with
                // three rows the left margins are 16, 8, 8 and the right margins are 0, 0, 16.
                if (pos == 0) {
                    (holder.itemView.layoutParams as? MarginLayoutParams)?.leftMargin = resolveDimension(16)
                } else {
                    (holder.itemView.layoutParams as? MarginLayoutParams)?.leftMargin = resolveDimension(8)
                }
                // A null list gives -1 here, which no position matches.
                if (pos == (thirdParts?.size ?: 0) - 1) {
                    (holder.itemView.layoutParams as? MarginLayoutParams)?.rightMargin = resolveDimension(16)
                } else {
                    (holder.itemView.layoutParams as? MarginLayoutParams)?.rightMargin = 0
                }

                // This runs on every bind, so rows that are scrolled back into view log the
                // exposure again.
                AutoTracker.trackCol(AutoTrackerItem.Builder()
                            .setPn("QDBookDetailActivity")
                            .setCol("wbchaohua")
                            .setPdt("1")
                            .setPdid(qdBookId.toString())
                            .buildCol())
            }
        }
    }

    var thirdParts:List<ThirdParty>? = null
        set(value) {
            field = value
            // The adapter is attached only once. Later assignments reuse it and only replace its
            // values.
            if (rv.adapter == null) {
                rv.adapter = mAdapter
            }
            mAdapter.setValues(value)
            // A new listener replaces the previous one on every assignment.
            mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(view: View, item: Any?, position: Int) {
                    // Items that are not ThirdParty are ignored.
                    val party = item as? ThirdParty
                    if (party != null) {
                        ActionUrlProcess.process(context, Uri.parse(party.actionUrl))
                        // Platform 20 maps to "56", and every other platform, including 10, maps
                        // to "55".
                        val spdt = if(party.platform == 20) "56" else "55"
                        AutoTracker.trackClick(AutoTrackerItem.Builder()
                                    .setPn("QDBookDetailActivity")
                                    .setCol("wbchaohua")
                                    .setPdt("1")
                                    .setPdid(qdBookId.toString())
                                    .setBtn("itemView")
                                    .setDt("5")
                                    .setDid(party.actionUrl)
                                    .setSpdt(spdt)
                                    .setSpdid(party.id)
                                    .buildClick())
                    }
                }
            })
        }
    /**
     * Left at 0, it is logged as "0".
     */
    var qdBookId:Long = 0

    init {
        rv.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A horizontal layout makes the rows scroll sideways, which is what the edge margins above
        // assume.
        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        addView(rv)
    }
}
