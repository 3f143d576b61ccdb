/*
 * Shows a paged dialog where the user picks one coin "gear" from a grid and then pays for it, or
 * is sent to log in or to top up. After show(), init() puts the page into LOADING and calls the
 * subclass's getBuyConfig(). That subclass then stores an entry in mBuyConfigEntry and reports
 * back through onLoadSuccess or onLoadError. onLoadSuccess copies the balance and gear list into
 * fields, and bindView fills the header, the action button and a scrolling list of other users'
 * bets. A grid click updates selectedItem, the button text and the price line. Subclasses supply
 * the texts, the cell contents and the fetch.
 */
package com.jaltelio.QDReader.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dev.component.ui.grid.GridViewForScrollView
import com.dev.component.ui.other.BarrageView
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.widget.AutoTrackerDialog
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.Otherwise
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.TransferData
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.newbook.GearConfig
import com.jaltelio.QDReader.repository.entity.newbook.NewBookBuyConfigEntry
import com.jaltelio.QDReader.repository.entity.newbook.UserBet
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import app.skin.SkinManager2

/**
 * Base dialog for choosing and paying for a gear. The context must be a BaseActivity, because
 * mActivity is only assigned then and is read on every click and bind. getView must build the
 * layout before any other method touches the lateinit views.
 */
abstract class BaseBuyConfigDialog @JvmOverloads constructor(context: Context) : AutoTrackerDialog(context), View.OnClickListener, Handler.Callback {
    protected var mBuyConfigEntry: NewBookBuyConfigEntry? = null
    /**
     * Index into mGearConfigList, or -1 while nothing is chosen; onLoadSuccess resets it to -1
     * when a reload makes it out of range.
     */
    protected var selectedItem = -1 //选中项
    protected lateinit var mActivity: BaseActivity
    private lateinit var mTopLayout: RelativeLayout
    private lateinit var mGridView: GridViewForScrollView
    protected lateinit var mIvInvestmentHelp: ImageView
    private lateinit var mTvEmpty: TextView
    private lateinit var mTvBalance: TextView
    protected lateinit var mTvAction: QDUIButton
    protected lateinit var adapter: GearAdapter
    protected lateinit var mTvTitle: TextView
    private lateinit var mTvSubtitle: TextView
    private lateinit var mIvHelp: ImageView
    private lateinit var mErrorLayout: FrameLayout
    private lateinit var mLoadingAnimationView: QDUIBaseLoadingView
    private lateinit var mLayoutBarrageView: BarrageView
    private lateinit var mTvTipLabel: TextView
    protected lateinit var mTvPay: TextView
    protected lateinit var mTvNoBarrageLabel: TextView
    protected lateinit var mTvMore: TextView
    /**
     * Resolved on first access, so it needs getView to have set mView first; setPageState is the
     * first place that reads it.
     */
    private val mBottomLayout: RelativeLayout by lazy {
        mView.findViewById<RelativeLayout>(R.id.layoutBottom)
    }
    protected lateinit var mTvError: TextView

    /**
     * Replaced wholesale by onLoadSuccess; the adapter reads it live, so cells follow whatever
     * list is assigned here.
     */
    protected var mGearConfigList: List<GearConfig> = mutableListOf()
    /**
     * Coin balance from the last successful load; bindView shows "--" instead when it is negative
     * or the user is logged out.
     */
    protected var mBalance: Long = 0

    /**
     * Callback run with the chosen gear when the user can afford it; setPayAction must assign it
     * before that point, or the lateinit read throws.
     */
    private lateinit var listen: (GearConfig) -> Unit

    /**
     * Transparent background is set once here, before any layout is inflated.
     */
    init {
        if (context is BaseActivity) {
            mActivity = context
        }
        setTransparent(true)
    }

