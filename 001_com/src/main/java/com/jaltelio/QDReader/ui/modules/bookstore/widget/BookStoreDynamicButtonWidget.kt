/*
 * Shows bookstore icon buttons laid out in columns, one column per item, drawn by the nested
 * ItemAdapter from the widget's shared item list. The caller sets items, siteId, mConfigId and
 * mExpiredTime, then calls render, which sizes the columns, reloads the adapter and passes the ids
 * down to it. Each bind shows an optional red-dot tag and sends an exposure report. Each click
 * sends a report, opens the item's URL and may consume its red dot.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.BookStoreButtonData
import com.jaltelio.QDReader.util.RedDotAnimator
import com.jaltelio.QDReader.util.getBaseActivity
import com.ixlefen.component.imageloader.YWImageLoader
import com.yw.baseutil.dp
import kotlinx.android.synthetic.main.widget_book_store_dynamic_button.*

/**
 * 自动排列的按钮
 */
class BookStoreDynamicButtonWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BookStoreBaseWidget(context, attrs, defStyle) {

    var mConfigId: Long = 0L
    var mExpiredTime: Long = 0L

    private val itemList: MutableList<BookStoreButtonData> = mutableListOf()

    // The setter clears and refills the same list object the adapter was built with, so the
    // adapter keeps its reference and sees the new contents after render.
    var items: List<BookStoreButtonData>
        get() = itemList
        set(value) {
            itemList.clear()
            itemList.addAll(value)
        }

    private lateinit var mAdapter: ItemAdapter

    override fun getLayoutId(): Int {
        return R.layout.widget_book_store_dynamic_button
    }

    override fun setupWidget() {
        // Columns are spaced 8 dp apart.
        columnView.setGapLength(8.dp)
        columnView.setStyle(1)
        mAdapter = ItemAdapter(columnView.context, R.layout.item_book_store_button, itemList)
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View?, item: Any?, position: Int) {
                // In the click report, spdid is "1" when the item still has a red dot and "0"
                // otherwise, and ex1 carries mConfigId.
                val item = item as BookStoreButtonData
                // 点击上报
                AutoTracker.trackClick(AutoTrackerItem.Builder().setPdt("8").setPdid("${siteId}")
                        .setCol("icon").setPn("BookStoreRebornFragment").setDt("15").setDid(item.text)
                        .setSpdt("15").setSpdid("${if (item.redDot == null) 0 else 1}").setEx1("${mConfigId}")
                        .setBtn("itemLayout").setEx4(item.positionMark)
                        .buildClick())
                // A null or empty actionUrl skips navigation, but the report above is still sent.
                if (!item.actionUrl.isNullOrEmpty()) {
                    columnView.context?.getBaseActivity()?.openInternalUrl(item.actionUrl)
                }
                // Red dots with showType 1 are reported only on click. Clearing redDot and
                // re-binding the position hides the tag through convert, and later reports for the
                // item send spdid "0".
                if (item.redDot?.showType == 1) {
                    val redDotAnim = RedDotAnimator()
                    redDotAnim.uploadRedDot(item.redDot?.positionMark ?: "", mConfigId, mExpiredTime, 1, "SELECTED_PAGE_CATEGORY")
                    item.redDot = null
                    mAdapter.notifyContentItemChanged(position)
                }
            }
        })
        columnView.setAdapter(mAdapter)
    }

    /**
     * 卡片渲染
     */
    override fun render() {
        // The column count tracks the item count, so 5 items give 5 columns.
        columnView.setColumnCount(itemList.size)
        mAdapter.setValues(itemList)
        mAdapter.notifyDataSetChanged()
        mAdapter.siteId = siteId
        mAdapter.configId = mConfigId
        mAdapter.expiredTime = mExpiredTime
    }

    class ItemAdapter(context: Context, itemLayoutId: Int, values: List<BookStoreButtonData>?) :
            BaseRecyclerAdapter<BookStoreButtonData>(context, itemLayoutId, values) {

        var expiredTime: Long = 0L
        var configId: Long = 0L
        var siteId: Int = 0

        override fun convert(holder: BaseViewHolder, position: Int, item: BookStoreButtonData?) {
            val imageView = holder.getView<ImageView>(R.id.imageView)
            val textView = holder.getView<TextView>(R.id.textView)
            val tagRedDot = holder.getView<QDUITagView>(R.id.redDot)

            item?.run {
                YWImageLoader.loadImage(imageView, this.imageUrl)
                textView.text = this.text ?: ""
                // Holders are reused, so the tag is hidden first and shown again only when the
                // bound item has a redDot.
                tagRedDot.visibility = View.GONE
                item.redDot?.let {
                    val redDotAnim = RedDotAnimator()

                    tagRedDot.visibility = View.VISIBLE
                    tagRedDot.text = it.text

                    if (it.dotType == 2) {
                        tagRedDot.text = it.text
                    }
                    // Dots with showType 2 or 4 are reported on every bind, using the configId and
                    // expiredTime that render copied into the adapter.
                    if (it.showType == 2 || it.showType == 4) {
                        redDotAnim.uploadRedDot(it.positionMark ?: "", configId, expiredTime, it.showType, "SELECTED_PAGE_CATEGORY")
                    }
                }
            }

            item?.run {
                // An exposure report is sent each time a non-null item is bound, with the same
                // fields as the click report except the button.
                AutoTracker.trackCol(AutoTrackerItem.Builder().setPdt("8").setPn("BookStoreRebornFragment").setPdid(siteId.toString()).setCol("icon").setDt("15").setDid(text).setSpdt("15").setSpdid("${if (item.redDot == null) 0 else 1}").setEx1("${configId}").setEx4(item.positionMark).buildCol())
            }
        }
    }
}
