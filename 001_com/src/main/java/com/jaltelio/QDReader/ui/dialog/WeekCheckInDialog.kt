/*
 * Shows a weekly check-in dialog built from a CheckInWeekData that the caller passes to
 * setCardData before showing, along with support callbacks for check-in, video check-in and
 * opening action URLs. onViewCreated dismisses at once if no data was set; otherwise initViews
 * fills in the title, the week view, an optional banner driven by app config, and the bottom
 * buttons through initButton. Button taps hand their work to the supports and set needRefresh, so
 * onResume fetches the week data again from the check-in API and redraws; the CheckInCardUpdater
 * callbacks reload the same way. show and onDismiss switch auto check-in on and off on the
 * CheckInManager singleton, and onDismiss also stops any pending button switch or fade animation.
 */
package com.jaltelio.QDReader.ui.dialog

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.dialog.QDUIBaseDialogFragment
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.ExposureTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.component.manager.CheckInManager
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.component.util.MonitorUtil
import com.jaltelio.QDReader.network.api.CheckInApi
import com.jaltelio.QDReader.repository.entity.checkin.CheckInCardData
import com.jaltelio.QDReader.repository.entity.checkin.CheckInWeekData
import com.jaltelio.QDReader.repository.entity.checkin.RewardsListInfo
import com.jaltelio.QDReader.ui.view.bookshelfview.WeekCheckInView
import com.jaltelio.QDReader.ui.widget.CheckInDialogs

/**
 * Implements CheckInCardUpdater so that a card or reward update from elsewhere simply reloads the
 * whole week through getData.
 */
class WeekCheckInDialog : QDUIBaseDialogFragment(), CheckInDialogs.CheckInCardUpdater {
    companion object {
        private const val TAG = "WeekCheckInDialogFragment"
    }
    /**
     * Fade animator started by initButton, kept so onDismiss can cancel it while it is still
     * running.
     */
    private var mTransformAnimator: ValueAnimator? = null
    private var mCheckInSupport: CheckInDialogs.CheckInSupport? = null
    private var mActionSupport: CheckInDialogs.ActionSupport? = null
    private var mRewardVideoAdSupport: CheckInDialogs.RewardVideoAdSupport? = null
    private var mVideoCheckInSupport: CheckInDialogs.VideoCheckInSupport? = null
    /**
     * Week data drawn by initViews. setCardData sets it before show, and each successful getData
     * replaces it; null at view creation or after a reload makes the dialog dismiss.
     */
    private var mWeekData: CheckInWeekData? = null
    /**
     * Set when a tap hands off to an action URL; onResume uses it once and reloads, so the dialog
     * shows fresh data when the user comes back.
     */
    private var needRefresh = false
    /**
     * Delayed switch from the check-in result to the regular buttons, kept so onDismiss can remove
     * it from the container's message queue.
     */
    private var mInitButtonAction: Runnable? = null
    /**
     * Set by the caller before showing; initViews reads it once and clears it, so only the first
     * draw shows the check-in result before switching.
     */
    var showFromCheckIn = false

    /**
     * Read from app config on first use; the banner appears only when both this value and
     * mNewUserCheckInText are non-blank.
     */
    private val mNewUserCheckInActionUrl: String? by lazy {
        QDAppConfigHelper.getNewUserCheckInActionUrl()
    }

    private val mNewUserCheckInText: String? by lazy {
        QDAppConfigHelper.getNewUserCheckInText()
    }

    /**
     * The style is applied in onCreate so it is in place before onCreateDialog builds the window.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mUserCheckInManager = CheckInManager.getInstance()
        setStyle(STYLE_NORMAL, R.style.g6)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Exposure parameters bound to the dialog; the check-in button click in
        // CheckInClickListener sends the same col, ex1 and ex2 values again.
        val params = hashMapOf<String, Any>(
            "col" to "fanbei",
            "ex1" to "41",
            "ex2" to "7030551714218660"
        )
        ExposureTracker.bind(dialog, TAG, params, null, null)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_week_checkin, container, false)
    }

    /**
     * Optional hook called after getData has stored and drawn new data; it receives the same data,
     * which may be null.
     */
    private interface DataCallback {

        fun onDataLoaded(data: CheckInWeekData?)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // dismissAllowingStateLoss lets the close tap work even after the fragment's state has
        // been saved.
        view.findViewById<QDUIRoundFrameLayout>(ViewIds.fClose)
            .setOnClickListener {
                dismissAllowingStateLoss()
                AppClickTracker.trackClick(it)
            }

        // Without data there is nothing to draw, and initViews assumes both the view and the data
        // exist.
        if (mWeekData == null) {
            dismiss()
            return
        }
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before fetching, so another resume while the request is running does
        // not start a second fetch.
        if (needRefresh) {
            needRefresh = false
            getData()
        }
    }