    /**
     * With true, shows the bet barrage, or the "no bets" label when there are none, and hides the
     * tip label; with false, stops scrolling and shows the tip label instead. A grid click uses
     * false so the tip for the chosen gear replaces the barrage.
     */
    private fun showBarrageView(isShow: Boolean) {
        fun init(isShow: Boolean) = if (isShow) {
            val betList = mBuyConfigEntry?.UserBetList
            if (betList == null || betList.isEmpty()) {
                mLayoutBarrageView.visibility = View.GONE
                mTvNoBarrageLabel.visibility = View.VISIBLE
                mTvNoBarrageLabel.text = this.getNoBarrageLabelStr()
            } else {
                mLayoutBarrageView.visibility = View.VISIBLE
                mTvNoBarrageLabel.visibility = View.GONE
                mLayoutBarrageView.startScroll()
            }
            mTvTipLabel.visibility = View.GONE
            TransferData(Unit)
        } else {
            Otherwise
        }

        // The true case has already done its work inside init, so only the Otherwise result needs
        // handling here.
        when (val init = init(isShow)) {
            is TransferData<*> -> init.data
            is Otherwise -> {
                mLayoutBarrageView.visibility = View.GONE
                mTvNoBarrageLabel.visibility = View.GONE
                mLayoutBarrageView.stopScroll()
                mTvTipLabel.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Copies mBuyConfigEntry into the views and does nothing when it is null. It runs after
     * setPageState(OK), which disables the action button, so the re-enabling further down must
     * stay after that call.
     */
    protected fun bindView() {
        val entry = this.mBuyConfigEntry
        entry?.let {
            mTvTitle.text = it.Title
            if (it.SubTitle.isNullOrEmpty()) {
                mTvSubtitle.visibility = View.GONE
            } else {
                mTvSubtitle.visibility = View.VISIBLE
                mTvSubtitle.text = it.SubTitle
            }
            // "--" stands in for the balance when logged out or when the balance is below zero.
            var balance = "--"
            if (mActivity.isLogin() && mBalance >= 0L) {
                balance = mBalance.toString()
            }
            // Example: with balance "250" the whole string gets one colour, then a second colour
            // covers index 3 up to two characters before the end. This relies on the resource text
            // putting the number in that range.
            val prefix = mContext.getString(R.string.r7, balance)
            val index = prefix.length - 2
            val content = SpannableString(prefix)
            content.setSpan(ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, R.color.a2a)), 0, prefix.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            // If the formatted string is shorter than 5 characters, index falls below 3 and this
            // span range becomes invalid.
            content.setSpan(ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, R.color.zm)), 3, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mTvBalance.text = content
            if (mGearConfigList.isNotEmpty()) {
                mGridView.visibility = View.VISIBLE
                mTvEmpty.visibility = View.GONE
            } else {
                mGridView.visibility = View.GONE
                mTvEmpty.visibility = View.VISIBLE
            }
            // Button text has three cases: logged out gives the login text, balance below CoinNum
            // gives the top-up text, otherwise the subclass's action text. Example: balance 80 and
            // CoinNum 100 picks the top-up text.
            if (mGearConfigList.isNotEmpty() && selectedItem != -1) {
                val coinNum = mGearConfigList[selectedItem].CoinNum
                if (!mActivity.isLogin()) {
                    mTvAction.text = getStringById(R.string.aci)
                } else {
                    if (mBalance < coinNum) {
                        mTvAction.text = getStringById(R.string.a3r)
                    } else {
                        mTvAction.text = this.getActionStr(coinNum)
                    }
                }
            }
            // A selection kept from an earlier load re-enables the button that setPageState(OK)
            // just disabled.
            if (selectedItem != -1) {
                mTvAction.isEnabled = true
            }
            mIvInvestmentHelp.visibility = if (!it.HelpActionUrl.isNullOrEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Configures the barrage to show one item at a time with no item background, and
            // registers this dialog as its callback.
            mLayoutBarrageView.setShowType(1)
            mLayoutBarrageView.setCallBack(this)
            mLayoutBarrageView.setShowType(1)
            mLayoutBarrageView.setShowItemNum(1)
            mLayoutBarrageView.setHasItemBackground(false)
            // One line per user bet; a null bet list gives an empty list, and showBarrageView then
            // shows the no-bets label.
            val arrayList = ArrayList<String>()
            it.UserBetList?.forEach { userBit ->
                arrayList.add(this.getBarrageItemStr(userBit))
            }
            mLayoutBarrageView.setData(arrayList)
            // Each bind resets to barrage mode, so a tip shown by an earlier grid click is hidden
            // again.
            showBarrageView(true)
        }
    }

    /**
     * Inflates the layout and caches every view the other methods use. The action button starts
     * disabled until a gear is selected or a kept selection is rebound.
     */
    override fun getView(): View? {
        mView = mInflater.inflate(R.layout.dialog_base_buy_config_layout, null)
        mTopLayout = mView.findViewById(R.id.layoutTop)
        mGridView = mView.findViewById(R.id.gvBuyConfig)
        mIvInvestmentHelp = mView.findViewById(R.id.ivInvestmentHelp)
        mTvEmpty = mView.findViewById(R.id.tvEmpty)
        mTvBalance = mView.findViewById(R.id.tvBanlance)
        mTvAction = mView.findViewById(R.id.tvAction)
        mTvTitle = mView.findViewById(R.id.tvTitle)
        mTvSubtitle = mView.findViewById(R.id.tvSubtitle)
        mIvHelp = mView.findViewById(R.id.ivHelp)
        mErrorLayout = mView.findViewById(R.id.layoutError)
        mTvError = mView.findViewById(R.id.tvErrorText)
        mLoadingAnimationView = mView.findViewById(R.id.viewLoadingAnimation)
        mLayoutBarrageView = mView.findViewById(R.id.layoutBarrageView)
        mTvTipLabel = mView.findViewById(R.id.tvTipLabel)
        mTvPay = mView.findViewById(R.id.tvPay)
        mTvNoBarrageLabel = mView.findViewById(R.id.tvNoBarrageLabel)
        val layoutTip = mView.findViewById<View>(R.id.layoutTip)
        // Subclasses that return false from supportShowTip hide the whole tip area.
        if (!supportShowTip()) {
            layoutTip.visibility = View.GONE
        }
        // The price line starts at 0 until a gear is clicked.
        mTvPay.text = setPayStyle(0)
        mTvAction.isEnabled = false
        mTvAction.setOnClickListener(this)
        mIvHelp.setOnClickListener(this)
        mIvInvestmentHelp.setOnClickListener(this)
        mView.findViewById<View>(R.id.ivBack).setOnClickListener(this)
        adapter = GearAdapter()
        mGridView.numColumns = getColumnCount()
        mGridView.adapter = adapter
        // Ignores clicks on gears the subclass marks as not selectable; these keep the old
        // selection and text. A selectable click stores the index, updates the button and price,
        // shows that gear's ExpectCoinNum tip, and redraws the grid so showConfigItem can mark the
        // new choice.
        mGridView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                AppMethodBeat.i(36663)
                val gearConfig = mGearConfigList[position]
                val isGearSelectable = isGearSelectable(gearConfig)
                if (isGearSelectable) {
                    selectedItem = position
                    // Grid positions are normally 0 or more, so this early exit only covers a
                    // negative position and leaves the button disabled.
                    if (position < 0) {
                        mTvAction.isEnabled = false
                        AppClickTracker.trackItemClick(parent, view, position)
                        AppMethodBeat.o(36663)
                        return
                    }
                    mTvAction.isEnabled = true
                    val coinNum = mGearConfigList[position].CoinNum
                    if (!mActivity.isLogin()) {
                        mTvAction.text = getStringById(R.string.aci)
                    } else {
                        if (mBalance < coinNum) {
                            mTvAction.text = getStringById(R.string.a3r)
                        } else {
                            mTvAction.text = getActionStr(coinNum)
                        }
                    }
                    mTvPay.text = setPayStyle(coinNum)
                    mTvTipLabel.text = getTipLabelStr(mGearConfigList[position].ExpectCoinNum)
                    // Swaps the barrage for the tip label that was just filled in above.
                    showBarrageView(false)
                    adapter.notifyDataSetChanged()
                }
                AppClickTracker.trackItemClick(parent, view, position)
                AppMethodBeat.o(36663)
            }

        }
        // Stops the barrage scrolling when the dialog closes.
        setOnDismissListener(DialogInterface.OnDismissListener {
            AppMethodBeat.i(36785)
            mLayoutBarrageView.stopScroll()
            AppMethodBeat.o(36785)
        })
        return mView
    }

