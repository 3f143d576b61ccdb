/*
 * Modal dialog that uploads one audio file and reports the outcome to an UploadListener. onCreate
 * shows the uploading tip and onStart begins the upload; a failure hides cancel and shows close
 * and reload, and reload restarts the upload. On success the dialog dismisses and hands the
 * uploaded url to onUploaded; cancel, close and the back key end with onCancel. The running
 * subscription is kept in one field and disposed on cancel and in onStop.
 */
package com.jaltelio.QDReader.ui.dialog.reader

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.rx.QDObserver
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.util.AudioInfo
import com.jaltelio.QDReader.util.QDAudioManager
import com.tencent.matrix.trace.core.AppMethodBeat
import app.log2.Logger2
import io.reactivex.observers.DisposableObserver

/**
 * 上传音频
 */

class UploadAudioDialog constructor(context: Context, private var filePath: String?, uploadListener: UploadListener?) : AlertDialog(context, R.style.fq), View.OnClickListener {

    private var listener: UploadListener? = null
    private var tipView: TextView?= null
    private var closeView: TextView?= null
    private var reloadView: TextView?= null
    private var cancelView: TextView?= null

    private var subscription: DisposableObserver<*>? = null
    /**
     * Set on cancel so a success that still arrives afterwards neither dismisses again nor calls
     * onUploaded.
     */
    private var userCancelled = false

    init {
        AppMethodBeat.i(36826)
        // The window type is changed only when the window and its attributes exist.
        if (window != null) {
            if (window!!.attributes != null) {
                window!!.attributes.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
            }
        }
        this.listener = uploadListener
        AppMethodBeat.o(36826)
    }


    private fun cancelUpload() {
        AppMethodBeat.i(36813)
        // Only a visible dialog cancels, so a repeated cancel or back press after dismissal
        // reports onCancel no more than once.
        if (isShowing) {
            userCancelled = true
            subscription?.dispose()
            listener?.onCancel()
            dismiss()
        }
        AppMethodBeat.o(36813)
    }

    private fun startUpload() {
        AppMethodBeat.i(36800)
        // A null filePath starts nothing, leaving the uploading tip shown.
        filePath?.let {
            val uploadObserve = netToMain(QDAudioManager.upload(AudioInfo(it, it)))
            val uploadSuccess: (AudioInfo, (Int, String?) -> Boolean) -> Unit = { info, fail ->
                AppMethodBeat.i(36761)
                Logger2.debug("AudioInfo==" + info.localUrl + "       ===" + info.url)
                if (!userCancelled) {
                    dismiss()
                    listener?.onUploaded(info.url)
                }
                AppMethodBeat.o(36761)
            }
            // Passed as QDObserver's first callback with an error code and message; it switches to
            // the failed state with close and reload visible and cancel hidden, and returns false.
            val uploadProgress: (Int, String?) -> Boolean = { errorCode, errMsg ->
                AppMethodBeat.i(36765)
                tipView?.text = context.getString(R.string.bg_)
                cancelView?.visibility = View.GONE
                closeView?.visibility = View.VISIBLE
                reloadView?.visibility = View.VISIBLE
                AppMethodBeat.o(36765)
                false
            }
            // Kept so cancelUpload and onStop can dispose the request; a reload overwrites it with
            // the new subscription.
            subscription = uploadObserve.subscribeWith(QDObserver(uploadProgress, doNext = uploadSuccess)) as DisposableObserver<*>
        }
        AppMethodBeat.o(36800)
    }

    override fun onClick(v: View) {
        AppMethodBeat.i(36786)
        when (v.id) {
            R.id.uploading_cancel_tv -> cancelUpload()
            // Close dismisses and reports onCancel without setting userCancelled; the dismissal
            // runs onStop, which disposes the subscription.
            R.id.uploading_close_tv -> {
                dismiss()
                listener?.onCancel()
            }
            // Resets the tip and buttons to the uploading state before starting a new request.
            R.id.uploading_reload_tv -> {
                tipView?.text = context.getString(R.string.bq6)
                cancelView?.visibility = View.VISIBLE
                closeView?.visibility = View.GONE
                reloadView?.visibility = View.GONE
                startUpload()
            }
        }
        AppClickTracker.trackView(v)
        AppMethodBeat.o(36786)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(36768)
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_uploading_img, null)
        tipView = view.findViewById(R.id.uploading_tip_tv)
        cancelView = view.findViewById(R.id.uploading_cancel_tv)
        closeView = view.findViewById(R.id.uploading_close_tv)
        reloadView = view.findViewById(R.id.uploading_reload_tv)
        cancelView?.setOnClickListener(this)
        closeView?.setOnClickListener(this)
        reloadView?.setOnClickListener(this)

        tipView?.text = context.getString(R.string.bq6)

        setContentView(view)
        AppMethodBeat.o(36768)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        AppMethodBeat.i(36818)
        // Only the first back event cancels, and the press is consumed so the base dialog does not
        // handle it as well.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            cancelUpload()
            AppMethodBeat.o(36818)
            return true
        }
        val b = super.onKeyDown(keyCode, event)
        AppMethodBeat.o(36818)
        return b
    }

    override fun onStart() {
        AppMethodBeat.i(36790)
        super.onStart()
        // Runs on every onStart, so each time the dialog is shown a new upload starts.
        startUpload()
        AppMethodBeat.o(36790)
    }

    override fun onStop() {
        AppMethodBeat.i(36803)
        super.onStop()
        // Stops delivery once the dialog is stopped, including after dismiss.
        this.subscription?.dispose()
        AppMethodBeat.o(36803)
    }

    interface UploadListener {
        fun onUploaded(uploadUrl: String)
        fun onCancel()
    }

}
