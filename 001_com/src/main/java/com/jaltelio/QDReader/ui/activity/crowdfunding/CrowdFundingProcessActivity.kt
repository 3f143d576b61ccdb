/*
 * Shows a draggable bottom sheet with a crowdfunding project's progress: a header whose hint text
 * and background depend on the project's status, the amount raised, and a list of progress
 * entries. The companion start method passes the project id and level as intent extras. onCreate
 * reads them, builds the header and list, and then starts collecting the view model's flow on a
 * MainScope. Each emitted entity updates the header and is appended to the adapter's list.
 * onDestroy cancels the scope, which stops any collection still running.
 */
package com.jaltelio.QDReader.ui.activity.crowdfunding

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.app.theme.QDThemeManager
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingProcessInfoEntity
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.BaseDraggableSheetActivity
import com.jaltelio.QDReader.ui.adapter.crowdfunding.CrowdFundingProcessInfoAdapter
import com.jaltelio.QDReader.ui.view.draggableview.DraggableQDRecyclerView
import com.jaltelio.QDReader.ui.view.ErrorLoadingView
import com.jaltelio.QDReader.util.viewModel
import com.tencent.matrix.trace.core.AppMethodBeat
import app.skin.SkinManager2
import java.text.DecimalFormat
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

class CrowdFundingProcessActivity : BaseDraggableSheetActivity() {
    companion object {
        /**
         * Both extras are written under the same keys that initExtra and the view model read back.
         * The transition animation is set right after startActivity, so it applies to this launch.
         */
        fun start(
            context: BaseActivity,
            projectId: Long,
            crowdFundingLevel: Int
        ) {
            AppMethodBeat.i(36046)
            Intent(
                context,
                CrowdFundingProcessActivity::class.java
            )
                .let {
                    it.putExtra(
                        "PROJECT_ID",
                        projectId
                    )
                    it.putExtra(
                        "CD_LEVEL",
                        crowdFundingLevel
                    )
                    context.startActivity(it)
                    context.overridePendingTransition(
                        R.anim.z,
                        R.anim.a0
                    )
                }
            AppMethodBeat.o(36046)
        }
    }

    /**
     * Filled by initExtra; a value of 0 or less makes fetchData skip loading.
     */
    private var projectId = 0L
    private var crowdFundingLevel = 0
    private val scope = MainScope()
    private val mAdapter: CrowdFundingProcessInfoAdapter by lazy {
        AppMethodBeat.i(36130)
        CrowdFundingProcessInfoAdapter(this).apply {
            AppMethodBeat.o(36130)
        }
    }
    /**
     * Reads PROJECT_ID from the intent on its own rather than from projectId, so it also falls
     * back to 0 when the extra is missing.
     */
    private val mViewModel: CrowdFundingProcessViewModel by viewModel {
        AppMethodBeat.i(36023)
        intent.getLongExtra(
            "PROJECT_ID",
            0
        )
            .let {
                CrowdFundingProcessViewModel(it)
            }
            .apply {
                AppMethodBeat.o(36023)
            }
    }

    /**
     * The order matters: initExtra must run before fetchData, which checks projectId. initView
     * must also run before fetchData, so the adapter is attached and loadingView exists before the
     * flow handlers use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(36111)
        super.onCreate(savedInstanceState)
        // Sets the sheet's blank area to 180dp, converted to pixels for the current screen
        // density.
        setBlankHeight(DensityUtil.dpToPx(180f))
        initExtra()
        addHeader()
        initView()
        fetchData()
        configActivityData(
            this,
            HashMap()
        )
        AppMethodBeat.o(36111)
    }

    override fun onDestroy() {
        AppMethodBeat.i(36164)
        super.onDestroy()
        // Cancelling the scope also cancels the launched collection, which then runs the
        // onCompletion handler.
        scope.cancel()
        AppMethodBeat.o(36164)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(
            this,
            hasFocus
        )
    }

    /**
     * The page is tracked with projectId as its id even when the extra was absent and the value is
     * 0.
     */
    private fun initExtra() {
        AppMethodBeat.i(36121)
        with(intent) {
            this@CrowdFundingProcessActivity.projectId =
                    getLongExtra(
                        "PROJECT_ID",
                        0
                    )
            crowdFundingLevel =
                    getIntExtra(
                        "CD_LEVEL",
                        0
                    )
        }
        AutoTracker.trackPage(
            AutoTrackerItem.Builder()
                .setPn("CrowdFundingProcessActivity")
                .setPdt("54")
                .setPdid(projectId.toString())
                .buildPage()
        )
        AppMethodBeat.o(36121)
    }

