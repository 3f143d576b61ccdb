/*
 * Handles the result of the upload-audio dialog for paragraph dubbing. `onUploaded` builds an
 * `addComment` request from the uploaded URL and the fragment's book, chapter, paragraph, role,
 * duration and sync fields. The request runs through `netToMain` and is bound to the fragment
 * lifecycle. On success it shows feedback, refreshes the paragraph's comment count, posts the new
 * voice on the event bus and finishes the activity. On a request error or a dialog cancel, it only
 * re-enables the fragment's buttons.
 */
package com.jaltelio.QDReader.ui.fragment.reader

import android.content.Context
import android.os.Vibrator
import android.text.TextUtils
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.bus.TimedParam
import com.jaltelio.QDReader.bus.ValueParam
import com.jaltelio.QDReader.component.bll.manager.VestManager
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.framework.widget.checkbox.QDCircleCheckBox
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphAddCommentResultBean
import com.jaltelio.QDReader.repository.entity.chaptercomment.VoiceSimpleInfoBean
import com.jaltelio.QDReader.ui.activity.chapter.publish.CommentParams
import com.jaltelio.QDReader.ui.dialog.reader.UploadAudioDialog
import com.jaltelio.QDReader.util.CommentLauncher
import com.tencent.matrix.trace.core.AppMethodBeat

class UploadAudioListener(
    private val fragment: ParagraphDubbingFragment
) : UploadAudioDialog.UploadListener {

    override fun onUploaded(url: String) {
        AppMethodBeat.i(37775)
        // The sync-to-dynamic checkbox becomes the last request parameter: 1 when checked, 0
        // otherwise.
        val isSync =
            if (fragment.requireView().findViewById<QDCircleCheckBox>(ViewIds.cbSyncToDynamic).isChecked) 1 else 0
        RetrofitManager.getServiceK().addComment(
            CommentParams.buildParams(
                fragment.mBookId,
                fragment.mChapterId,
                null,
                url,
                null,
                fragment.mAudioDuration,
                fragment.mParagraphId,
                fragment.mParagraphText,
                5,
                0L,
                0L,
                fragment.mRoleId,
                null,
                "",
                0L,
                0L,
                0L,
                isSync
            )
        ).netToMain().compose(fragment.bindToLifecycle()).subscribe(object :
            QDBaseObserver<NewParagraphAddCommentResultBean>() {
            override fun onHandleSuccess(result: NewParagraphAddCommentResultBean) {
                AppMethodBeat.i(37822)
                // Only a `reachToast` with code 1 has an effect. It shows its message when
                // non-empty, then resets VestManager's role id to 0 and clears its vest head.
                result.reachToast?.run {
                    if (this.code == 1) {
                        if (!TextUtils.isEmpty(this.msg)) {
                            QDToast.show(fragment.activity, this.msg, 0)
                        }
                        VestManager.getInstance().apply {
                            this.setRoleId(0)
                            this.setVestHead("")
                        }
                    }
                }
                // The generic success toast is shown only when `mNeedShare` is false.
                if (!fragment.mNeedShare) {
                    fragment.showToast(fragment.activity.getString(R.string.aiw))
                }
                // Vibrates for 50 ms. This is skipped when the fragment has no context.
                fragment.context?.let {
                    (it.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(50L)
                }
                CommentLauncher.getInstance()
                    .refreshParagraphCount(fragment.mChapterId, fragment.mParagraphId.toInt(), 0, 1)
                val valueParam = ValueParam(900011)
                val voiceSimpleInfoBean = VoiceSimpleInfoBean(
                    result.id,
                    fragment.mBookId,
                    fragment.mChapterId,
                    url,
                    fragment.mAudioDuration,
                    fragment.mParagraphText,
                    "",
                    ""
                )
                // Event 900011 carries, in order: audioRole, comment id, requestRoleId, shareInfo
                // and the voice bean. The array position is part of the event's shape, so
                // reordering changes what each index holds.
                valueParam.args = arrayOf(
                    result.audioRole,
                    result.id,
                    result.requestRoleId,
                    result.shareInfo,
                    voiceSimpleInfoBean
                )
                BusHolder.getBus().post(valueParam)
                // A second event, 233, is posted only when `mFromReadr` is true.
                if (fragment.mFromReadr) {
                    BusHolder.getBus().post(TimedParam(233))
                }
                // Finishing comes last, so every bus event is already posted before the activity
                // closes.
                fragment.activity?.finish()
                AppMethodBeat.o(37822)
            }

            override fun onHandleError(errorCode: Int, errorMessage: String?): Boolean {
                AppMethodBeat.i(37832)
                // Buttons are re-enabled first. Whatever the base observer's error handling
                // returns is then passed through unchanged.
                fragment.enableBtnClick()
                val handleError = super.onHandleError(errorCode, errorMessage)
                AppMethodBeat.o(37832)
                return handleError
            }
        })
        AppMethodBeat.o(37775)
    }

    override fun onCancel() {
        AppMethodBeat.i(37780)
        fragment.enableBtnClick()
        AppMethodBeat.o(37780)
    }
}
