/*
 * Shows a list of recharge channels loaded from the server, lets the user pick one, stores that
 * choice in preferences and returns it to the calling activity. `start` opens the screen with
 * `startActivityForResult`, and `onCreate` reads the last stored choice, sets up the list and
 * calls `fetchData`. `fetchData` fills the shared `mChannelList` and `mBottomText`, and the inner
 * adapter reads these with `mSelectedChannelType` to draw rows, the checkmark and an optional
 * footer. Tapping a row saves its `pageType` under "LAST_SELECTED_CHANNEL_ID", sets `RESULT_OK`
 * with a "ChannelID" extra and finishes the activity.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.binding.RechargeChannelBinding
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.recharge.RechargeChannelItem
import com.jaltelio.QDReader.ui.activity.BaseBindingActivity
import com.tencent.matrix.trace.core.AppMethodBeat

import kotlinx.coroutines.launch

/**
 * 充值页-通道选择
 */
class QDRechargeChannelActivity : BaseBindingActivity<RechargeChannelBinding>() {

    /**
     * Footer text from the server response. Any non-null value, an empty string included, makes
     * the adapter add one footer row, so it is set before `notifyDataSetChanged`.
     */
    private var mBottomText: String? = null

    /**
     * 列表项
     */
    private var mChannelList: MutableList<RechargeChannelItem> = mutableListOf()
    /**
     * `pageType` of the row that shows the checkmark. It is read once in `onCreate` and not
     * changed afterwards, because a click ends the activity.
     */
    private var mSelectedChannelType = 0
    /**
     * The adapter wraps this same `mChannelList` instance, so `fetchData` changes the list in
     * place instead of assigning a new one.
     */
    private val mAdapter: ChannelAdapter by lazy {
        ChannelAdapter(this, R.layout.item_recharge_channel, mChannelList)
    }

    companion object {
        const val EXTRA_PAGE_ID = "EXTRA_PAGE_ID"
        /**
         * @param pageId 页面ID
         */
        @JvmStatic
        fun start(context: Activity, pageId: Int) {
            // The caller gets `RESULT_OK` and the "ChannelID" extra in `onActivityResult` under
            // the request code passed below.
            AppMethodBeat.i(40083)

            val intent = Intent(context, QDRechargeChannelActivity::class.java)
            intent.putExtra(EXTRA_PAGE_ID, pageId)
            // 通道选择的请求码
            context.startActivityForResult(intent, 12004)

            AppMethodBeat.o(40083)
        }
    }

