/*
 * Runs the record, replay and upload screen for dubbing one paragraph in a chosen role; book,
 * chapter, paragraph and starting role come from the fragment arguments. The start button checks
 * the microphone permission, then grows the stop button, and recording begins when that animation
 * ends. The stop button completes the recording into mAudioFile, which can then be replayed, reset
 * or published. mCurrentStatus tracks idle (0), RECORDING or PLAYING, and the click handlers,
 * onStop and resetRecorder branch on it. A playback listener is added to QDAudioManager when the
 * view is built and removed in onDestroyView.
 */
package com.jaltelio.QDReader.ui.fragment.reader

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.util.MonitorUtil
import com.jaltelio.QDReader.component.util.PermissionUtils
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.repository.entity.chaptercomment.DubbingRole
import com.jaltelio.QDReader.repository.entity.chaptercomment.DubbingRoleListWrapper
import com.jaltelio.QDReader.repository.entity.chaptercomment.DubbingUploadResultBean
import com.jaltelio.QDReader.ui.activity.chapter.ParagraphDubbingActivity
import com.jaltelio.QDReader.ui.dialog.reader.UploadAudioDialog
import com.jaltelio.QDReader.ui.dialog.PermissionGuideDialog
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment
import com.jaltelio.QDReader.util.AudioInfo
import com.jaltelio.QDReader.util.QDAudioManager
import com.jaltelio.QDReader.util.ResultCallback
import com.ixlefen.component.imageloader.YWImageLoader
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_dubbing_paragraph.*
import kotlin.jvm.internal.Ref
import java.io.File
import java.util.concurrent.TimeUnit

class ParagraphDubbingFragment : BasePagerFragment() {

    /**
     * Each argument is read lazily on first use; a missing bundle or key falls back to -1, an
     * empty string, 0f or false.
     */
    internal val mParagraphId: Long by lazy {
        arguments?.getLong("paragraphId", -1) ?: -1L
    }
    internal val mChapterId: Long by lazy {
        arguments?.getLong("chapterId", -1) ?: -1L
    }
    internal val mBookId: Long by lazy {
        arguments?.getLong("bookId", -1) ?: -1L
    }
    internal val mParagraphText: String by lazy {
        arguments?.getString("paragraphText", "") ?: ""
    }
    private val mImgX: Float by lazy {
        arguments?.getFloat("imgX", 0f) ?: 0f
    }
    internal val mNeedShare: Boolean by lazy {
        arguments?.getBoolean("share", false) ?: false
    }
    internal val mFromReadr: Boolean by lazy {
        arguments?.getBoolean("fromReader", false) ?: false
    }

    /**
     * Starts from the "roleId" argument in onViewInject and changes through resetRole;
     * doBeforeUpload checks it against the role list.
     */
    internal var mRoleId = 0L
    private var mRoleHeader = ""
    /**
     * Set only by a successful completeRecord; showBackDialog, upload, playLocalAudio and
     * abandonAndLive all depend on whether it is non-null.
     */
    private var mAudioFile: File? = null
    internal var mAudioDuration = 0
    /**
     * Disposed and cleared by completeRecord and stopRecord before the recorder is told to finish.
     */
    internal var mRecordTask: Disposable? = null
    private var mPlayingTask: Disposable? = null
    /**
     * 0 means idle; it is set back to 0 after recording completes or fails and after playback
     * stops, completes or fails.
     */
    private var mCurrentStatus = 0
    private var mTranslateAnimation: TranslateAnimation? = null
    private val RECORDING = 1
    private val PLAYING = 2
    /**
     * Passed along to the recording logic in StartRecordAnimatorListener, which stops recording
     * when this limit is reached.
     */
    internal val maxDuration = 120
    private var mStopBtnAnim: ValueAnimator? = null


