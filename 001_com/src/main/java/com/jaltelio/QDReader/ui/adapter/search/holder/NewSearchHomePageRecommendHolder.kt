/*
 * Shows the recommended-ad row of the search home page. bindData takes only a combined bean of
 * type 4 with ads, hands its ad list to a new AdItemAdapter and puts that adapter on a vertical
 * inner RecyclerView. The adapter draws each ad in left-image, right-text style and hides the
 * divider under the last ad. It sends an exposure event whenever convert runs for a row, and one
 * shared listener object sends the matching click event; both events carry the same page, column
 * and ad fields.
 */
package com.jaltelio.QDReader.ui.adapter.search.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.setVisible
import com.jaltelio.QDReader.repository.entity.QDADItem
import com.jaltelio.QDReader.repository.entity.search.SearchHomeCombineBean
import com.jaltelio.QDReader.ui.view.AdView

/**
 *
 * @des  搜索首页推荐广告holder
 */
class NewSearchHomePageRecommendHolder(root: View) : BaseSearchHolder(root) {

    private val rootView: View
    private var recyclerView: RecyclerView

    private var adItemAdapter: AdItemAdapter? = null

    init {
        rootView = root
        recyclerView = root.findViewById(R.id.rvAd)
        recyclerView.layoutManager = LinearLayoutManager(root.context, RecyclerView.VERTICAL, false)
    }

    override fun bindData(data: SearchHomeCombineBean) {
        // 类型 4 为推荐广告
        if (data.type != 4 || data.adItems.isNullOrEmpty()) {
            // On any other type, or with no ads, the inner list keeps whatever adapter it already
            // had.
            return
        }
        // A fresh adapter is built on every accepted bind, so the rows always come from the latest
        // bean.
        adItemAdapter = AdItemAdapter(rootView.context, R.layout.item_item_search_new_recommend, data.adItems)
        recyclerView.adapter = adItemAdapter
    }

    class AdItemAdapter(val context: Context, layoutId: Int, adItems: List<QDADItem>) : BaseRecyclerAdapter<QDADItem>(context, layoutId, adItems) {

        override fun convert(holder: BaseViewHolder, position: Int, item: QDADItem?) {
            val adView = holder.getView<AdView>(R.id.adView)
            val vLine = holder.getView<View>(R.id.vLine)
            // The divider shows under every row but the last: with three ads, positions 0 and 1
            // show it and position 2 hides it.
            vLine.setVisible(position != values.size - 1)
            adView.setADType(AdView.ADType.LEFT_IMAGE_RIGHT_TEXT)
            item?.let {
                adView.bindView(it)
            }
            // One stateless object serves every row; the clicked ad arrives as the callback
            // argument.
            adView.setClickListener(AdItemClickListener)


            // The exposure event is sent each time convert runs for this row. ex4 takes sp, else
            // ActionUrl, else an empty string; did and pos fall back to an empty string.
            AutoTracker.track(AutoTrackerItem.Builder()
                    .setPn("NewSearchHomePageFragment")
                    .setCol("weinituijian2")
                    .setDt("5")
                    .setDid(item?.ActionUrl ?: "")
                    .setPos(item?.PositionMark ?: "")
                    .setEx4(item?.sp ?: item?.ActionUrl ?: "")
                    .buildCol()
            )

        }

        private object AdItemClickListener : AdView.AdClickListener {
            override fun onAdClick(item: QDADItem?) {
                // A null ad sends no click event.
                item ?: return
                // The click event repeats the exposure fields and adds the button name, which
                // tells the two events apart.
                AutoTracker.track(AutoTrackerItem.Builder()
                        .setPn("NewSearchHomePageFragment")
                        .setCol("weinituijian2")
                        .setBtn("adItemLayout")
                        .setDt("5")
                        .setDid(item.ActionUrl ?: "")
                        .setPos(item.PositionMark ?: "")
                        .setEx4(item.sp ?: item.ActionUrl ?: "")
                        .buildClick()
                )
            }

        }
    }

}
