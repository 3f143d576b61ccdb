/*
 * Shows a swipeable strip of discount offers and hands the tapped offer back to the host through
 * iItemClick. setBanners copies the offers into bannerList and creates or updates a single
 * TicketBannerAdapter. It then attaches that adapter, with a fresh page-change callback, to the
 * inflated QDUIEasyBanner. For each page, convert fills the text views, styles the card by
 * discountType, sends an exposure event and wires the receive button to TicketClickListener. A
 * null or empty list hides the banner but keeps the earlier adapter and items.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.bannner2.BannerPageChangeListener
import com.qd.ui.component.widget.bannner2.QDUIEasyBanner
import com.qd.ui.component.widget.bannner2.adapter.BasePagerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.recharge.DiscountBanner

/**
 * 优惠信息轮播
 */
class FullScrollBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The list given to the adapter when it is first created; later calls clear and refill this
     * same instance.
     */
    private val bannerList = mutableListOf<DiscountBanner>()

    init {
        // Inflating with attachToRoot true makes the layout's views children of this view, so
        // setBanners can find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.layout_recharge_full_banner, this, true)
    }

    /**
     * Receives the offer whose receive button was tapped; when null, taps are only tracked.
     */
    var iItemClick: ((DiscountBanner) -> Unit)? = null

    private var adapter: TicketBannerAdapter? = null
    private var discountBanners: List<DiscountBanner>? = null

    fun setBanners(banners: List<DiscountBanner>?) {
        discountBanners = banners
        if (!banners.isNullOrEmpty()){
            bannerList.clear()
            bannerList.addAll(banners)
            findViewById<QDUIEasyBanner>(ViewIds.ticketBanner).visibility = View.VISIBLE
            // The adapter is built only once, and later non-empty lists reach it through
            // setValues.
            if (adapter == null) {
                adapter = TicketBannerAdapter(context, R.layout.item_banner_charge_ticket, bannerList)
            }
            else {
                adapter!!.setValues(banners)
            }
            // The adapter and a new PageChangeListener are reattached on every non-empty call,
            // replacing whatever the banner held before.
            findViewById<QDUIEasyBanner>(ViewIds.ticketBanner).setPageAdapter(adapter!!)
            findViewById<QDUIEasyBanner>(ViewIds.ticketBanner).setChangeCallback(PageChangeListener())
        }
        else {
            // Hiding leaves bannerList, discountBanners and the adapter unchanged, so a later
            // non-empty call reuses the adapter.
            findViewById<QDUIEasyBanner>(ViewIds.ticketBanner).visibility = View.GONE
        }
    }

    inner class TicketBannerAdapter constructor(context: Context, layoutId: Int, values: List<DiscountBanner>) :
        BasePagerAdapter<DiscountBanner>(context, layoutId, values) {

        /**
         * A null data leaves the page's views exactly as they were.
         */
        override fun convert(holder: BaseViewHolder, position: Int, data: DiscountBanner?) {
            if (data != null) {
                val roundLayout = holder.getView<QDUIRoundConstraintLayout>(R.id.roundLayout)
                val ivAngle = holder.getView<ImageView>(R.id.ivAngle)
                val tvNum = holder.getView<TextView>(R.id.tvNum)
                val tvNumUnit = holder.getView<TextView>(R.id.tvNumUnit)
                val tvMoneyUnit = holder.getView<TextView>(R.id.tvMoneyUnit)
                val tvMoneyUnitShadow = holder.getView<TextView>(R.id.tvMoneyUnitShadow)
                val tvNumShadow = holder.getView<TextView>(R.id.tvNumShadow)
                val tvNumUnitShadow = holder.getView<TextView>(R.id.tvNumUnitShadow)

                val tvTitle = holder.getView<TextView>(R.id.tvTitle)
                val tvSubTitle = holder.getView<TextView>(R.id.tvSubTitle)
                val btnReceive = holder.getView<QDUIButton>(R.id.btnReceive)
                // The number and unit views, including their shadow copies, get the custom font on
                // every bind.
                FontHelper.applyFont(tvNumUnit)
                FontHelper.applyFont(tvMoneyUnit)
                FontHelper.applyFont(tvNum)
                FontHelper.applyFont(tvMoneyUnitShadow)
                FontHelper.applyFont(tvNumShadow)
                FontHelper.applyFont(tvNumUnitShadow)
                // A missing condition, description or amount falls back to empty text, so a
                // recycled page never keeps a previous offer's text.
                tvTitle.text = data.condition ?: ""
                tvSubTitle.text = data.description ?: ""
                tvNum.text = data.amount ?: ""
                tvNumUnit.text = getStringById(R.string.ad6)
                tvNumUnitShadow.text = getStringById(R.string.ad6)
                // Each shadow view mirrors the text of its main view.
                tvNumShadow.text = data.amount ?: ""
                // Type 101 shows the ad6 unit after the number and hides the money unit; type 102
                // does the opposite and uses its own icon and gradient. Any other type changes no
                // visibility, icon or colour, so the view keeps its layout defaults or a previous
                // bind's styling.
                if (data.discountType == 101) {
                    tvMoneyUnit.visibility = View.GONE
                    tvMoneyUnitShadow.visibility = View.GONE
                    tvNumUnit.visibility = View.VISIBLE
                    tvNumUnitShadow.visibility = View.VISIBLE
                    ivAngle.setImageResource(R.drawable.ay5)
                    roundLayout.setBackgroundGradientColor(getThemeColor(R.color.sz), getThemeColor(R.color.sy))
                    btnReceive.setNormalTextColor(getThemeColor(R.color.yi))
                }
                else if (data.discountType == 102) {
                    tvMoneyUnit.visibility = View.VISIBLE
                    tvMoneyUnitShadow.visibility = View.VISIBLE
                    tvNumUnit.visibility = View.GONE
                    tvNumUnitShadow.visibility = View.GONE
                    ivAngle.setImageResource(R.drawable.ay4)
                    roundLayout.setBackgroundGradientColor(getThemeColor(R.color.t7), getThemeColor(R.color.t6))
                    btnReceive.setNormalTextColor(getThemeColor(R.color.a0j))
                }
                // An exposure event is sent each time a page is bound. Its id joins configId,
                // group and userStrategyId with underscores, so 12, "a" and 7 give "12_a_7".
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn("QDRechargeActivity")
                        .setCol("youhui")
                        .setDid(StringBuffer().append(data.configId.toString()).append("_").append(data.group).append("_").append(data.userStrategyId).toString())
                        .buildCol()
                )
                // A new listener is set on every bind, so the button always reports the offer
                // bound most recently.
                btnReceive.setOnClickListener(TicketClickListener(data, this, holder))
            }
        }

        inner class TicketClickListener constructor(
            val banner : DiscountBanner,
            val adapter: TicketBannerAdapter,
            val holder: BaseViewHolder
        ) :
            View.OnClickListener {
            /**
             * The host callback runs before the click is tracked; with no callback, only the
             * tracking happens.
             */
            override fun onClick(v: View?) {
                iItemClick?.invoke(banner)
                AppClickTracker.trackClick(v)
            }
        }

    }

    /**
     * Only forwards page selection to the base class and adds no behaviour of its own.
     */
    class PageChangeListener : BannerPageChangeListener() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
        }
    }

}