    /**
     * Built on first show and reused after that. It cannot be dismissed by back or an outside tap,
     * so the user has to choose a button; the right button discards the current take through
     * resetRecorder.
     */
    private val mResetDialog: QDUICommonTipDialog by lazy {
        QDUICommonTipDialog.Builder(context)
            .setButtonType(1)
            .setTitle(getString(R.string.bl3))
            .setLeftText(getString(R.string.btf))
            .setRightText(getString(R.string.a3q))
            .setLeftListener { dialog, _ ->
                dialog.dismiss()
            }
            .setRightListener(object : QDUICommonTipDialog.RightClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    resetRecorder()
                    dialog?.dismiss()
                }
            })
            .setWidth(intToPixels(290))
            .build()
            .apply {
                setCancelable(false)
            }
    }

    /**
     * Shown only when a recording exists. Its right button deletes the recorded file and closes
     * the activity.
     */
    private val mBackDialog: QDUICommonTipDialog by lazy {
        QDUICommonTipDialog.Builder(context)
            .setButtonType(1)
            .setTitle(getString(R.string.bl2))
            .setLeftText(getString(R.string.btf))
            .setRightText(getString(R.string.ak0))
            .setLeftListener { dialog, _ ->
                dialog.dismiss()
            }
            .setRightListener(object : QDUICommonTipDialog.RightClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    abandonAndLive()
                    dialog?.dismiss()
                }
            })
            .setWidth(intToPixels(290))
            .build()
            .apply {
                setCancelable(false)
            }
    }

    /**
     * Shown from onRequestPermissionsResult when microphone access is still denied; of the four
     * items, only the tertiary one is visible.
     */
    private val mResPermissionDialog: PermissionGuideDialog by lazy {
        PermissionGuideDialog(context, false).apply {
            setCanceledOnTouchOutside(false)
            setShowPrimaryItem(false)
            setShowSecondaryItem(false)
            setShowQuaternaryItem(false)
            setShowTertiaryItem(true)
            setGranted(true)
        }
    }

    /**
     * The host activity owns the role picker; in any other host this does nothing.
     */
    private fun showRoleList() {
        val ac = activity
        if (ac is ParagraphDubbingActivity) {
            ac.showRoleList(mRoleId, mRoleHeader)
        }
    }

    /**
     * Called when a role is picked. The start button is hidden and comes back once startAnim
     * finishes. The avatar is reloaded only when the id actually changes, but the slide-in runs
     * every time.
     */
    fun resetRole(roleId: Long, roleHeader: String, imgX: Int) {
        mBtnStart.visibility = View.GONE
        if (roleId != mRoleId) {
            mRoleId = roleId
            mRoleHeader = roleHeader
            YWImageLoader.loadCircleCrop(mIvRoleAvatar, mRoleHeader, R.drawable.alv, R.drawable.alv)
        }
        startAnim(imgX.toFloat())
    }

    /**
     * Shared with QDAudioManager, so these callbacks react to any playback the manager reports.
     * Completion and error both stop the one-second ticker and restore the stopped-playback view;
     * onData is ignored.
     */
    private val mAudioPlayingListener = object : ResultCallback {
        override fun onComplete(audioInfo: AudioInfo) {
            mPagviewPlaying.visibility = View.GONE
            mPlayingTask?.dispose()
            mPlayingTask = null
            mCurrentStatus = 0
            setViewStopPlaying()
        }

        override fun onError(audioInfo: AudioInfo) {
            mPagviewPlaying.visibility = View.GONE
            mPlayingTask?.dispose()
            mPlayingTask = null
            mCurrentStatus = 0
            setViewStopPlaying()
        }

        override fun onStart(audioInfo: AudioInfo) {
            mPagviewPlaying.visibility = View.VISIBLE
            mPagviewPlaying.play()
        }

        override fun onData(chuck: ByteArray) {
        }
    }

    /**
     * If requestPermissions returns false, recording waits for onRequestPermissionsResult with
     * request code 100. Otherwise, or when no runtime permission is needed, recording starts right
     * away.
     */
    private fun checkPermission() {
        if (ScreenUtil.needsRuntimePermission()) {
            PermissionUtils.requestPermissions(
                activity,
                arrayOf(Manifest.permission.RECORD_AUDIO),
                100,
                true
            ).apply {
                if (!this) {
                    return
                }
            }
        }
        startRecord()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The request code must match the 100 used in checkPermission. A denial shows the guide
        // dialog; a grant starts recording.
        if (requestCode == 100 && ScreenUtil.needsRuntimePermission()) {
            if (ScreenUtil.needsRuntimePermission() && !PermissionUtils.checkPermissionsGranted(
                    this.activity,
                    arrayOf(Manifest.permission.RECORD_AUDIO)
                )
            ) {
                mResPermissionDialog.show()
            } else {
                startRecord()
            }
        }
    }

    private fun startRecord() {
        // Example: if the screen is 1080 px and intToPixels(32) gives 96, maxW is 984. The stop
        // button then grows from 492 px to about 1033 px and settles at 984 px.
        var maxW = ScreenUtil.getScreenWidth() - intToPixels(32)
        // The animator is built only once, so its listeners keep the maxW from the first call;
        // later calls just restart it.
        if (mStopBtnAnim == null) {
            mStopBtnAnim = ValueAnimator.ofFloat(.5f, 1.05f, 1f).apply {
                duration = 300
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        // Recording starts only once the stop button has finished growing. The
                        // recorder's amplitudes and elapsed time drive the visualizer and the clock
                        // until maxDuration, as StartRecordAnimatorListener does it.
                        StartRecordAnimatorListener(this@ParagraphDubbingFragment, Ref.IntRef().apply { element = maxW })
                            .onAnimationEnd(animation)
                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    // The controls are switched to the recording layout as the animation begins,
                    // before recording itself starts.
                    override fun onAnimationStart(animation: Animator?) {
                        mBtnStop.visibility = View.VISIBLE
                        mBtnPublish.visibility = View.GONE
                        setSyncToDynamicVisible(false)
                    }
                })

                addUpdateListener {
                    it.animatedValue?.apply {
                        mBtnStop.layoutParams.width = (maxW * this@apply as Float).toInt()
                        mBtnStop.requestLayout()
                    }
                }
            }
        }

        mStopBtnAnim?.apply {
            start()
        }
    }

    /**
     * Called from the recording logic once capture begins; it marks the state so that onStop will
     * complete the take instead of dropping it.
     */
    internal fun setViewInRecording() {
        mCurrentStatus = RECORDING
        mRedPoint.visibility = View.VISIBLE
        mTvStatusTip.text = getString(R.string.bam)
        mTvStatusTip.setTextColor(activity.getResColor(R.color.y0))

        mVisualizerView.visibility = View.VISIBLE
    }

    /**
     * Without a recording there is nothing to lose, so the activity closes without asking.
     */
    fun showBackDialog() {
        if (mAudioFile != null) {
            mBackDialog.show()
        } else {
            activity.finish()
        }
    }

    private fun upload() {
        mAudioFile?.absolutePath?.apply {
            // The buttons stay disabled until the upload is cancelled or the comment post fails.
            // On success the voice comment is posted and the activity finishes.
            disableBtnClick()
            val uploadDialog = UploadAudioDialog(activity, this, UploadAudioListener(this@ParagraphDubbingFragment))
            uploadDialog.setCancelable(false)
            uploadDialog.show()
        }
    }

    /**
     * The timer task is disposed first so it stops updating while the recorder finishes. If the
     * reported duration is below one, it is stored as 1; for example, 0 is shown through
     * formatSeconds but stored as 1. On failure the view is reset, a toast is shown and the error
     * is reported to MonitorUtil.
     */
    internal fun completeRecord() {
        mRecordTask?.dispose()
        mRecordTask = null
        QDAudioManager.completeRecord({ file, duration ->
            mAudioFile = file
            mCurrentStatus = 0
            mTvTime.text = TimeUtil.formatSeconds(duration.toLong())
            mAudioDuration = if (duration < 1) {
                1
            } else {
                duration
            }
            setViewInRecorded()
        }, {
            mCurrentStatus = 0
            resetRecorder()
            showToast(getStr(R.string.bkz))
            MonitorUtil.upload("AudioRecordException,duration=-1")
        })
    }

    private fun setViewInRecorded() {
        mRedPoint.visibility = View.GONE
        mTvStatusTip.text = getString(R.string.ddu)
        mTvStatusTip.setTextColor(activity.getResColor(R.color.a4b))

        mBtnStop.visibility = View.GONE
        mBtnPublish.visibility = View.VISIBLE
        setSyncToDynamicVisible(true)

        mVisualizerView.visibility = View.GONE

        mLayoutReset.visibility = View.VISIBLE
        mLayoutPlay.visibility = View.VISIBLE
        mIvStatus.setImageResource(R.drawable.a3e)
        mTvStatus.text = activity.getString(R.string.c95)
    }

    private fun stopRecord() {
        mRecordTask?.dispose()
        mRecordTask = null
        QDAudioManager.stopRecord()
    }

    /**
     * Playback goes through QDAudioManager, and mAudioPlayingListener shows the playing animation.
     * A ticker starting at 0 then updates the time label every second on the main thread.
     */
    private fun playLocalAudio() {
        mAudioFile?.apply {
            QDAudioManager.playLocal(AudioInfo(absolutePath, absolutePath))

            mPlayingTask = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mTvTime.text = TimeUtil.formatDuration(it).toString()
                }, {
                    it.printStackTrace()
                })
        }

        // These steps run even when mAudioFile is null.
        mCurrentStatus = PLAYING
        mRedPoint.visibility = View.VISIBLE
        mTvStatusTip.text = getString(R.string.c96)
        mTvStatusTip.setTextColor(activity.getResColor(R.color.y0))
        mTvStatus.text = getStr(R.string.ch4)
        DrawableTintHelper.setTintedDrawable(activity, mIvStatus, R.drawable.vector_tingzhi_icon, R.color.aj)
        mBtnStop.visibility = View.GONE
        mBtnPublish.visibility = View.VISIBLE
        setSyncToDynamicVisible(true)

        mVisualizerView.visibility = View.GONE

        mLayoutPlay.visibility = View.VISIBLE
    }

    /**
     * resetRecorder passes false because it rebuilds the whole view itself right after.
     */
    private fun stopPlaying(viewInStopped: Boolean) {

        QDAudioManager.stopPlay()
        mCurrentStatus = 0
        if (viewInStopped) {
            setViewStopPlaying()
        }
    }

    private fun setViewStopPlaying() {
        mRedPoint.visibility = View.GONE
        mTvStatusTip.text = getString(R.string.ddu)
        mTvStatusTip.setTextColor(activity.getResColor(R.color.a4b))
        mIvStatus.setImageResource(R.drawable.a3e)
        mTvStatus.text = activity.getString(R.string.c95)
        mBtnStop.visibility = View.GONE
        mBtnPublish.visibility = View.VISIBLE
        setSyncToDynamicVisible(true)

        mVisualizerView.visibility = View.GONE

        mLayoutPlay.visibility = View.VISIBLE
    }

    override fun getLayoutId() = R.layout.fragment_dubbing_paragraph

    override fun onViewInject(paramView: View) {
        mRoleHeader = arguments?.getString("roleHeader", "") ?: ""
        mRoleId = arguments?.getLong("roleId", -1) ?: -1

        FontHelper.applyFont(mTvTime)
        YWImageLoader.loadCircleCrop(mIvRoleAvatar, mRoleHeader, R.drawable.alv, R.drawable.alv)

        mLayoutAvatar.setOnClickListener {
            showRoleList()
        }

        mIvChangeRole.setOnClickListener {
            showRoleList()
        }

        mBtnStart.setOnClickListener {
            checkPermission()
        }

        mBtnStop.setOnClickListener {
            completeRecord()
        }


        mLayoutReset.setOnClickListener {
            mResetDialog.show()
        }

        mLayoutPlay.setOnClickListener {
            if (mCurrentStatus == PLAYING) {
                stopPlaying(true)
            } else {
                playLocalAudio()
            }
        }


        mBtnPublish.setOnClickListener {
            doBeforeUpload()
        }

        QDAudioManager.addAudioPlayListener(mAudioPlayingListener)

        startAnim(mImgX)

        configLayouts()
    }

    /**
     * The safe call skips the update when the synthetic view lookup returns null.
     */
    private fun setSyncToDynamicVisible(visible: Boolean) {
        layoutSyncToDynamic?.visibility =
            if (visible) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * The factors 2f/3 and 2f/3 cancel, so this is about the full screen width; float rounding and
     * toInt truncation can make it a pixel less.
     */
    private val mStartBtnWidth: Int by lazy {
        (ScreenUtil.getScreenWidth() * 2f / 3 / (2f / 3)).toInt()
    }

    /**
     * Same 0.5 → 1.05 → 1 overshoot as the stop button, scaled by mStartBtnWidth.
     */
    private val mStartBtnAnim: ValueAnimator by lazy {
        ValueAnimator.ofFloat(.5f, 1.05f, 1f).apply {
            duration = 300
            addUpdateListener {
                it.animatedValue?.apply {
                    mBtnStart.layoutParams.width = (mStartBtnWidth * this@apply as Float).toInt()
                    mBtnStart.requestLayout()
                }
            }
        }
    }

    /**
     * Slides the avatar from an x offset of imgX to its place over 300 ms. When the slide ends,
     * the start button is reset to half width, shown, and grown by mStartBtnAnim. The animation is
     * kept so onDestroyView can cancel it.
     */
    private fun startAnim(imgX: Float) {
        TranslateAnimation(imgX, 0f, 0f, 0f).apply {
            duration = 300
            mTranslateAnimation = this
        }.apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    mBtnStart.layoutParams.width = mStartBtnWidth / 2
                    mBtnStart.requestLayout()
                    mBtnStart.visibility = View.VISIBLE
                    mStartBtnAnim.start()
                }

                override fun onAnimationRepeat(animation: Animation?) {

                }

                override fun onAnimationStart(animation: Animation?) {

                }
            })
        }?.run {
            mLayoutAvatar.startAnimation(this)
        }
    }

    /**
     * Used from outside the fragment to restore the controls that disableBtnClick turned off
     * during upload.
     */
    internal fun enableBtnClick() {
        mBtnPublish.isClickable = true
        mLayoutReset.isClickable = true
        mLayoutPlay.isClickable = true
    }

    private fun disableBtnClick() {
        mBtnPublish.isClickable = false
        mLayoutReset.isClickable = false
        mLayoutPlay.isClickable = false
    }

    /**
     * Returns the screen to its before-recording layout. The clock resets to 00:00, but mAudioFile
     * is left as it is.
     */
    private fun resetRecorder() {
        if (mCurrentStatus == PLAYING) {
            stopPlaying(false)
        }

        mRedPoint.visibility = View.GONE
        mTvStatusTip.text = getString(R.string.ddu)
        mTvStatusTip.setTextColor(activity.getResColor(R.color.a4b))
        mBtnStop.visibility = View.GONE
        mBtnPublish.visibility = View.GONE
        setSyncToDynamicVisible(false)

        mVisualizerView.visibility = View.GONE

        mLayoutReset.visibility = View.GONE
        mLayoutPlay.visibility = View.GONE

        mLayoutAvatar.visibility = View.VISIBLE
        mIvChangeRole.visibility = View.VISIBLE
        mBtnStart.visibility = View.VISIBLE
        mTvTime.text = "00:00"
    }

    /**
     * Passes the ids of the five interactive views to configLayoutData.
     */
    private fun configLayouts() {
        configLayoutData(
            intArrayOf(R.id.mBtnStart, R.id.mLayoutPlay, R.id.mLayoutReset, R.id.mIvChangeRole, R.id.mLayoutAvatar),
            Any()
        )
    }

    /**
     * Any playback is stopped before the upload dialog opens. Role 100 skips the server check.
     */
    private fun doBeforeUpload() {
        val up = {
            if (mCurrentStatus == PLAYING) {
                stopPlaying(true)
            }

            upload()
        }

        if (mRoleId == 100L) {
            up()
        } else {
            RetrofitManager.getServiceK().getRoleCount(mBookId, mChapterId)
                .compose(bindToLifecycle())
                .netToMain()
                .subscribe(object : QDBaseObserver<DubbingRoleListWrapper>() {
                    override fun onHandleSuccess(data: DubbingRoleListWrapper) {
                        data.roleList?.apply {
                            val rolelist = mutableListOf<DubbingRole>()
                            var hasLiveRole = false
                            for (item in this) {
                                // Role 100 is left out of both the count and the list given to the
                                // activity.
                                if (item.id != 100L) {
                                    rolelist.add(item)
                                    if (item.id == mRoleId) {
                                        hasLiveRole = true
                                    }
                                }
                            }

                            // With five or more other roles, only a role already in that list may
                            // be uploaded. For example, with roles 1 to 5, role 3 uploads and role
                            // 6 gets a toast; with four roles, any role uploads. If roleList is
                            // null, nothing happens.
                            if (rolelist.size >= 5) {
                                if (hasLiveRole) {
                                    up()
                                } else {
                                    showToast(getString(R.string.ag9))
                                }
                            } else {
                                up()
                            }

                            (activity as? ParagraphDubbingActivity)?.updateRoleCheckList(rolelist)
                        }
                    }
                })
        }
    }

    /**
     * Deletes the recorded file, if it is still on disk, before closing the activity.
     */
    private fun abandonAndLive() {
        mAudioFile?.apply {
            if (exists()) {
                delete()
            }
        }

        getActivity()?.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        QDAudioManager.removeAudioPlayListener(mAudioPlayingListener)
        mTranslateAnimation?.cancel()
        // Reading isRunning creates the lazy start-button animator here if it was never used.
        if (mStartBtnAnim.isRunning) {
            mStartBtnAnim.cancel()
        }

        mStopBtnAnim?.apply {
            if (isRunning) {
                cancel()
            }
        }
    }

    /**
     * Leaving the screen stops any playback and finishes an active recording so the take is kept.
     * When idle, stopRecord still disposes the timer and tells the recorder to stop.
     */
    override fun onStop() {
        super.onStop()
        if (mCurrentStatus == PLAYING) {
            stopPlaying(true)
        } else if (mCurrentStatus == RECORDING) {
            completeRecord()
        } else {
            stopRecord()
        }
    }
}
