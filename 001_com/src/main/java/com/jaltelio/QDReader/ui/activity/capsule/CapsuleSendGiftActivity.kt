/*
 * Shows a bottom sheet where the user picks one gift for a capsule from a three-column grid and
 * then goes on to the crowdfunding pay screen. onCreate reads the capsule and author ids from the
 * intent, adds the header and footer, and sets the pay button to state 1 so that taps on it are
 * ignored. It then loads the donate item page, which fills an optional horizontal strip of donor
 * avatars and the gift grid. Tapping a grid item selects only that item, stores it in curItemBean,
 * updates the price text and sets the pay button to state 0. Tapping pay then passes the stored
 * item to QDCrowdFundingPayActivity and closes this sheet.
 */
package com.jaltelio.QDReader.ui.activity.capsule

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.setVisible
import com.jaltelio.QDReader.framework.widget.imageview.QDCircleImageView
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.capsule.CapsuleGiftBean
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.BaseDraggableSheetActivity
import com.jaltelio.QDReader.ui.activity.crowdfunding.QDCrowdFundingPayActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import app.skin.SkinManager2
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.activity_base_draggable_sheet.*
import kotlinx.android.synthetic.main.capsule_gift_footer_layout.*
import kotlinx.android.synthetic.main.capsule_gift_header_layout.*
import kotlinx.coroutines.launch

class CapsuleSendGiftActivity : BaseDraggableSheetActivity() {

    /**
     * Read from the intent in initExtra. Both are 0 when the extra is missing, and both are later
     * sent to the pay screen and the click trackers.
     */
    private var capsuleId = 0L
    private var authorId = 0L
    private var giftAdapter: GiftAdapter? = null
    /**
     * The gift selected in the grid. It stays null until the first item tap, and the pay click
     * reads it.
     */
    private var curItemBean: CapsuleGiftBean.ItemListBean? = null
    private var headerAdapter: HorHeaderAdapter? = null
    /**
     * Set only from a successful response. The question icon does nothing while this is null or
     * empty.
     */
    private var helpUrl: String? = null

    private fun addFooter() {
        AppMethodBeat.i(31842)
        // Gives the footer container a fixed 64dp height before the footer layout is inflated.
        findViewById<FrameLayout>(ViewIds.footer).layoutParams.height = DensityUtil.dpToPx(64f)
        val inflater = layoutInflater.inflate(R.layout.capsule_gift_footer_layout, null)
        initFooterView(inflater)
        AppMethodBeat.o(31842)
    }

    private fun addHeader() {
        AppMethodBeat.i(31835)
        // Turns on the base sheet's indicator before the header is sized to 69dp.
        mShowIndicator = true
        findViewById<FrameLayout>(ViewIds.header).layoutParams.height = DensityUtil.dpToPx(69f)
        val view = layoutInflater.inflate(R.layout.capsule_gift_header_layout, null)
        initHeaderView(view)
        (findViewById<FrameLayout>(ViewIds.header).findViewById<View>(R.id.giftLay).layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtil.dpToPx(13f)
        AppMethodBeat.o(31835)
    }

    /**
     * Shows the price line in tvMoneyDesc. The c8w format string is filled with price, and the
     * span colors characters from index 2 to the second-to-last. For a 10-character result the
     * span covers indices 2 to 9, leaving the first two characters and the last one in the default
     * color. A result shorter than 3 characters would give setSpan an end before its start and
     * throw.
     */
    private fun buildSpan(price: Int) {
        AppMethodBeat.i(31866)
        val foregroundColorSpan = ForegroundColorSpan(SkinManager2.getColor(R.color.zm))
        val moneyDes = getString(R.string.c8w)
        val formatDes = String.format(moneyDes, price)
        val spannableString = SpannableString(formatDes)
        spannableString.setSpan(foregroundColorSpan, 2, spannableString.length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        tvMoneyDesc.text = spannableString
        AppMethodBeat.o(31866)
    }

    private fun fetchData() {
        AppMethodBeat.i(31876)
        contentList?.showLoading()
        // Runs in lifecycleScope, so the request is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            try {
                val resp = RetrofitManager.getServiceN().getDonateItemPage(capsuleId)
                if (resp.isSuccess) {
                    resp.data?.run {
                        this@CapsuleSendGiftActivity.helpUrl = this.helpUrl
                        // The donor strip appears only when the server asks for it and also sends
                        // a non-null list. Otherwise both the strip and its caption are hidden.
                        if (this.isShowDonorCountDesc && this.donorList != null) {
                            headerRv.setVisible(true)
                            headerTv.setVisible(true)
                            headerRv.layoutManager = LinearLayoutManager(this@CapsuleSendGiftActivity, RecyclerView.HORIZONTAL, false)
                            headerAdapter = HorHeaderAdapter(this@CapsuleSendGiftActivity, R.layout.capsule_gift_hor_header_layout, this.donorList)
                            headerRv.adapter = headerAdapter
                            headerTv.text = this.donorCountDesc
                        } else {
                            headerRv.setVisible(false)
                            headerTv.setVisible(false)
                        }
                        // A new adapter is built on every successful load, and only the items from
                        // this response go into it.
                        giftAdapter = GiftAdapter(this@CapsuleSendGiftActivity)
                        giftAdapter?.itemList?.addAll(this.itemList)
                        giftAdapter?.showFootView(false)
                        contentList.setAdapter(giftAdapter)
                    }
                    // Called on any successful response, even when data is null. In that case no
                    // adapter is set.
                    contentList.setLoadMoreComplete(true, false)
                } else {
                    contentList?.setLoadingError(resp.message)
                }
            } catch (ex: Exception) {
                contentList?.setLoadingError(getString(R.string.cp7))
            }
        }
        AppMethodBeat.o(31876)
    }

