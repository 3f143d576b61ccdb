/*
 * Shows the user's quick-pay channels and lets them unbind one. onCreate sets up the top bar and
 * list, then fetches the channel status on the lifecycle scope and copies the returned list into
 * mChannels, which the adapter holds by reference. When a row can be unbound, tapping its right
 * side opens a confirmation dialog. Confirming asks the pay SDK to delete that channel's contract.
 * On success the channel id goes into mUnboundChannels, and the full rebind then draws that row as
 * unbound.
 */
package com.jaltelio.QDReader.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.recharge.QuickPayData
import com.jaltelio.QDReader.repository.entity.recharge.QuickPayItem
import com.ixlefen.pay.core.ResultCallBack
import com.ixlefen.pay.core.YWPayCore
import kotlinx.android.synthetic.main.activity_quick_pay.*
import kotlinx.coroutines.launch
import java.util.HashMap

class QuickPayActivity : BaseActivity() {

    /**
     * Backing list shared with mAdapter; it is refilled only in onCreate, and rows are redrawn
     * with notifyDataSetChanged rather than per-item notifications.
     */
    private val mChannels = mutableListOf<QuickPayItem>()

    /**
     * Channel ids unbound in this screen; their rows are bound as unbound.
     */
    private val mUnboundChannels = mutableSetOf<Int>()

    /**
     * Built lazily on first access, which is onCreate attaching it to recyclerView, so mChannels
     * and mUnboundChannels already exist when rows are bound.
     */
    val mAdapter: BaseRecyclerAdapter<QuickPayItem> by lazy {
        object : BaseRecyclerAdapter<QuickPayItem>(this, R.layout.item_quick_pay, mChannels) {
            override fun convert(holder: BaseViewHolder, position: Int, quickPayItem: QuickPayItem) {
                val icon = holder.getView(R.id.icon) as ImageView
                val tvTitle = holder.getView(R.id.tvTitle) as TextView
                val tvSubTitle = holder.getView(R.id.tvSubTitle) as TextView
                val rightLayout = holder.getView(R.id.rightLayout) as LinearLayout
                val tvRight = holder.getView(R.id.tvRight) as TextView
                val ivRight = holder.getView(R.id.ivRight) as ImageView

                tvTitle.text = quickPayItem.title
                tvSubTitle.text = quickPayItem.subTitle
                // Channels 1 and 2 each get their own vector icon; any other id leaves the icon
                // view as it is.
                when (quickPayItem.channelId) {
                    1 -> icon.setImageResource(R.drawable.vector_zhifubao)
                    2 -> icon.setImageResource(R.drawable.vector_wechat)
                }

                // only status 1 can be unbound, unless it was already unbound here
                val canUnbind = quickPayItem.status == 1 && quickPayItem.channelId !in mUnboundChannels
                ivRight.visibility = if (canUnbind) View.VISIBLE else View.GONE
                // Status 1 shows the unbind label until unbound here; every other row shows the
                // same label as a successfully unbound row.
                tvRight.text = if (canUnbind) ResourceUtil.getStringById(R.string.czg) else ResourceUtil.getStringById(R.string.d8w)

                // Holders are reused, so the enabled state and click listener are reset on every
                // bind; only rows that can be unbound accept clicks.
                rightLayout.isEnabled = canUnbind
                // The click only opens the confirmation dialog; the row changes only after a
                // successful deletion triggers a rebind.
                rightLayout.setOnClickListener {

                    deleteQuickPay(quickPayItem.channelId, tvRight, ivRight, rightLayout)
                }
            }

        }
    }

    /**
     * The left listener is empty; only the right listener calls the pay SDK, passing the user's
     * key and guid from QDUserManager, and records a tracking click as soon as the user confirms,
     * whatever the deletion result turns out to be. The result arrives later in the callback.
     */
    private fun deleteQuickPay(channelId: Int, tvRight: TextView, ivRight: ImageView, rightLayout: LinearLayout) {
        val dialog = QDUICommonTipDialog.Builder(this)
            .setTitle(ResourceUtil.getStringById(R.string.a6m))
            .setLeftText(ResourceUtil.getStringById(R.string.b7n))
            .setRightText(ResourceUtil.getStringById(R.string.bss))
            .setLeftListener { dialog, which -> }
            .setRightListener { dialog, which ->
                YWPayCore.deleteQuickPayContract(
                    this,
                    QDUserManager.getInstance().ywKey,
                    QDUserManager.getInstance().ywGuid,
                    channelId,
                    2,
                    object : ResultCallBack<String> {
                        // A code of 0 means the contract was removed. The channel is then recorded
                        // as unbound and the rows are rebound.
                        override fun onSuccess(code: Int, resultItem: String?) {
                            // Example: unbinding channel 2 with code 0 adds 2 to mUnboundChannels,
                            // so on rebind its row gets canUnbind false, hiding ivRight and
                            // disabling rightLayout. Any non-zero code leaves the state untouched
                            // and only toasts resultItem.
                            if (code == 0) {
                                QDToast.show(this@QuickPayActivity, ResourceUtil.getStringById(R.string.cz2), Toast.LENGTH_SHORT)
                                mUnboundChannels.add(channelId)
                                mAdapter.notifyDataSetChanged()
                            } else {
                                QDToast.show(this@QuickPayActivity, resultItem ?: "", Toast.LENGTH_SHORT)
                            }
                        }

                        // Errors only show a toast; mUnboundChannels is unchanged, so the row
                        // stays clickable for another try.
                        override fun onError(code: Int, message: String?) {
                            QDToast.show(this@QuickPayActivity, message ?: "", Toast.LENGTH_SHORT)
                        }
                    }
                )
                //免密支付列表_解绑_确定解绑
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn("QuickPayActivity")
                        .setCol("mianmizhifu")
                        .setBtn("rightBtn")
                        .buildClick()
                )
            }
            .build()
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quick_pay)

        topBar.setTitle(ResourceUtil.getStringById(R.string.bt6))
        topBar.addBackButton().setOnClickListener {
            finish()
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter

        // Runs on lifecycleScope, so the request is cancelled when the activity is destroyed, and
        // the views are updated in the coroutine after the suspend call returns.
        lifecycleScope.launch {
            try {
                var result = RetrofitManager.getRechargeApi().getQuickPayStatus()
                // An unsuccessful result changes nothing: tvTips and the list stay as they were.
                if (result.isSuccess) {
                    val data = result.data as QuickPayData?
                    data?.let {
                        tvTips.text = it.tips

                        // A null or empty list keeps mChannels as it is, so on first load the
                        // screen shows no rows while the tips still update.
                        if (!it.list.isNullOrEmpty()) {
                            mChannels.clear()
                            mChannels.addAll(it.list!!)
                            mAdapter.notifyDataSetChanged()
                        }
                    }

                }
            } catch (e: Exception) {
                // Any exception from the request or from the cast of data to QuickPayData ends up
                // here and is shown as a short toast of its message.
                QDToast.show(this@QuickPayActivity, e.message, Toast.LENGTH_SHORT)
            }
        }

        configActivityData(this, HashMap<String, String>())
    }
}