    /**
     * Starts the load every time the dialog is shown, so reopening refreshes the balance and
     * gears.
     */
    override fun show() {
        super.show()
        init()
    }

    /**
     * Does nothing until getView has set mView; otherwise it shows the loading state and asks the
     * subclass to fetch.
     */
    fun init() {
        if (mView == null) {
            return
        }
        setPageState(LOADING)
        getBuyConfig()
    }

    /**
     * Every click is tracked after it is handled, including clicks that do nothing.
     */
    override fun onClick(v: View) {
        when(v.id) {
            R.id.ivBack -> {
                dismiss()
            }
            R.id.tvAction -> {
                // The checks run in order: login first, then a selection must exist, then the
                // balance must cover the price. Only then does the dialog close and pass the
                // chosen gear to the listener.
                if (!mActivity.isLogin()) {
                    mActivity.login()
                } else if (selectedItem < 0) {

                } else if (mGearConfigList[selectedItem].CoinNum > mBalance) {
                    // Too little balance opens the top-up flow and leaves the dialog and its
                    // selection in place.
                    mActivity.charge("BuyConfigDialog", 119)
                } else {
                    // The dialog is dismissed before the listener runs, so the listener always
                    // sees it already closed.
                    dismiss()
                    listen(mGearConfigList[selectedItem])
                }
            }
            R.id.ivHelp -> {
                mBuyConfigEntry?.let {
                    if (it.CoinHelpActionUrl != null) {
                        ActionUrlProcess.process(mContext, Uri.parse(it.CoinHelpActionUrl))
                    }
                }
            }
            R.id.ivInvestmentHelp -> {
                mBuyConfigEntry?.let {
                    if (it.HelpActionUrl != null) {
                        ActionUrlProcess.process(mContext, Uri.parse(it.HelpActionUrl))
                    }
                }
            }
        }
        AppClickTracker.trackView(v)
    }

