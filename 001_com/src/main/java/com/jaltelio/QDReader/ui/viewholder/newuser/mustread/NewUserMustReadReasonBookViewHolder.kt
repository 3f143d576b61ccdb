/*
 * Binds a card of books into a RecyclerView inside a list item, as a vertical list when vertical
 * is true or a four-column grid otherwise, and reports exposure and click events to AutoTracker.
 * bindView picks the layout manager and adapter, fills it with the first entry of data.books, then
 * shows or hides the switch and more rows. The nested listener classes keep the bound CardBean and
 * the holder, and read holder.tag, col and colPos only when a click happens. Dislike and switch
 * clicks go on to the holder's eventListener. For the columns reasonbookh and reasonbookv,
 * cardName is added as ex1 to the per-book exposure events and to the click events.
 */
package com.jaltelio.QDReader.ui.viewholder.newuser.mustread

import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.display.DensityUtils
import com.qd.ui.component.widget.recycler.DividerDecoration
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.newuser.mustread.CardBean
import com.jaltelio.QDReader.repository.entity.newuser.mustread.MustBookItem
import com.jaltelio.QDReader.ui.adapter.newuser.NewUserCardGridAdapter
import com.jaltelio.QDReader.ui.adapter.newuser.NewUserCardVerticalAdapter
import com.jaltelio.QDReader.ui.adapter.newuser.NewUserMustReadViewAdapter

/**
 * 书单卡片：竖向列表或四列网格展示
 */
class NewUserMustReadReasonBookViewHolder(view: View, private var vertical: Boolean, var eventListener: NewUserMustReadViewAdapter.EventCallback?,fragment: Boolean,col: String) : NewUserMustReadBaseViewHolder<CardBean>(view, fragment, col) {


    /**
     * Each view is looked up on first use and then cached for the life of the holder, so later
     * binds reuse the same instances.
     */
    private val mRecyclerView by lazy { mView.findViewById<RecyclerView>(R.id.recycleView) }
    private val mllMore by lazy { mView.findViewById<LinearLayout>(R.id.llMore) }
    private val mllSwitch by lazy { mView.findViewById<View>(R.id.llSwitch) }
    private val mTvTitle by lazy { mView.findViewById<TextView>(R.id.tvTitle) }
    private val tvSwitch by lazy { mView.findViewById<TextView>(R.id.tvSwitch) }


    /**
     * Builds a new layout manager and adapter on every bind. A null card only updates the title
     * size and leaves the other views as they were.
     */
    override fun bindView(data: CardBean?) {
        // Reason-book columns, such as col "reasonbookv", get a 16sp title; any other column gets
        // 18sp.
        if( col == "reasonbookh" ||  col == "reasonbookv"){
            mTvTitle.setTextSize(16f)
        }else{
            mTvTitle.setTextSize(18f)
        }
        data?.let {
            if (vertical){
                mRecyclerView.layoutManager = LinearLayoutManager(context)
                // Dislike is offered only when col is "reasonbookv" and enableDislike is 1;
                // "reasonbookh" with enableDislike 1 still gets a list without it.
                val adapter = NewUserCardVerticalAdapter(context, col == "reasonbookv" && data.enableDislike == 1)
                adapter.eventListener = VerticalCardEventListener(data,this,data)
                // Only the first group in books is shown. A null books or a null list gives the
                // adapter null.
                val list = data.books?.get(0)?.list as ArrayList<MustBookItem>?
                adapter.setData(list)
                // This uses the same condition as the adapter flag, so one negative-feedback
                // exposure is logged per book exactly when the dislike control is offered.
                if (col == "reasonbookv" && data.enableDislike == 1) {
                    list?.forEach {item->
                        AutoTracker.trackCol(AutoTrackerItem.Builder().setPn("NUNegativeFeedback")
                                .setCol(col)
                                .setDid("${item.bookId}")
                                .setDt("1")
                                .buildCol())
                    }
                }
                mRecyclerView.adapter = adapter
            }else{
                // 清除旧的分割线，避免重复添加
                val itemDecorationCount = mRecyclerView.itemDecorationCount
                for (i in 0 until itemDecorationCount){
                    mRecyclerView.removeItemDecorationAt(i)
                }
                (mRecyclerView.layoutParams as? LinearLayout.LayoutParams)?.apply {
                    leftMargin = intToPixels(12)
                    rightMargin = intToPixels(12)
                }
                mRecyclerView.addItemDecoration(DividerDecoration(context, 1, DensityUtils.dpToPx(8f), Color.WHITE))
                // Four books per row, so eight books fill two rows.
                mRecyclerView.layoutManager = GridLayoutManager(context, 4)
                val adapter = NewUserCardGridAdapter(context)
                adapter.eventListener = GridCardEventListener(data,this,data)

                adapter.setData(data.books?.get(0)?.list as ArrayList<MustBookItem>?)


                mRecyclerView.adapter = adapter
            }
            // Only enableSwitch == 1 shows the switch row; any other value, including 0, hides it.
            if (data.enableSwitch == 1){
                mllSwitch.visibility = View.VISIBLE
                tvSwitch.text = getStringById(R.string.awi)
                mllSwitch.setOnClickListener(SwitchClickListener(data,this,data))

            }else{
                mllSwitch.visibility = View.GONE
            }
            mTvTitle.text = data.cardName

            // The more row is visible exactly when data.more is non-null, but the listener is
            // attached either way. With no more entry, a click only logs tracking.
            mllMore.visibility = data.more?.let { View.VISIBLE }?: View.GONE
            mllMore.setOnClickListener(MoreClickListener(data,this,data))
            (data.books?.get(0)?.list as? ArrayList<MustBookItem>)?.forEach {
                val bean = AutoTrackerItem.Builder().setPn(tag).setCol(col).setDt("1").setPos("$colPos").setDid(""+it.bookId)
                if( col == "reasonbookh" ||  col == "reasonbookv"){
                    bean.setEx1(data.cardName)
                }
                AutoTracker.trackCol(bean.buildCol())
            }
        }
    }