    private fun initExtra() {
        AppMethodBeat.i(31823)
        capsuleId = intent.getLongExtra("CAPSULE_ID", 0)
        authorId = intent.getLongExtra("AUTHOR_ID", 0)
        AppMethodBeat.o(31823)
    }

    private fun initView() {
        AppMethodBeat.i(31851)
        // The pay handler. In state 1 it only logs the click and returns.
        btnPay.setOnClickListener {
            AppMethodBeat.i(31825)
            if (btnPay.buttonState == 1) {
                AppClickTracker.trackView(it)
                AppMethodBeat.o(31825)
                return@setOnClickListener
            }
            curItemBean?.run {
                val hasDynamic = !TextUtils.isEmpty(this.dynamicImage)
                // A non-empty dynamicImage is preferred over bigImage, and hasDynamic tells the
                // pay screen which kind it received.
                val imgUrl = if (hasDynamic) this.dynamicImage else this.bigImage
                // The price is multiplied by 100 before it is passed, so a price of 6 is sent as
                // 600.
                QDCrowdFundingPayActivity.startFromCapsule(this@CapsuleSendGiftActivity, this.productType.toInt(), this.productId, getString(R.string.b16), this.price.toLong() * 100, this.ywAmount, this.id, capsuleId, authorId, imgUrl, hasDynamic)
                AutoTracker.track(AutoTrackerItem.Builder()
                        .setPn("CapsuleSendGiftActivity")
                        .setCol("callforyou")
                        .setBtn("btnPay")
                        .setDt("54")
                        .setDid(capsuleId.toString())
                        .buildClick())
            }
            // Runs whether or not curItemBean is set, so a tap in state 0 always closes the sheet.
            finish()
            AppClickTracker.trackView(it)
            AppMethodBeat.o(31825)
        }
        ivQuestion.setOnClickListener {
            AppMethodBeat.i(31795)
            // Opens the help URL through ActionUrlProcess only after fetchData has stored a
            // non-empty value.
            if (!TextUtils.isEmpty(helpUrl)) {
                ActionUrlProcess.process(this, Uri.parse(helpUrl))
                AutoTracker.track(AutoTrackerItem.Builder()
                        .setPn("CapsuleSendGiftActivity")
                        .setCol("callforyou")
                        .setBtn("ivQuestion")
                        .setDt("54")
                        .setDid(capsuleId.toString())
                        .buildClick())
            }

            AppClickTracker.trackView(it)
            AppMethodBeat.o(31795)
        }
        // State 1 makes pay taps return early. The grid item handler switches it to 0.
        btnPay.buttonState = 1

        // Shows the price text for 0 until an item is chosen.
        buildSpan(0)

        // Three columns, with vertical scrolling of the list itself turned off.
        val layoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        contentList.setLayoutManager(layoutManager)
        contentList.setPadding(DensityUtil.dpToPx(16f), contentList.paddingTop, DensityUtil.dpToPx(16f), contentList.paddingBottom)
        // setNavigationBarColor needs API 21, so older devices keep their default navigation bar
        // color.
        if (Build.VERSION.SDK_INT >= 21) {
            window.navigationBarColor = SkinManager2.getColor(R.color.be)
        }
        AppMethodBeat.o(31851)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(31816)
        // Set before super.onCreate so the base sheet sees it during its own setup.
        animateBackground = true
        super.onCreate(savedInstanceState)
        // Leaves a 380dp content area. On a 2000px screen at 3x density, the blank part is 2000 −
        // 1140 = 860px.
        setBlankHeight(ScreenUtil.getScreenHeight() - DensityUtil.dpToPx(380f))
        layoutContent.setBackgroundColor(SkinManager2.getColor(R.color.be))
        // The ids must be read before fetchData, which sends capsuleId in the request.
        initExtra()
        addHeader()
        addFooter()
        // Runs after addHeader and addFooter because it uses views from the header and footer
        // layouts, such as btnPay, ivQuestion and tvMoneyDesc.
        initView()
        fetchData()
        configActivityData(this, hashMapOf())
        AppMethodBeat.o(31816)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * An inner class, so its click handler can reach btnPay, curItemBean, capsuleId and buildSpan
     * of the activity.
     */
    inner class GiftAdapter constructor(context: Context) : QDRecyclerViewAdapter<Any>(context) {
        /**
         * Filled once in fetchData. Each item's isSelect flag decides how it is drawn.
         */
        var itemList: MutableList<CapsuleGiftBean.ItemListBean> = mutableListOf()

        override fun getContentItemCount(): Int {
            AppMethodBeat.i(31796)
            val contentItemCount = itemList.size
            AppMethodBeat.o(31796)
            return contentItemCount
        }

        override fun getFooterItemCount(): Int {
            // No footer rows. fetchData also calls showFootView(false).
            return 0
        }

        override fun getItem(position: Int): Any? {
            AppMethodBeat.i(31792)
            val itemBean = getItemBean(position)
            AppMethodBeat.o(31792)
            return itemBean
        }

        override fun onCreateContentItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            AppMethodBeat.i(31797)
            val view = LayoutInflater.from(parent.context).inflate(R.layout.capsule_gift_grid_item, parent, false)
            val viewHolder = CapsuleGiftViewHolder(view)
            AppMethodBeat.o(31797)
            return viewHolder
        }


        fun getItemBean(position: Int): CapsuleGiftBean.ItemListBean? {
            AppMethodBeat.i(31789)
            // getOrNull returns null for a position outside the list instead of throwing.
            val item = itemList.getOrNull(position)
            AppMethodBeat.o(31789)
            return item
        }

        override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder?, position: Int) {
            AppMethodBeat.i(31808)
            // Binding is skipped for any holder that is not a CapsuleGiftViewHolder.
            if (contentViewHolder is CapsuleGiftViewHolder) {
                val itemBean = getItemBean(position)
                contentViewHolder.bindItem(itemBean)
                // A null item gets no click handler.
                itemBean?.run {
                    contentViewHolder.itemView.setOnClickListener {
                        AppMethodBeat.i(31798)
                        // Tapping the item that is already selected only logs the click.
                        if (this.isSelect) {
                            AppClickTracker.trackView(it)
                            AppMethodBeat.o(31798)
                            return@setOnClickListener
                        }
                        // Keeps selection single: all items are cleared first, then only this one
                        // is marked. If A is selected and B is tapped, A becomes false, B becomes
                        // true, and curItemBean becomes B.
                        itemList.forEach {
                            it.isSelect = false
                        }
                        // Updates the price text and puts the pay button in state 0, so the next
                        // pay tap uses this item.
                        buildSpan(this.price)
                        btnPay.buttonState = 0
                        this.isSelect = true
                        curItemBean = this
                        // Rebinds every row so the item that lost selection shrinks back and loses
                        // its border.
                        notifyDataSetChanged()
                        AutoTracker.track(AutoTrackerItem.Builder()
                                .setPn("CapsuleSendGiftActivity")
                                .setCol("callforyou")
                                .setBtn("itemView")
                                .setDt("54")
                                .setDid(capsuleId.toString())
                                .buildClick())
                        AppClickTracker.trackView(it)
                        AppMethodBeat.o(31798)
                    }
                }
            }
            AppMethodBeat.o(31808)
        }
    }

    class HorHeaderAdapter constructor(context: Context, layoutId: Int, donorList: MutableList<CapsuleGiftBean.DonorListBean>) : BaseRecyclerAdapter<CapsuleGiftBean.DonorListBean>(context, layoutId, donorList) {
        /**
         * Loads each donor's headImage into the circular avatar. For a null bean nothing is
         * loaded, so a recycled view keeps its previous image.
         */
        override fun convert(holder: BaseViewHolder, pos: Int, dataBean: CapsuleGiftBean.DonorListBean?) {
            AppMethodBeat.i(31787)
            val imageView = holder.getView(R.id.ivAvatar) as QDCircleImageView
            dataBean?.run {
                YWImageLoader.loadImage(imageView, this.headImage)
            }
            AppMethodBeat.o(31787)
        }
    }

    class CapsuleGiftViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Changes the layout width and height only when they differ from size converted to pixels.
         */
        private fun setIconSize(image: ImageView, size: Float) {
            AppMethodBeat.i(31859)
            if (image.layoutParams.height != DensityUtil.dpToPx(size)) {
                image.layoutParams.height = DensityUtil.dpToPx(size)
            }
            if (image.layoutParams.width != DensityUtil.dpToPx(size)) {
                image.layoutParams.width = DensityUtil.dpToPx(size)
            }
            AppMethodBeat.o(31859)
        }

        fun bindItem(itemBean: CapsuleGiftBean.ItemListBean?) {
            AppMethodBeat.i(31849)
            val ivGift = containerView.findViewById<ImageView>(R.id.ivGift)
            val tvGift = containerView.findViewById<TextView>(R.id.tvGift)
            val tvPrice = containerView.findViewById<TextView>(R.id.tvPrice)
            val rootLayout = containerView.findViewById<QDUIRoundLinearLayout>(R.id.rootLayout)
            // A null item leaves all views as they were.
            itemBean?.let {
                // A selected item gets a 64dp icon, the bd background and a 1dp border. An
                // unselected item gets a 56dp icon, the a3b background and a border of width 0.
                if (it.isSelect) {
                    setIconSize(ivGift, 64f)
                    rootLayout.setBackgroundColor(getThemeColor(R.color.bd))
                    rootLayout.setBorderColor(DensityUtil.dpToPx(1f), SkinManager2.getColor(R.color.a45))
                } else {
                    setIconSize(ivGift, 56f)
                    rootLayout.setBackgroundColor(getThemeColor(R.color.a3b))
                    rootLayout.setBorderColor(DensityUtil.dpToPx(0f), SkinManager2.getColor(R.color.a45))
                }

                tvGift.text = it.name
                tvPrice.typeface = FontHelper.getTypeface(containerView.context)
                // Price and unit are joined with no space, so a price of 6 with unit U shows as
                // 6U.
                tvPrice.text = "${it.price}${it.unit}"
                val options = RequestOptions().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                // Glide is given the application context, so the load is not tied to this
                // activity's lifecycle.
                Glide.with(ApplicationContext.getInstance().applicationContext).load(it.smallImage).apply(options).into(ivGift)
                // Keeps the small image URL on the view under the debug_action_url tag.
                ivGift.setTag(R.id.debug_action_url, it.smallImage)
            }
            AppMethodBeat.o(31849)
        }
    }

    companion object {
        /**
         * Puts both ids into the intent under the keys that initExtra reads.
         */
        fun start(context: Context, capsuleId: Long, authorId: Long) {
            AppMethodBeat.i(31817)
            val intent = Intent(context, CapsuleSendGiftActivity::class.java)
            intent.putExtra("CAPSULE_ID", capsuleId)
            intent.putExtra("AUTHOR_ID", authorId)
            context.startActivity(intent)
            // The custom enter and exit animations are applied only when the caller is a
            // BaseActivity.
            if (context is BaseActivity) {
                context.overridePendingTransition(R.anim.z, R.anim.a0)
            }
            AppMethodBeat.o(31817)
        }
    }
}
