/*
 * Drives a list made of one optional header row for a book list, one content row per circle and
 * one optional footer row for a "more" link. The header appears whenever topBookList has a
 * non-null bookIdList, the footer whenever hasMoreUrl is not blank, and content rows mirror
 * circleItems. A click on a row opens its action url through ActionUrlProcess, sends an
 * AutoTracker click event and hands the view to AppClickTracker. The header and circle rows also
 * zero the item's tipCount and hide its badge on click. The header's cover grid gets a fresh
 * BookListImageGridAdapter on each bind.
 */
package com.jaltelio.QDReader.ui.viewholder.follow

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.QDUIImageGridView
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.BaseParam
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.TopBookList
import com.jaltelio.QDReader.repository.entity.TopCircle
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

internal class FollowCircleAdapter(context: Context) : QDRecyclerViewAdapter<Any>(context) {

    val context = context
    /**
     * Source of the header row; its bookIdList also decides whether the header row exists at all.
     */
    var topBookList: TopBookList? = null
    /**
     * The setter only stores the new list and triggers no redraw, so callers must refresh the
     * adapter themselves after assigning.
     */
    var circleItems : MutableList<TopCircle> = arrayListOf()
        set(value) {
            AppMethodBeat.i(31236)
            field = value
            AppMethodBeat.o(31236)
        }
    /**
     * Controls the footer: a non-blank value adds the "more" row, and a click on that row opens
     * this url.
     */
    var hasMoreUrl : String? = null

    override fun getContentItemCount(): Int {
        AppMethodBeat.i(31264)
        return circleItems.size.apply {
            AppMethodBeat.o(31264)
        }
    }


    override fun getFooterItemCount(): Int {
        AppMethodBeat.i(31357)
        // Boolean.compareTo(false) turns the flag into a row count: a non-blank url gives true and
        // 1 footer row, while null or "  " gives false and 0.
        return (!hasMoreUrl.isNullOrBlank()).compareTo(false).apply {
            AppMethodBeat.o(31357)
        }
    }

    override fun getHeaderItemCount(): Int {
        AppMethodBeat.i(31261)
        // Any non-null list has size 0 or more, so the header shows even for an empty bookIdList;
        // only a null topBookList or a null list falls back to -1 and gives no header.
        return (if ((topBookList?.bookIdList?.size ?: -1) >= 0) 1 else 0).apply {
            AppMethodBeat.o(31261)
        }
    }

    override fun getItem(position: Int): Any? {
        AppMethodBeat.i(31254)
        return getCircleItem(position).apply {
            AppMethodBeat.o(31254)
        }
    }