    /**
     * Created in bindView with the same CardBean as card and clickedCard. card supplies ex1 for
     * tracking, and clickedCard is handed back on dislike.
     */
    class VerticalCardEventListener(private val card: CardBean,private val holder: NewUserMustReadReasonBookViewHolder, private val clickedCard: CardBean) : NewUserCardVerticalAdapter.VerticalEventListener {
        /**
         * Records the row tap as btn itemView with the book id and card position; nothing else
         * happens here.
         */
        override fun onBookDetailClick(position: Int, item: MustBookItem) {
            val bean = AutoTrackerItem.Builder().setPn(holder.tag).setCol(holder.col).setBtn("itemView")
                    .setDt("1")
                    .setDid("${item.bookId}")
                    .setPos("${holder.colPos}")
            if (holder.col == "reasonbookh" || holder.col == "reasonbookv") {
                bean.setEx1(card.cardName)
            }
            val autoTrackerItem = bean
                    .buildClick()
            AutoTracker.trackClick(autoTrackerItem)
        }


        /**
         * Builds the same event as a row tap, told apart only by btn llReadRight.
         */
        override fun onOpenReadClick(position: Int, item: MustBookItem) {

            val bean = AutoTrackerItem.Builder().setPn(holder.tag)
                    .setCol(holder.col)
                    .setBtn("llReadRight")
                    .setDt("1")
                    .setDid("${item.bookId}")
                    .setPos("${holder.colPos}")
            if ( holder.col == "reasonbookh" || holder.col == "reasonbookv"){
                bean.setEx1(card.cardName)
            }
            val autoTrackerItem = bean
                    .buildClick()
            AutoTracker.trackClick(autoTrackerItem)

        }

        /**
         * Forwards the dislike with the holder's current adapterPosition rather than the row
         * position, along with the card and a trailing 0.
         */
        override fun onNegativeClick(view: View, position: Int, item: MustBookItem) {
            holder.eventListener?.negativeClick(view,item,holder.col,holder.adapterPosition,clickedCard,0)
        }


    }

    /**
     * Grid counterpart of the vertical listener; it only tracks taps.
     */
    class GridCardEventListener(private val card: CardBean,private val holder: NewUserMustReadReasonBookViewHolder,private val clickedCard: CardBean) : NewUserCardGridAdapter.GridEventListener {
        override fun onItemClick(position: Int, item: MustBookItem) {

            val bean = AutoTrackerItem.Builder().setPn(holder.tag)
                    .setCol(holder.col)
                    .setBtn("itemView")
                    .setDt("1")
                    .setDid("${item.bookId}")
                    .setPos("${holder.colPos}")
            if( holder.col == "reasonbookh" ||  holder.col == "reasonbookv"){
                bean.setEx1(card.cardName)
            }
            val autoTrackerItem = bean
                    .buildClick()
            AutoTracker.trackClick(autoTrackerItem)
        }
    }



    /**
     * Hands the holder's adapterPosition and the card to eventListener before logging the tap. The
     * event has no did because it belongs to the card, not to a book.
     */
    private class SwitchClickListener(private val card: CardBean ,private val holder: NewUserMustReadReasonBookViewHolder, private val clickedCard: CardBean) : View.OnClickListener {
        override fun onClick(view: View) {
                holder.eventListener?.switchClick(holder.adapterPosition,clickedCard,0)

            val bean = AutoTrackerItem.Builder().setPn(holder.tag).setCol(holder.col).setBtn("mllSwitch").setPos("${holder.colPos}")
            if( holder.col == "reasonbookh" ||  holder.col == "reasonbookv"){
                bean.setEx1(card.cardName)
            }
                AutoTracker.trackClick(bean.buildClick() )
            AppClickTracker.trackView(view)
        }

    }

    /**
     * Opens more's actionUrl through ActionUrlProcess when more is set, then logs the tap whether
     * or not navigation happened.
     */
    private class MoreClickListener(private val card: CardBean ,private val holder: NewUserMustReadReasonBookViewHolder, private val clickedCard: CardBean) : View.OnClickListener {
        override fun onClick(view: View) {
            card.more?.let { ActionUrlProcess.process(holder.context, Uri.parse(it.actionUrl)) }
            val bean = AutoTrackerItem.Builder().setPn(holder.tag).setCol(holder.col).setBtn("mllMore").setPos("${holder.colPos}")
            if( holder.col == "reasonbookh" ||  holder.col == "reasonbookv"){
                bean.setEx1(card.cardName)
            }
            val autoTrackerItem = bean
                    .buildClick()
            AutoTracker.trackClick(autoTrackerItem)
            AppClickTracker.trackView(view)

        }

    }
}