    /**
     * Fetches the week data, bound to the fragment lifecycle and delivered on the main thread. An
     * error dismisses the dialog. On success the data replaces mWeekData and the whole view is
     * redrawn before the callback runs; a null payload makes initViews dismiss.
     */
    private fun getData(callback: DataCallback? = null) {
        val service: CheckInApi =
            RetrofitManager.getCheckInApi()
        service.getWeekCheckInInfo()
            .compose(bindToLifecycle())
            .observeOnMain()
            .subscribe(object : QDBaseObserver<CheckInWeekData>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismiss()
                }

                override fun onHandleSuccess(data: CheckInWeekData?) {
                    mWeekData = data
                    initViews()
                    callback?.onDataLoaded(data)
                }
            })
    }

    /**
     * Redraws everything from mWeekData on first creation and after each reload, so listeners are
     * reassigned rather than stacked. requireView throws if no view exists, so this must only run
     * while the view is alive.
     */
    @SuppressLint("SetTextI18n")
    private fun initViews() {
        if (mWeekData == null) {
            dismiss()
            return
        }

        // The banner and its bridge appear only when both config strings are non-blank; tapping
        // the banner opens the configured URL through the action support.
        if (mNewUserCheckInActionUrl.isNullOrBlank() || mNewUserCheckInText.isNullOrBlank()) {
            requireView().findViewById<FrameLayout>(ViewIds.layoutBridge).visibility = View.GONE
            requireView().findViewById<QDUIRoundLinearLayout>(ViewIds.layoutAD).visibility = View.GONE
        } else {
            requireView().findViewById<FrameLayout>(ViewIds.layoutBridge).visibility = View.VISIBLE
            requireView().findViewById<QDUIRoundLinearLayout>(ViewIds.layoutAD).visibility = View.VISIBLE
            requireView().findViewById<QDUIRoundLinearLayout>(ViewIds.layoutAD).setChangeAlphaWhenPress(false)
            requireView().findViewById<TextView>(ViewIds.tvAD).text = mNewUserCheckInText
            requireView().findViewById<QDUIRoundLinearLayout>(ViewIds.layoutAD).setOnClickListener {
                mActionSupport?.onAction(mNewUserCheckInActionUrl)
                AppClickTracker.trackClick(it)
            }
        }

        // The title fills the string resource with a colour and weekNoBrokenTimes, then parses the
        // result as HTML so the colour takes effect.
        mWeekData?.let { weekData ->
            requireView().findViewById<TextView>(ViewIds.tvTitle).text = Html.fromHtml(resources.getString(R.string.a8m, "#FFECB4", weekData.weekNoBrokenTimes))

            requireView().findViewById<WeekCheckInView>(ViewIds.wcDaily).visibility = View.VISIBLE
            requireView().findViewById<WeekCheckInView>(ViewIds.wcDaily).setData(weekData)
            // Tapping a week reward opens weekRewardActionUrl and marks the dialog to reload on
            // resume.
            requireView().findViewById<WeekCheckInView>(ViewIds.wcDaily).rewardClickListener = {
                needRefresh = true
                mActionSupport?.onAction(weekData.weekRewardActionUrl)
            }
            // Both button listeners capture this weekData; each redraw replaces them, so they
            // never act on older data.
            requireView().findViewById<QDUIButton>(ViewIds.btnLottery)
                .setOnClickListener(LotteryClickListener(weekData, this))
            requireView().findViewById<QDUIButton>(ViewIds.btnVideoCheckIn)
                .setOnClickListener(CheckInClickListener(weekData, this))

            if (showFromCheckIn) {
                showFromCheckIn = false
                // Show the check-in result first, then switch to the regular buttons
                initButton(weekData, true)
                mInitButtonAction = Runnable { initButton(weekData, false, true) }
                // 1200 ms after the result row appears, the runnable calls initButton with
                // animation on, fading over to the regular buttons.
                requireView().findViewById<ConstraintLayout>(ViewIds.mainContainer).postDelayed(mInitButtonAction, 1200)
            } else {
                initButton(weekData, false)
            }
        }
    }

    /**
     * Shows either the check-in result row (showCheckIn true) or the lottery and video buttons.
     * The isAdded guard is needed because the delayed runnable from initViews can fire after the
     * fragment is removed. With animation true, the result row fades out over 200 ms instead of
     * being hidden at once.
     */
    private fun initButton(weekData: CheckInWeekData, showCheckIn: Boolean, animation: Boolean = false) {
        if (!this.isAdded) {
            return
        }

        if (showCheckIn) {
            requireView().findViewById<QDUIRoundLinearLayout>(ViewIds.btnCheckIn).visibility = View.VISIBLE
            requireView().findViewById<QDUIButton>(ViewIds.btnLottery).visibility = View.GONE
            requireView().findViewById<QDUIButton>(ViewIds.btnVideoCheckIn).visibility = View.GONE
            requireView().findViewById<QDUITagView>(ViewIds.tagVideoCheckIn).visibility = View.GONE

            // Without reward details, only the title is shown.
            val info = weekData.todayCheckInDetail?.rewards

            val checkInTitle = context?.getString(R.string.boh)

            if (info == null) {
                requireView().findViewById<TextView>(ViewIds.tvCheckIn).text = checkInTitle
            } else {
                var content: String? = ""
                var retroactive = ""
                // Items of type 3 are skipped. Type 1 uses a format with the count, and any other
                // type uses one with the count and the reward name. Each matching item overwrites
                // content, so the rewards of types 1 then 3 show the type-1 text.
                for (item in info) {
                    when (item.type) {
                        3 -> continue
                        1 -> {
                            content = context?.getString(R.string.axk, item.count)
                        }
                        else -> {
                            content = context?.getString(R.string.axl, item.count, item.rewardName)
                        }
                    }
                }
                // The title and the reward text are joined with a full-width comma.
                requireView().findViewById<TextView>(ViewIds.tvCheckIn).text = checkInTitle + "，" + (content ?: retroactive)
            }

        } else {
            // The video tag is hidden when the status is 2, and otherwise shows only if
            // videoButtonTag is non-blank. A blank buttonTxt then hides both the button and the
            // tag.
            if (weekData.todayCheckInDetail?.checkInStatus == 2) {
                requireView().findViewById<QDUITagView>(ViewIds.tagVideoCheckIn).visibility = View.GONE
            } else if (!weekData.videoButtonTag.isNullOrBlank()) {
                requireView().findViewById<QDUITagView>(ViewIds.tagVideoCheckIn).visibility = View.VISIBLE
                requireView().findViewById<QDUITagView>(ViewIds.tagVideoCheckIn).setText(weekData.videoButtonTag)
            } else {
                requireView().findViewById<QDUITagView>(ViewIds.tagVideoCheckIn).visibility = View.GONE
            }
            requireView().findViewById<QDUIButton>(ViewIds.btnVideoCheckIn).setText(weekData.buttonTxt)
            if (weekData.buttonTxt.isNullOrBlank()) {
                requireView().findViewById<QDUIButton>(ViewIds.btnVideoCheckIn).visibility = View.GONE
                requireView().findViewById<QDUITagView>(ViewIds.tagVideoCheckIn).visibility = View.GONE
            } else {
                requireView().findViewById<QDUIButton>(ViewIds.btnVideoCheckIn).visibility = View.VISIBLE
            }

            requireView().findViewById<QDUIButton>(ViewIds.btnLottery).visibility = View.VISIBLE
            if (animation) {
                // Fade the check-in button out while the lottery and video buttons fade in
                requireView().findViewById<QDUIRoundLinearLayout>(ViewIds.btnCheckIn).visibility = View.VISIBLE
                requireView().findViewById<QDUIRoundLinearLayout>(ViewIds.btnCheckIn).alpha = 1.0f
                requireView().findViewById<QDUIButton>(ViewIds.btnLottery)?.alpha = 0.0f
                requireView().findViewById<QDUIButton>(ViewIds.btnVideoCheckIn)?.alpha = 0.0f
                // Drives alpha from 0 to 1 over 200 ms. At 0.25, the lottery and video buttons sit
                // at 0.25 and the check-in row at 0.75. The tag fades only when it is visible, so
                // a hidden tag stays untouched.
                val animator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                    // Frames can arrive after the fragment is detached; those are skipped.
                    addUpdateListener { animator ->
                        if (!isAdded) {
                            return@addUpdateListener
                        }
                        // A failed view lookup mid-animation is reported to monitoring instead of
                        // crashing.
                        try {
                            requireView().findViewById<QDUIButton>(ViewIds.btnLottery)?.alpha = animator.animatedValue as Float
                            requireView().findViewById<QDUIButton>(ViewIds.btnVideoCheckIn)?.alpha = animator.animatedValue as Float
                            if (requireView().findViewById<QDUITagView>(ViewIds.tagVideoCheckIn).visibility == View.VISIBLE) {
                                requireView().findViewById<QDUITagView>(ViewIds.tagVideoCheckIn)?.alpha = animator.animatedValue as Float
                            }
                            requireView().findViewById<QDUIRoundLinearLayout>(ViewIds.btnCheckIn)?.alpha = 1.0f - (animator.animatedValue as Float)
                        } catch (e: Exception) {
                            MonitorUtil.upload("week_check_in_is_exception", e)
                        }
                    }
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {
                        }

                        // At the end, the faded row becomes INVISIBLE, so it keeps its layout
                        // space but no longer receives taps.
                        override fun onAnimationEnd(animation: Animator?) {
                            if (isAdded) {
                                view?.findViewById<QDUIRoundLinearLayout>(ViewIds.btnCheckIn)?.visibility = View.INVISIBLE
                            }
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                        }

                        override fun onAnimationStart(animation: Animator?) {
                        }

                    })
                    duration = 200
                }
                animator.start()
                mTransformAnimator = animator
            } else {
                // Without animation, the result row is hidden at once and keeps its space.
                requireView().findViewById<QDUIRoundLinearLayout>(ViewIds.btnCheckIn).visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Opens lotteryActionUrl through the action support, marks the dialog to reload when it
     * resumes, and then reports the click.
     */
    private class LotteryClickListener(
        private val weekData: CheckInWeekData,
        private val dialog: WeekCheckInDialog
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            dialog.needRefresh = true
            dialog.mActionSupport?.onAction(weekData.lotteryActionUrl)
            AutoTracker.track(AutoTrackerItem.Builder().setPn("WeekCheckInDialogFragment").setBtn("btnLottery").buildClick())

            AppClickTracker.trackClick(view)
        }
    }

    /**
     * Routes by today's checkInStatus. 2 opens checkInActionUrl and marks the dialog for reload. 1
     * starts a video check-in with the recorded checkInTime, or the current time if there is none.
     * Any other value, null included, asks the check-in support for a plain check-in. The tracked
     * did value is the status, or 0 when it is missing.
     */
    private class CheckInClickListener(
        private val weekData: CheckInWeekData,
        private val dialog: WeekCheckInDialog)
        : View.OnClickListener {

        override fun onClick(view: View) {

            when (weekData.todayCheckInDetail?.checkInStatus) {
                2 -> {
                    dialog.needRefresh = true
                    dialog.mActionSupport?.onAction(weekData.checkInActionUrl)
                }
                1 -> {
                    dialog.mVideoCheckInSupport?.videoCheckIn(0, null, weekData.todayCheckInDetail?.checkInTime ?: System.currentTimeMillis())
                }
                else -> {
                    dialog.mCheckInSupport?.checkIn(0, null)
                }
            }
            AutoTracker.track(AutoTrackerItem.Builder().setPn("WeekCheckInDialogFragment").setBtn("btnAward").setDt("15").setDid((weekData.todayCheckInDetail?.checkInStatus ?: 0).toString()).setCol("fanbei").setEx1("41").setEx2("7030551714218660").buildClick())
            AppClickTracker.trackClick(view)
        }
    }

    /**
     * Both updater callbacks ignore their arguments and reload the whole week.
     */
    override fun updateCheckInCard(index: Int, cardData: CheckInCardData) {
        getData()
    }

    override fun updateRewardInfoByAD(index: Int, info: RewardsListInfo) {
        getData()
    }


    /**
     * Auto check-in stays enabled while the dialog is shown and is disabled again in onDismiss.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val checkInManager = CheckInManager.getInstance()
        checkInManager.setAutoCheckInEnabled(true)
        super.show(manager, tag)
    }

    /**
     * Removing the pending runnable and cancelling a running fade keeps both from touching the
     * view after dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        val checkInManager = CheckInManager.getInstance()
        checkInManager.setAutoCheckInEnabled(false)
        super.onDismiss(dialog)
        mInitButtonAction?.let {
            view?.findViewById<ConstraintLayout>(ViewIds.mainContainer)?.removeCallbacks(it)
        }
        mTransformAnimator?.apply {
            if (isRunning) cancel()
        }
    }

    /**
     * These setters store the supports the click listeners call. A support that is null when a tap
     * happens silently skips that action.
     */
    fun setCheckInSupport(checkInSupport: CheckInDialogs.CheckInSupport?) {
        this.mCheckInSupport = checkInSupport
    }

    fun setRewardVideoAdSupport(rewardVideoAdSupport: CheckInDialogs.RewardVideoAdSupport?) {
        this.mRewardVideoAdSupport = rewardVideoAdSupport
    }

    /**
     * Must be called before the view is created; otherwise onViewCreated dismisses the dialog
     * right away.
     */
    fun setCardData(weekData: CheckInWeekData?) {
        this.mWeekData = weekData
    }

    fun setActionSupport(actionSupport: CheckInDialogs.ActionSupport?) {
        this.mActionSupport = actionSupport
    }

    fun setVideoCheckInSupport(videoCheckInSupport: CheckInDialogs.VideoCheckInSupport?) {
        this.mVideoCheckInSupport = videoCheckInSupport
    }

    private var mUserCheckInManager: CheckInManager? = null
}