    /**
     * Must fetch the config, set mBuyConfigEntry, and then call onLoadSuccess or onLoadError.
     */
    protected abstract fun getBuyConfig()

    /**
     * A null message leaves the error text empty while the error layout is shown.
     */
    fun onLoadError(errorMessage: String?) {
        setPageState(ERROR)
        mTvError.text = errorMessage
    }

    /**
     * Reads mBuyConfigEntry, so the fetch must assign it first; a null entry leaves the page in
     * its current state.
     */
    fun onLoadSuccess() {
        mBuyConfigEntry?.let {
            // BalanceData and its Balance must be non-null here, because the `!!` throws
            // otherwise.
            mBalance = it.BalanceData?.Balance!!
            mGearConfigList = it.GearConfigList
            // Keeps the earlier selection only while it still indexes the new list. Example:
            // selectedItem 4 with 3 gears becomes -1.
            if (selectedItem >= mGearConfigList.size) {
                selectedItem = -1
            }
            setPageState(OK)
            bindView()
        }

    }

    /**
     * OK shows the grid and the bottom bar. LOADING shows the spinner inside the error frame with
     * its text hidden. Both error states hide the grid and the bottom bar and show the message.
     * Every state disables the action button, and any other value only hides the spinner.
     */
    fun setPageState(state: Int) {
        mLoadingAnimationView.visibility = View.GONE
        if (state == ERROR_NO_LGOIN || state == ERROR) {
            mBottomLayout.visibility = View.INVISIBLE
            mGridView.visibility = View.INVISIBLE
            mErrorLayout.visibility = View.VISIBLE
            mLoadingAnimationView.visibility = View.GONE
            mTvError.visibility = View.VISIBLE
            mTvAction.isEnabled = false
        } else if (state == OK) {
            mBottomLayout.visibility = View.VISIBLE
            mGridView.visibility = View.VISIBLE
            mErrorLayout.visibility = View.GONE
            mTvAction.isEnabled = false
            adapter.notifyDataSetChanged()
        } else if (state == LOADING) {
            mBottomLayout.visibility = View.VISIBLE
            mGridView.visibility = View.INVISIBLE
            mErrorLayout.visibility = View.VISIBLE
            mTvError.visibility = View.GONE
            mLoadingAnimationView.visibility = View.VISIBLE
            mLoadingAnimationView.playAnimationStyle(1)
            mTvAction.isEnabled = false
        }
    }

    /**
     * Stores the pay callback that onClick calls once an affordable gear is confirmed.
     */
    fun setPayAction(listen: (GearConfig) -> Unit) {
        this@BaseBuyConfigDialog.listen = listen
    }

    /**
     * Fills one grid cell; it is called for every getView, including recycled cells, so it must
     * reset any per-selection styling.
     */
    protected abstract fun showConfigItem(holder: ViewHolder, position: Int, gearConfig: GearConfig)

    protected abstract fun isShowIcon(): Boolean

    /**
     * Returning false makes grid clicks on that gear do nothing apart from tracking.
     */
    protected open fun isGearSelectable(gearConfig: GearConfig): Boolean {
        return true
    }

    /**
     * Used both for the grid's column count and for the cell width.
     */
    protected open fun getColumnCount(): Int {
        return 3
    }

    protected abstract fun getActionStr(price: Long): String

    protected abstract fun getTipLabelStr(price: Long): String

    protected open fun supportShowTip(): Boolean {
        return true
    }

    protected abstract fun getNoBarrageLabelStr(): String

    protected abstract fun getBarrageItemStr(userBit: UserBet): String