    /**
     * Sets loading state, then requests the list in `lifecycleScope`, so the request is tied to
     * this activity's lifecycle. The views are updated from inside that coroutine.
     */
    private fun fetchData() {
        AppMethodBeat.i(40303)
        binding.recycleView.showLoading()
        lifecycleScope.launch {
            AppMethodBeat.i(40111)
            try {
                // 请求的通道类型列表
                val sb = StringBuffer()
                // Builds "2,3,5,7", the same four types that `convert` maps to an icon and a name.
                sb.append(2).append(",")
                sb.append(3).append(",")
                sb.append(5).append(",")
                sb.append(7)
                val s = sb.toString()
                val result = RetrofitManager.getRechargeApi().getChannelList(s)
                // A success with null data leaves the list and footer unchanged.
                if (result.isSuccess()) {
                    binding.recycleView.setRefreshing(false)
                    val rechargeChannelData = result.data
                    if (rechargeChannelData != null) {
                        mBottomText = rechargeChannelData.tips
                        // `clear` plus `addAll` keeps the adapter's list reference valid.
                        // Assigning a new list would leave the adapter showing the old one.
                        mChannelList.clear()
                        mChannelList.addAll(rechargeChannelData.list)
                        mAdapter.notifyDataSetChanged()
                    }
                } else {
                    // A failed result has no message to show, so null is passed. A thrown
                    // exception passes its own message below.
                    binding.recycleView.setLoadingError(null)
                }
            } catch (e: Exception) {
                binding.recycleView.setLoadingError(e.message)
            }
            AppMethodBeat.o(40111)
        }
        AppMethodBeat.o(40303)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(40297)
        super.onCreate(savedInstanceState)

        // With nothing stored, 2 is used, so the row whose `pageType` is 2 gets the checkmark on
        // first use.
        mSelectedChannelType = PreferenceUtils.getInt(this, "LAST_SELECTED_CHANNEL_ID", 2)

        this.binding.topBar.addBackButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(40230)
                finish()
                AppClickTracker.trackView(v)
                AppMethodBeat.o(40230)
            }
        })
        this.binding.topBar.setTitle(getStringById(R.string.recharge_channel_title))
        // Refresh and load-more are both off, so the list loads only once per `onCreate`, through
        // `fetchData`.
        this.binding.recycleView.setRefreshEnable(false)
        this.binding.recycleView.setLoadMoreEnable(false)
        this.binding.recycleView.setAdapter(mAdapter)
        mAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, data: Any?, position: Int) {
                AppMethodBeat.i(40089)
                // `position` indexes `mChannelList` directly, so it must match the adapter's data
                // rows.
                val item = this@QDRechargeChannelActivity.mChannelList[position]
                if(item != null) {
                    //保存用户选择状态
                    PreferenceUtils.setInt(this@QDRechargeChannelActivity, "LAST_SELECTED_CHANNEL_ID", item.pageType)
                    //返回结果
                    setResult(RESULT_OK, Intent().also {
                        it.putExtra("ChannelID", item.pageType)
                    })
                    finish()
                }
                AppMethodBeat.o(40089)
            }
        })
        fetchData()

        configActivityData(this, hashMapOf())

        AppMethodBeat.o(40297)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * 列表项适配器
     */
    inner class ChannelAdapter @JvmOverloads constructor(
        context: Context,
        itemLayoutId: Int,
        values: MutableList<RechargeChannelItem>
    ) : BaseRecyclerAdapter<RechargeChannelItem>(context, itemLayoutId, values) {

        /**
         * Returns 1 when `mBottomText` is non-null and 0 otherwise. For example, tips of "" still
         * add a footer row, which shows blank text.
         */
        override fun getFooterItemCount(): Int {
            AppMethodBeat.i(40166)
            var footerItemCount = 0
            if (mBottomText != null) {
                footerItemCount++
            }
            AppMethodBeat.o(40166)
            return footerItemCount
        }

        override fun onBindFooterItemViewHolder(footerViewHolder: RecyclerView.ViewHolder, footerPosition: Int) {
            AppMethodBeat.i(40190)
            if (footerViewHolder is BaseViewHolder) {
                val textPrompt = footerViewHolder.getView<TextView>(R.id.text_prompt)
                textPrompt.text = if (mBottomText.isNullOrEmpty()) "" else mBottomText
            }
            AppMethodBeat.o(40190)
        }

        override fun onCreateFooterItemViewHolder(parent: ViewGroup?, footerViewType: Int): RecyclerView.ViewHolder {
            AppMethodBeat.i(40176)
            val inflate =
                LayoutInflater.from(parent?.context).inflate(R.layout.charge_main_listview_footer, parent, false)
            val baseViewHolder = BaseViewHolder(inflate)
            AppMethodBeat.o(40176)
            return baseViewHolder
        }

        /**
         * Every view's visibility is set in both branches, so a recycled holder never keeps state
         * from the previous item.
         */
        override fun convert(holder: BaseViewHolder, position: Int, data: RechargeChannelItem?) {
            AppMethodBeat.i(40249)
            val ivLogo = holder.getView<ImageView>(R.id.ivLogo)
            val ivCheck = holder.getView<ImageView>(R.id.ivCheck)
            val tvChannelName = holder.getView<TextView>(R.id.tvChannelName)
            val tagView = holder.getView<QDUITagView>(R.id.tagView)
            val tvSubTitle = holder.getView<TextView>(R.id.tvSubTitle)

            if(data != null) {
                // For example, a stored type of 3 shows the checkmark only on the row whose
                // `pageType` is 3.
                ivCheck?.visibility = if(data.pageType == mSelectedChannelType) View.VISIBLE else View.GONE

                // A non-empty title shows the tag with that text. Otherwise the tag is hidden.
                if(!data.title.isNullOrEmpty()) {
                    tagView?.visibility = View.VISIBLE
                    tagView?.text = data.title
                } else {
                    tagView?.visibility = View.GONE
                }

                tvSubTitle?.visibility = if(!data.subTitle.isNullOrEmpty()) View.VISIBLE else View.GONE
                tvSubTitle?.text = if(data.subTitle.isNullOrEmpty()) "" else data.subTitle
                //按通道类型设置图标和名称
                when(data.pageType) {
                    // A `pageType` outside 2, 3, 5 and 7 matches no branch. The row then keeps
                    // whatever logo and name the holder already had.
                    3 -> {
                        ivLogo.setImageResource(R.drawable.ic_recharge_channel_type3)
                        tvChannelName.text = getStringById(R.string.recharge_channel_type3)
                    }
                    2 -> {
                        ivLogo.setImageResource(R.drawable.ic_recharge_channel_type2)
                        tvChannelName.text = getStringById(R.string.recharge_channel_type2)
                    }
                    5 -> {
                        ivLogo.setImageResource(R.drawable.ic_recharge_channel_type5)
                        tvChannelName.text = getStringById(R.string.recharge_channel_type5)
                    }
                    7 -> {
                        ivLogo.setImageResource(R.drawable.ic_recharge_channel_type7)
                        tvChannelName.text = getStringById(R.string.recharge_channel_type7)
                    }
                }
            }

            AppMethodBeat.o(40249)
        }

    }

}
