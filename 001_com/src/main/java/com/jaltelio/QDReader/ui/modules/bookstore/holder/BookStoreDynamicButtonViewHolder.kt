/*
 * Fills a bookstore card with a row of dynamic buttons and a scrolling broadcast banner. render
 * first copies matching red-dot entries onto the button items, hands the items, site id and
 * red-dot config to the button widget and tells it to render. It then shows, rebuilds or refreshes
 * the banner from the card's broadcast data. setupBanner wires the banner's page creation,
 * binding, exposure reporting and click handling. trackerArray is shared between render and the
 * page listener so that each page's exposure is reported once per banner setup.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import com.qd.ui.component.widget.banner.QDUIScrollBanner
import com.qd.ui.component.widget.banner.callback.BindViewCallBack
import com.qd.ui.component.widget.banner.callback.CreateViewCallBack
import com.qd.ui.component.widget.banner.callback.OnClickBannerListener
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.BroadcastData
import com.jaltelio.QDReader.repository.entity.BroadcastItem
import com.jaltelio.QDReader.repository.entity.RedDotData
import com.jaltelio.QDReader.ui.modules.bookstore.widget.BookStoreDynamicButtonWidget
import com.jaltelio.QDReader.util.getBaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat

class BookStoreDynamicButtonViewHolder(override val containerView: View) : BookStoreCardViewHolder(containerView) {
    /**
     * Set from outside before render. When null, buttons keep whatever redDot they already carry
     * and the widget's config id and expiry are left untouched.
     */
    var redDotData: RedDotData? = null

    // One flag per broadcast page: whether its exposure has already been reported
    private var trackerArray: BooleanArray? = null

    /**
     * Needs trackerArray already sized to the item list, as render does just before calling it.
     * Otherwise the exposure check in onPageSelected fails and no exposure is reported.
     */
    private fun setupBanner(broadcastData: BroadcastData) {
        AppMethodBeat.i(40036)
        containerView.findViewById<QDUIScrollBanner>(ViewIds.broadcastBanner)
                .createView(object : CreateViewCallBack<View> {
                    override fun createView(context: Context, group: ViewGroup, i: Int): View {
                        AppMethodBeat.i(39980)
                        val inflate = LayoutInflater.from(context).inflate(R.layout.item_topic_scroll_reborn, group, false)
                        AppMethodBeat.o(39980)
                        return inflate
                    }
                }).bindView(object : BindViewCallBack<View, Any> {
                    override fun bindView(view: View, dataObject: Any?, i: Int) {
                        AppMethodBeat.i(39976)
                        val contentView = view.findViewById<MessageTextView>(R.id.tvContent)
                        val tagView = view.findViewById<TextView>(R.id.tvTag)
                        if (dataObject is BroadcastItem) {
                            dataObject.title.let {
                                // A null title becomes an empty string, so a reused page view does
                                // not keep the text of an earlier item.
                                contentView.text = it ?: ""
                            }
                            // Limits the broadcast text to one line, cut with an ellipsis once the
                            // view is laid out.
                            contentView.ellipsizeWhenReady(1)
                            tagView.text = dataObject.leftText
                        }
                        AppMethodBeat.o(39976)
                    }
                }).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(p0: Int) {
                    }

                    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
                    }

                    override fun onPageSelected(p0: Int) {
                        AppMethodBeat.i(39971)
                        // Reports a page only when its index is within both the item list and
                        // trackerArray, and its flag is still false. With 3 items, selecting page
                        // 1 reports it and sets flag 1. Swiping back to page 1 later reports
                        // nothing until the banner is rebuilt.
                        if (p0 in broadcastData.items.indices && trackerArray != null && trackerArray!!.size > p0
                                && trackerArray!!.getOrNull(p0) == false) {
                            broadcastData.items[p0]?.let {
                                AutoTracker.trackCol(AutoTrackerItem.Builder().setPdt("8").setPdid(siteId.toString())
                                        .setCol("broadcast").setDt("5").setPn("BookStoreRebornFragment")
                                        .setDid(it.actionUrl)
                                        .buildCol())
                            }
                            // The flag is set even when the item at this index is null, so a null
                            // entry is never retried.
                            trackerArray!![p0] = true
                        }
                        AppMethodBeat.o(39971)
                    }
                }).setOnClickBannerListener(object : OnClickBannerListener<View, Any> {
                    override fun onClickBanner(view: View, dataObject: Any?, p2: Int) {
                        AppMethodBeat.i(39953)
                        if (dataObject is BroadcastItem) {
                            AutoTracker.trackClick(AutoTrackerItem.Builder().setPdt("8").setPdid(siteId.toString())
                                    .setPn("BookStoreRebornFragment").setCol("broadcast").setDt("5")
                                    .setDid(dataObject.actionUrl).setBtn("topicLayout").buildClick())
                            // If no base activity is found from the context, the click is still
                            // tracked but no page is opened.
                            containerView.context.getBaseActivity()?.openInternalUrl(dataObject.actionUrl)
                        }
                        AppMethodBeat.o(39953)
                    }
                })
                .execute(broadcastData.items)
        AppMethodBeat.o(40036)
    }

    init {
        AppMethodBeat.i(40043)
        AppMethodBeat.o(40043)
    }

    override fun render() {
        AppMethodBeat.i(40022)

        // Each button takes every dot whose positionMark equals its own, so when several dots
        // match, the last one in dotList wins. A button with no matching dot keeps its previous
        // redDot.
        cardItem.dynamicButtonData?.let { dynamicButtonData ->
            dynamicButtonData.items.forEach { buttonItem ->
                redDotData?.dotList?.forEach {
                    if (it.positionMark == buttonItem.positionMark) {
                        buttonItem.redDot = it
                    }
                }
            }

            // All widget properties are assigned before the render call on the widget, which
            // consumes them.
            containerView.findViewById<BookStoreDynamicButtonWidget>(ViewIds.buttonWidget).items = dynamicButtonData.items
            containerView.findViewById<BookStoreDynamicButtonWidget>(ViewIds.buttonWidget).siteId = this.siteId
            redDotData?.let {
                containerView.findViewById<BookStoreDynamicButtonWidget>(ViewIds.buttonWidget).mConfigId = it.configId
                containerView.findViewById<BookStoreDynamicButtonWidget>(ViewIds.buttonWidget).mExpiredTime = it.expireDateTime
            }
            containerView.findViewById<BookStoreDynamicButtonWidget>(ViewIds.buttonWidget).render()
        }

        val broadcastData = cardItem.broadcastData
        if (broadcastData != null) {
            // Null or empty items leave the banner's visibility as it was; only a null
            // broadcastData hides it.
            broadcastData.items?.let { items ->
                if (items.isNotEmpty()) {
                    containerView.findViewById<QDUIScrollBanner>(ViewIds.broadcastBanner).isVisible = true
                    containerView.findViewById<QDUIScrollBanner>(ViewIds.broadcastBanner).setOffscreenPageLimit(1)

                    // Rebuilds only when the banner has no data or its size differs from the new
                    // list. Example: a banner holding 4 pages that receives 5 items gets fresh
                    // flags and a new setup. Receiving 4 items instead refreshes in place and
                    // keeps the flags, so pages already reported are not reported again.
                    if (containerView.findViewById<QDUIScrollBanner>(ViewIds.broadcastBanner).bannerData == null
                            || containerView.findViewById<QDUIScrollBanner>(ViewIds.broadcastBanner).bannerData?.isEmpty() == true
                            || containerView.findViewById<QDUIScrollBanner>(ViewIds.broadcastBanner).bannerData?.size != broadcastData.items.size) {
                        this.trackerArray = BooleanArray(broadcastData.items.size)
                        setupBanner(broadcastData)
                    } else {
                        containerView.findViewById<QDUIScrollBanner>(ViewIds.broadcastBanner).notifyDataSetChanged()
                    }
                }
            }
        } else {
            containerView.findViewById<QDUIScrollBanner>(ViewIds.broadcastBanner).isVisible = false
        }
        AppMethodBeat.o(40022)
    }
}