    /**
     * Gives the header container 32dp of bottom padding and keeps its other three paddings. The
     * layout is inflated without a parent and handed to initHeaderView.
     */
    private fun addHeader() {
        AppMethodBeat.i(36137)
        mShowIndicator = true
        findViewById<FrameLayout>(ViewIds.header).setPadding(
            findViewById<FrameLayout>(ViewIds.header).paddingLeft,
            findViewById<FrameLayout>(ViewIds.header).paddingTop,
            findViewById<FrameLayout>(ViewIds.header).paddingRight,
            DensityUtil.dpToPx(32f)
        )
        val head =
            layoutInflater.inflate(
                R.layout.crowdfunding_process_header_layout,
                null
            )
        initHeaderView(head)
        AppMethodBeat.o(36137)
    }

    private fun initView() {
        AppMethodBeat.i(36149)
        findViewById<DraggableQDRecyclerView>(ViewIds.contentList).setLayoutManager(
                LinearLayoutManager(this))
        findViewById<DraggableQDRecyclerView>(ViewIds.contentList).setAdapter(
                mAdapter)
        // A loading view is created only if none exists yet, so one already set up is kept.
        if (loadingView == null) {
            loadingView =
                    ErrorLoadingView(
                        this,
                        getString(R.string.ar2),
                        isTransparent
                    )
        }
        AppMethodBeat.o(36149)
    }

