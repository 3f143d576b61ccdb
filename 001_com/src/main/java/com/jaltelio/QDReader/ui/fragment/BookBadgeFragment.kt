/*
 * Lists a book's badges in a QDSuperRefreshLayout with row count 3, under a header that counts
 * earned badges, and opens a preview when a badge is tapped. A caller fills mBadgeList through
 * setBadgeList. The lazily created BookBadgeAdapter is built on that same list, and onViewInject
 * wires it into the layout. Each row loads its icon asynchronously and shows it grey when
 * honorStatus is 0. The header counts entries whose honorStatus is 1.
 */
package com.jaltelio.QDReader.ui.fragment

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.image.holder.BitmapLoader
import com.jaltelio.QDReader.repository.entity.Badge
import com.jaltelio.QDReader.ui.view.BookHonorBadgePreviewView
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener

class BookBadgeFragment : BasePagerFragment() {

    /**
     * One list object is read by the adapter and by the header binding. setBadgeList changes its
     * contents in place and never replaces it.
     */
    private val mBadgeList = mutableListOf<Badge>()
    /**
     * Created on first use, which is in onViewInject, so activity must be attached by then.
     */
    private val mBookBadgeAdapter: BookBadgeAdapter by lazy {
        AppMethodBeat.i(37610)
        AppMethodBeat.i(37616)
        val bookBadgeAdapter = BookBadgeAdapter(activity, R.layout.item_book_badge, mBadgeList)
        AppMethodBeat.o(37616)
        AppMethodBeat.o(37610)
        bookBadgeAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_book_badge
    }

    override fun onViewInject(view: View?) {
        AppMethodBeat.i(38171)
        mBookBadgeAdapter.run {
            this.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, item: Any?, pos: Int) {
                    AppMethodBeat.i(37560)
                    // The adapter is typed on Badge, so the tapped item is cast to Badge and
                    // previewed.
                    val badge: Badge = item as Badge
                    BookHonorBadgePreviewView(activity, badge).show()
                    AppMethodBeat.o(37560)
                }
            })
        }
        val superRefreshLayout =
            requireView().findViewById<QDSuperRefreshLayout>(ViewIds.recyclerView)
        superRefreshLayout.run {
            // Pull-to-refresh is turned off, and 3 is passed as the row count.
            this.setRefreshEnable(false)
            this.setAdapter(mBookBadgeAdapter)
            this.setRowCount(3)
        }
        mBookBadgeAdapter.setValues(mBadgeList)
        AppMethodBeat.o(38171)
    }

    /**
     * Null or empty input keeps the current badges. Otherwise the list is cleared and refilled;
     * for example, passing 4 badges after holding 6 leaves exactly 4.
     */
    fun setBadgeList(badgeList: List<Badge>?) {
        AppMethodBeat.i(38181)
        badgeList?.run {
            if (badgeList.isNotEmpty()) {
                mBadgeList.apply {
                    clear()
                    addAll(badgeList)
                }
            }
        }
        AppMethodBeat.o(38181)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(38215)
        super.onDestroyView()
        AppMethodBeat.o(38215)
    }

    inner class BookBadgeAdapter(context: Context, itemLayoutId: Int, values: MutableList<Badge>) :
        BaseRecyclerAdapter<Badge>(context, itemLayoutId, values) {

        init {
            AppMethodBeat.i(38485)
            AppMethodBeat.o(38485)
        }

        override fun convert(
            holder: BaseViewHolder,
            position: Int,
            t: Badge
        ) {
            AppMethodBeat.i(38471)
            val badgeIcon = holder.getView(R.id.ivBadge) as ImageView
            val badgeName = holder.getView(R.id.tvBadge) as TextView
            // The name is set at once, while the icon from honorIcon arrives later. The callback
            // keeps both the badge and the view so it can pick grey or colour when the bitmap
            // comes.
            badgeName.text = t.honors
            YWImageLoader.getBitmapAsync(
                activity,
                t.honorIcon,
                BadgeIconLoadCallback(t, badgeIcon)
            )
            AppMethodBeat.o(38471)
        }

        /**
         * One header row comes before the badge rows.
         */
        override fun getHeaderItemCount(): Int {
            return 1
        }

        override fun onCreateHeaderItemViewHolder(
            parent: ViewGroup?,
            headerViewType: Int
        ): RecyclerView.ViewHolder {
            AppMethodBeat.i(38425)
            // The header is inflated with a null parent, so its root's layout params are not
            // resolved against the list.
            val view = LayoutInflater.from(activity).inflate(R.layout.item_book_badge_head, null)
            val viewHolder = BaseViewHolder(view)
            AppMethodBeat.o(38425)
            return viewHolder
        }

        override fun onBindHeaderItemViewHolder(
            headerViewHolder: RecyclerView.ViewHolder?,
            headerPosition: Int
        ) {
            AppMethodBeat.i(38457)
            val holder = headerViewHolder as BaseViewHolder
            val badgeNum = holder.getView(R.id.tvBadgeNum) as TextView
            // The count is read from mBadgeList at bind time; for example, statuses 1, 0, 1, 2
            // show "2".
            val badges = ArrayList<Badge>()
            for (badge in mBadgeList) {
                if (badge.honorStatus == 1) {
                    badges.add(badge)
                }
            }
            badgeNum.text = badges.size.toString()
            AppMethodBeat.o(38457)
        }

        inner class BadgeIconLoadCallback(private val badge:Badge,private val imageView: ImageView) :ImageLoadListener {
            override fun onSuccess(bitmap: Bitmap?) {
                AppMethodBeat.i(37115)
                // Status 0 shows a grey copy made by BitmapLoader.toGrayBitmap. Any other status
                // shows the bitmap as loaded.
                if (badge.honorStatus == 0) {
                    val grayBitmap = BitmapLoader.toGrayBitmap(bitmap)
                    imageView.setImageBitmap(grayBitmap)
                } else {
                    imageView.setImageBitmap(bitmap)
                }
                AppMethodBeat.o(37115)
            }

            /**
             * A failed load leaves the image view unchanged.
             */
            override fun onFail(msg: String?) {
            }
        }
    }
}
