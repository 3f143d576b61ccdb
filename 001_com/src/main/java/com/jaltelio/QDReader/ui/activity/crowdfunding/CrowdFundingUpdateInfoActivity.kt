/*
 * Shows the update records of one crowdfunding project in a list with pull-to-refresh and
 * load-more turned off. Launcher.start puts the project id into the intent, and onCreate reads it,
 * tracks the page, builds the adapter and list, then fetches once. The fetch runs in a main-thread
 * coroutine scope that onDestroy cancels. It either appends the records to the adapter and sets a
 * subtitle with the total update count, or shows the error message in the loading view.
 */
package com.jaltelio.QDReader.ui.activity.crowdfunding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingUpdateInfoEntity
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.adapter.crowdfunding.CrowFundingUpdateInfoAdapter
import com.jaltelio.QDReader.ui.view.ErrorLoadingView
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.HashMap

/**
 * 众筹更新记录
 */

class CrowdFundingUpdateInfoActivity : BaseActivity() {

    /**
     * Stays 0 when the intent carries no id, and the request is still sent with it.
     */
    private var projectId: Long = 0
    private var mAdapter: CrowFundingUpdateInfoAdapter? = null
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(36141)
        super.onCreate(savedInstanceState)
        showToolbar(true)
        setContentView(R.layout.crowdfunding_updateinfo_activity)
        // initExtra sets projectId and initView creates mAdapter, so both must run before
        // fetchData.
        initExtra()
        initView()
        fetchData()
        configActivityData(this, HashMap())
        AppMethodBeat.o(36141)
    }

    override fun initToolbar() {
        AppMethodBeat.i(36143)
        super.initToolbar()
        setTitle(R.string.ar2)
        AppMethodBeat.o(36143)
    }

    private fun fetchData() {
        AppMethodBeat.i(36172)
        loadingView.showLoading()
        // MainScope runs this block on the main thread, so the view updates after the request
        // happen on the UI thread.
        scope.launch {
            try {
                val resp = RetrofitManager.getServiceT().getUpdateInfo(projectId)
                if (resp != null && resp.isSuccess) {
                    val data = resp.data
                    data?.let {
                        setSubTitle("共${data.totalTimes}次更新")
                    }
                    // Records are appended to the adapter's existing list. A null or empty list
                    // leaves the adapter untouched, but the loading state is still cleared below.
                    val items: MutableList<CrowdFundingUpdateInfoEntity.UpdateInfosBean>? = data.updateInfos
                    if (items != null && items.size > 0) {
                        mAdapter?.updateInfoList?.addAll(items)
                        mAdapter?.notifyDataSetChanged()
                    }
                    loadingView.cancelPendingShow()
                } else {
                    loadingView.cancelPendingShow()
                    loadingView.showError(resp?.message)
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so the scope's cancel in onDestroy stops the coroutine
                // instead of showing an error on a finished screen.
                if (e is CancellationException) throw e
                e.printStackTrace()
                loadingView.cancelPendingShow()
                loadingView.showError(e.message)
            }
        }

        AppMethodBeat.o(36172)
    }

    private fun initExtra() {
        AppMethodBeat.i(36153)
        projectId = intent.getLongExtra("EXTRA_PROJECT_ID", 0)
        AutoTracker.trackPage(AutoTrackerItem.Builder().setPn("CrowdFundingUpdateInfoActivity")
                .setPdt("54")
                .setPdid("$projectId").buildPage())
        AppMethodBeat.o(36153)
    }

    private fun initView() {
        AppMethodBeat.i(36170)
        mAdapter = CrowFundingUpdateInfoAdapter(this)
        val smartRefreshLayout = findViewById<QDSuperRefreshLayout>(ViewIds.smartRefreshLayout)
        smartRefreshLayout.setAdapter(mAdapter)
        smartRefreshLayout?.setRefreshEnable(false)
        smartRefreshLayout?.setLoadMoreEnable(false)
        // A loading view is only created here when none has been set yet.
        if (loadingView == null) {
            loadingView = ErrorLoadingView(this, getString(R.string.ar2), isTransparent)
        }
        AppMethodBeat.o(36170)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun onDestroy() {
        // Cancelling first stops a pending fetch from touching views after the activity is torn
        // down.
        scope.cancel()
        super.onDestroy()
    }

    companion object Launcher {

        /**
         * The extra key written here must match the one initExtra reads, or the screen falls back
         * to project id 0.
         */
        fun start(context: Context, projectId: Long) {
            AppMethodBeat.i(36118)
            val intent = Intent(context, CrowdFundingUpdateInfoActivity::class.java)
            intent.putExtra("EXTRA_PROJECT_ID", projectId)
            context.startActivity(intent)
            AppMethodBeat.o(36118)
        }
    }
}