    private fun fetchData() {
        AppMethodBeat.i(36158)
        // With no valid project id, nothing is requested and no error is shown.
        if (projectId <= 0) {
            AppMethodBeat.o(36158)
            return
        }

        scope.launch {
            // catch only handles errors thrown upstream and passes their message to the error
            // view. onCompletion runs on normal end, on error and on cancellation, so a pending
            // loading display is always cleared.
            mViewModel.processInfoFlow.catch { e ->
                loadingView.showError(e.message)
            }.onCompletion {
                loadingView.cancelPendingShow()
            }.collect {
                AppMethodBeat.i(36167)
                // A null emission changes nothing on screen.
                if (it != null) {
                    updateEntity(it)
                    if (it.progressInfos.orEmpty().isNotEmpty()) {
                        // Entries are appended after any already in the list, not swapped in for
                        // them, and the whole list is then redrawn.
                        mAdapter.processInfoList.apply {
                            it.progressInfos?.let { infoList ->
                                addAll(infoList)
                            }
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                }
                AppMethodBeat.o(36167)
            }
        }
        AppMethodBeat.o(36158)
    }

    /**
     * Picks the header hint and background from entity.status, shows the raised amount, and wires
     * the help icon. For any status other than 1 to 5, the hint and background are left as they
     * were.
     */
    private fun updateEntity(entity: CrowdFundingProcessInfoEntity) {
        AppMethodBeat.i(36188)
        val strTitleTips =
            getString(
                R.string.cyc
            )
        // Night mode is assumed only when getNightMode returns exactly 1.
        val isCurrentNightMode = QDThemeManager.getNightMode() == 1
        when (entity.status) {
            // Status 5 uses the same solid color whether or not night mode is on.
            5 -> {
                findViewById<MessageTextView>(ViewIds.tvHint).text =
                        "[fn=19] $strTitleTips"
                findViewById<QDUIRoundLinearLayout>(ViewIds.linearHeader).setBackgroundColor(
                    SkinManager2.getColor(
                        R.color.a27
                    )
                )
            }
            // In night mode the gradient is replaced by a single solid color. This happens in
            // every branch below as well.
            4 -> {
                findViewById<MessageTextView>(ViewIds.tvHint).text =
                        "[fn=1] $strTitleTips"
                if (isCurrentNightMode) {
                    findViewById<QDUIRoundLinearLayout>(ViewIds.linearHeader).setBackgroundColor(
                        SkinManager2.getColor(
                            R.color.a27
                        )
                    )
                } else {
                    findViewById<QDUIRoundLinearLayout>(ViewIds.linearHeader).setBackgroundGradientColor(
                        resources.getColor(
                            R.color.ne
                        ),
                        resources.getColor(
                            R.color.p6
                        )
                    )
                }
            }
            3 -> {
                // Status 3 looks like status 4 only when there are progress entries and the level
                // is above 1. For example, level 1 with entries, or level 2 with none, falls to
                // the else branch, which matches statuses 1 and 2.
                if (entity.progressInfos.orEmpty().isNotEmpty() && crowdFundingLevel > 1) {
                    findViewById<MessageTextView>(ViewIds.tvHint).text =
                            "[fn=1] $strTitleTips"
                    if (isCurrentNightMode) {
                        findViewById<QDUIRoundLinearLayout>(ViewIds.linearHeader).setBackgroundColor(
                            SkinManager2.getColor(
                                R.color.a27
                            )
                        )
                    } else {
                        findViewById<QDUIRoundLinearLayout>(ViewIds.linearHeader).setBackgroundGradientColor(
                            resources.getColor(
                                R.color.ne
                            ),
                            resources.getColor(
                                R.color.p6
                            )
                        )
                    }
                } else {
                    findViewById<MessageTextView>(ViewIds.tvHint).text =
                            "[fn=53] $strTitleTips"
                    if (isCurrentNightMode) {
                        findViewById<QDUIRoundLinearLayout>(ViewIds.linearHeader).setBackgroundColor(
                            SkinManager2.getColor(
                                R.color.a27
                            )
                        )
                    } else {
                        findViewById<QDUIRoundLinearLayout>(ViewIds.linearHeader).setBackgroundGradientColor(
                            resources.getColor(
                                R.color.p9
                            ),
                            resources.getColor(
                                R.color.pg
                            )
                        )
                    }
                }
            }
            2, 1 -> {
                if (isCurrentNightMode) {
                    findViewById<QDUIRoundLinearLayout>(ViewIds.linearHeader).setBackgroundColor(
                        SkinManager2.getColor(
                            R.color.a27
                        )
                    )
                } else {
                    findViewById<QDUIRoundLinearLayout>(ViewIds.linearHeader).setBackgroundGradientColor(
                        resources.getColor(
                            R.color.p9
                        ),
                        resources.getColor(
                            R.color.pg
                        )
                    )
                }
                findViewById<MessageTextView>(ViewIds.tvHint).text =
                        "[fn=53] $strTitleTips"
            }
        }
        // receivedAmount is divided by 100 and shown with at most two decimals. Trailing zeros are
        // dropped and rounding uses the DecimalFormat default. For example, 12345 shows as
        // "123.45", 12350 as "123.5" and 12300 as "123".
        findViewById<TextView>(ViewIds.tvCrowdAmount).apply {
            val format =
                DecimalFormat("###.##")
            text =
                    format.format(entity.receivedAmount.toDouble() / 100)
        }
        // The listener is replaced on each update, so it always uses the latest entity's help URL.
        // With a blank URL the click does not navigate but is still tracked.
        findViewById<ImageView>(ViewIds.ivQuestion).setOnClickListener {
            AppMethodBeat.i(36030)
            if (!StringUtils2.isBlank(entity.helpActionUrl)) {
                ActionUrlProcess.process(
                    this,
                    Uri.parse(entity.helpActionUrl)
                )
            }
            AppClickTracker.trackView(it)
            AppMethodBeat.o(36030)
        }
        AppMethodBeat.o(36188)
    }
}