    fun getCircleItem(position: Int): TopCircle?{
        AppMethodBeat.i(31250)
        // getOrNull returns null for an index outside circleItems instead of throwing.
        return circleItems.getOrNull(position).apply {
            AppMethodBeat.o(31250)
        }
    }
    override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder?, position: Int) {
        AppMethodBeat.i(31344)
        contentViewHolder?.let {
            // A position past the end of circleItems binds nothing.
            circleItems.getOrNull(position)?.apply {
                val morelayout: QDUIRoundImageView = it.itemView.findViewById(ViewIds.mCoverIv)
                YWImageLoader.loadImage(
                    morelayout,
                    icon ?: "",
                    R.drawable.ahf,
                    R.drawable.ahf
                )
                val nameTView: TextView = it.itemView.findViewById(ViewIds.mNameTv)
                nameTView.text = circleName
                val tipCount = tipCount
                val tagView: QDUITagView = it.itemView.findViewById(ViewIds.tagView)
                if (tipCount > 0) {
                    tagView.text = tipCount.toString()
                    tagView.visibility = View.VISIBLE
                } else {
                    // INVISIBLE, unlike GONE, keeps the badge's space in the layout.
                    tagView.visibility = View.INVISIBLE
                }
                val llContainer: ConstraintLayout = it.itemView.findViewById(ViewIds.mCircleLay)
                llContainer.setOnClickListener {
                    // actionUrl and tipCount are read from the TopCircle when the row is clicked,
                    // not when it is bound.
                    val actionUrl = actionUrl
                    if (!StringUtils2.isBlank(actionUrl)) {
                        // Zeroing tipCount on the TopCircle itself means a later rebind of this
                        // item also hides the badge, since the bind only shows it for counts above
                        // 0.
                        if (this.tipCount != 0L) {
                            this.tipCount = 0
                            //去掉小红点
                            tagView.text =this.tipCount.toString()
                            tagView.visibility = View.INVISIBLE
                        }
                        ActionUrlProcess.process(context, Uri.parse(actionUrl))
                    }
                    // The click is tracked even when actionUrl is blank and nothing opens.
                    AutoTracker.track(AutoTrackerItem.Builder().setPn("QDFollowFragment").setBtn("mCircleLay").setDt("24").setDid(this.circleId.toString()).buildClick())

                    // Here it is the clicked view, the listener's own parameter.
                    AppClickTracker.trackView(it);
                }
            }
        }
        AppMethodBeat.o(31344)
    }

    override fun onBindFooterItemViewHolder(footerViewHolder: RecyclerView.ViewHolder?, position: Int) {
        AppMethodBeat.i(31396)
        super.onBindFooterItemViewHolder(footerViewHolder, position)
        footerViewHolder?.let {
            val morelayout: QDUIRoundLinearLayout =
                it.itemView.findViewById(ViewIds.mFollowMorell)
            // hasMoreUrl is read at click time; when it is null, neither the url opens nor the
            // AutoTracker event is sent, though AppClickTracker still receives the click.
            morelayout.setOnClickListener {
                hasMoreUrl?.apply {
                    if (!StringUtils2.isBlank(this)) {
                        ActionUrlProcess.process(context, Uri.parse(this));
                    }
                    AutoTracker.track(AutoTrackerItem.Builder().setPn("QDFollowFragment").setBtn("mFollowMorell").buildClick())
                }
                AppClickTracker.trackView(it);
            }
        }
        AppMethodBeat.o(31396)
    }

    override fun onBindHeaderItemViewHolder(headerViewHolder: RecyclerView.ViewHolder?, position: Int) {
        AppMethodBeat.i(31308)
        super.onBindHeaderItemViewHolder(headerViewHolder, position)
            // Nothing is bound when topBookList or the holder is null.
            topBookList?.apply {
                headerViewHolder?.let {

                    val nameTView: TextView = it.itemView.findViewById(ViewIds.bookListNameTv)
                    nameTView.text = showName
                    val tipCount = tipCount
                    val tagView: QDUITagView = it.itemView.findViewById(ViewIds.bookListTagView)
                    if (tipCount > 0) {
                        tagView.text = tipCount.toString()
                        tagView.visibility = View.VISIBLE
                    } else {
                        tagView.visibility = View.INVISIBLE
                    }


                    val gridView: QDUIImageGridView = it.itemView.findViewById(ViewIds.imageGridView)
                    // A grid adapter is built for a non-empty list; an empty list clears the grid
                    // so no old covers remain. A null list leaves the grid as it was.
                    bookIdList?.apply ids@{
                        if (!(this.isNullOrEmpty())) {
                            val imageAdapter = BookListImageGridAdapter().apply {
                                bookIdList = this@ids
                            }
                            // A new grid adapter is created on every header bind.
                            gridView.adapter = imageAdapter
                        } else {
                            gridView.adapter = null
                            gridView.onChanged()
                        }
                    }
                    val actionUrl = actionUrl
                    // The click listener is only attached when there is a url to open, and is
                    // removed otherwise.
                    if (!StringUtils2.isBlank(actionUrl)) {

                        val llBookListContainer: ConstraintLayout = it.itemView.findViewById(ViewIds.mBookListLay)
                        llBookListContainer.setOnClickListener {
                            // Same badge reset as for circle rows, so the TopBookList keeps a
                            // tipCount of 0 afterwards.
                            if (this.tipCount != 0L) {
                                this.tipCount = 0
                                //去掉小红点
                                tagView.text =this.tipCount.toString()
                                tagView.visibility = View.INVISIBLE
                            }

                            ActionUrlProcess.process(context, Uri.parse(actionUrl));

                            // After the url is opened, a BaseParam event is posted on the bus from
                            // BusHolder.
                            BusHolder.getBus().post(BaseParam(810));

                            AutoTracker.track(AutoTrackerItem.Builder().setPn("QDFollowFragment").setBtn("mBookListLay").buildClick())
                            AppClickTracker.trackView(it);
                        }


                    } else {
                        it.itemView.findViewById<ConstraintLayout>(ViewIds.mBookListLay).setOnClickListener(null)
                    }

                }
            }
        AppMethodBeat.o(31308)
    }

    override fun onCreateContentItemViewHolder(parent: ViewGroup?, contentViewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(31320)
        // Each row kind inflates its own layout into a ContainerViewHolder; attachToRoot is false
        // because RecyclerView adds the view to the parent itself.
        return ContainerViewHolder(
            LayoutInflater.from(parent?.context).inflate(
                R.layout.follow_feeds_header_circle_item,
                parent, false
            )).apply {
        AppMethodBeat.o(31320)
        }
    }

    override fun onCreateFooterItemViewHolder(parent: ViewGroup?, footerViewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(31373)
        return ContainerViewHolder(
            LayoutInflater.from(parent?.context).inflate(
                R.layout.follow_feeds_header_more_item,
                parent, false
            )).apply {
            AppMethodBeat.o(31373)
        }

    }

    override fun onCreateHeaderItemViewHolder(parent: ViewGroup?, headerViewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(31273)
        return ContainerViewHolder(
            LayoutInflater.from(parent?.context).inflate(
                R.layout.follow_feeds_header_booklist_item,
                parent, false
            )).apply {
            AppMethodBeat.o(31273)
        }
    }

}