    /**
     * Adapts mGearConfigList to the grid; counts and items are read live from the dialog's field.
     */
    protected inner class GearAdapter : BaseAdapter() {

        override fun getCount(): Int {
            AppMethodBeat.i(36647)
            val size = mGearConfigList.size
            AppMethodBeat.o(36647)
            return size
        }

        /**
         * Indexes the list directly, so i must be within 0 until getCount().
         */
        fun getGearConfig(i: Int): GearConfig? {
            AppMethodBeat.i(36652)
            val gearConfig = mGearConfigList[i]
            AppMethodBeat.o(36652)
            return gearConfig
        }

        override fun getItem(i: Int): Any? {
            AppMethodBeat.i(36654)
            val item = getGearConfig(i)
            AppMethodBeat.o(36654)
            return item
        }

        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        /**
         * Only new cells are sized, and the ViewHolder is cached in the view's tag; recycled cells
         * keep the width and height set on first inflate.
         */
        override fun getView(i: Int, convertView: View?, parent: ViewGroup): View {
            AppMethodBeat.i(36694)
            var view: View? = convertView
            lateinit var holder: ViewHolder
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.base_investment_grid_item, parent, false)
                // Screen width minus two side margins and the gaps between columns, split evenly.
                // Example: 1080 px, 48 px margins and 24 px gaps with 3 columns gives (1080 − 96 −
                // 48) / 3 = 312 px.
                val width = (ScreenUtil.getScreenWidth() - mContext.resources.getDimensionPixelOffset(com.ixlefen.ywlogin.ui.R.dimen.length_16) * 2 - mContext.resources.getDimensionPixelOffset(R.dimen.nw) * (getColumnCount() - 1)) / getColumnCount()
                view!!.layoutParams.width = width

                // Cells are 136 dp tall with an icon and 64 dp without.
                if (isShowIcon()) {
                    view.layoutParams.height = DensityUtil.dpToPx(136F)
                } else {
                    view.layoutParams.height = DensityUtil.dpToPx(64F)
                }
                holder = ViewHolder(view)
                view.tag = holder
            } else {
                holder = view.tag as ViewHolder
            }
            val gearConfig = getGearConfig(i)
            showConfigItem(holder, i, gearConfig!!)
            AppMethodBeat.o(36694)
            return view
        }
    }


    /**
     * Builds the price line for price and colours part of it. Example: price 100 gives money "100"
     * and colours indices 2 up to 6, which relies on the resource text placing the number there.
     */
    protected fun setPayStyle(price: Long): SpannableString {
        val money = price.toString()
        val originalStr = `mContext`.getString(R.string.q7)
        val payStr = java.lang.String.format(`originalStr`, money)
        val spannableString = SpannableString(payStr)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(`mContext`, R.color.zm)),
            2,
            3 + money.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Page states passed to setPageState.
     */
    companion object {
        private const val OK = 0
        private const val LOADING = 1
        private const val ERROR_NO_LGOIN = 2
        private const val ERROR = 3
        /**
         * Loads url into imageView at high priority. The placeholder and error image are only
         * applied when their resource ids are positive. The load is tied to the application
         * context, so it does not follow the dialog's lifecycle.
         */
        fun loadImage(imageView: ImageView,
                url: String,
                loadingImage: Int,
                errorImage: Int) {
            AppMethodBeat.i(37066)
            val options = RequestOptions().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            if (loadingImage > 0) {
                options.placeholder(loadingImage)
            }
            if (errorImage > 0) {
                options.error(errorImage)
            }
            val context = ApplicationContext.getInstance()
            Glide.with(context.applicationContext).load(url).apply(options).into(imageView)
            AppMethodBeat.o(37066)
        }
    }

    /**
     * Reports every message as handled without acting on it.
     */
    override fun handleMessage(msg: Message?): Boolean {
        return true
    }

    /**
     * Caches the views of one grid cell so showConfigItem can fill them without looking them up
     * again.
     */
    inner class ViewHolder(convertView: View) {
        val itemView: View
        val ivGift: ImageView
        val tvGift: TextView
        val tvPrice: TextView
        val tagOnTvGift: QDUITagView

        init {
            AppMethodBeat.i(37032)
            itemView = convertView
            ivGift = convertView.findViewById(R.id.ivGift)
            tvGift = convertView.findViewById(R.id.tvGift)
            tvPrice = convertView.findViewById(R.id.tvPrice)
            tagOnTvGift = convertView.findViewById(R.id.tagOnTvGift)
            AppMethodBeat.o(37032)
        }

    }

}
