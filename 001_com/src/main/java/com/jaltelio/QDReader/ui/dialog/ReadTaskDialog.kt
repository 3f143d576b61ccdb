/*
 * Shows a bottom sheet with a reading task's title, subtitle, image and button labels taken from a
 * TaskDialogBean, and reports confirm or leave choices to an OnTaskDialogListener. With the
 * countdown enabled, the leave button shows a falling count. When the count runs out, the sheet
 * reports a leave and closes itself. Otherwise the leave button shows the bean's cancel text.
 * Dismissing the sheet by any path clears pending countdown ticks.
 */
package com.jaltelio.QDReader.ui.dialog

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.dialog.QDUIBaseBottomSheetDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.TaskDialogBean
import com.ixlefen.component.imageloader.YWImageLoader

class ReadTaskDialog(context: Context,
                     private val readTask: TaskDialogBean,
                     private val countdownEnabled: Boolean,
                     private val useAltColor: Boolean)
    : QDUIBaseBottomSheetDialog(context) {

    /**
     * Created with no looper argument, so it binds to the constructing thread's looper and the
     * countdown runs on that thread.
     */
    private val countdownHandler = Handler()
    /**
     * Ticks one second apart show 3, 2, 1 and 0. The next tick sees -1, reports a leave and
     * dismisses, so the sheet closes itself about four seconds after the first tick.
     */
    private var countdown = 3
    /**
     * Read only when a click or the run-out happens, not in init, so callers can assign it after
     * construction.
     */
    var listener: OnTaskDialogListener? = null

    init {
        setContentView(R.layout.dialog_read_task)

        findViewById<TextView>(ViewIds.taskTitle)!!.text = readTask.mTitle
        findViewById<TextView>(ViewIds.taskSubtitle)!!.text = readTask.mSubTitle
        findViewById<QDUIButton>(ViewIds.btnTask)!!.text = readTask.mOkText

        if (useAltColor) {
            findViewById<TextView>(ViewIds.taskSubtitle)!!.setTextColor(getThemeColor(R.color.a28))
        } else {
            findViewById<TextView>(ViewIds.taskSubtitle)!!.setTextColor(getThemeColor(R.color.zm))
        }

        if (countdownEnabled) {
            // post queues the first tick on the handler instead of running it inside init.
            countdownHandler.post(object : Runnable {
                override fun run() {
                    if (countdown < 0) {
                        listener?.onTaskLeave()
                        dismiss()
                    } else {
                        findViewById<TextView>(ViewIds.btnLeave)!!.text = String.format(getStringById(R.string.bdl), countdown)
                        countdown--
                        countdownHandler.postDelayed(this, 1000)
                    }
                }
            })
        } else {
            findViewById<TextView>(ViewIds.btnLeave)!!.text = readTask.mCancelText
        }

        YWImageLoader.loadImage(findViewById<ImageView>(ViewIds.headIv), readTask.mImage)

        findViewById<QDUIButton>(ViewIds.btnTask)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Confirm only notifies the listener; the sheet stays open unless the listener
                // closes it.
                listener?.onTaskConfirm()
                AppClickTracker.trackView(v)
            }
        })

        findViewById<TextView>(ViewIds.btnLeave)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onTaskLeave()
                AppClickTracker.trackView(v)
            }
        })

        // Removing every queued callback stops the countdown from firing after the sheet is gone,
        // which would otherwise report another leave and dismiss again.
        setOnDismissListener {
            countdownHandler.removeCallbacksAndMessages(null)
        }

        findViewById<ImageView>(ViewIds.btnClose)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // With the countdown on, the close button dismisses without reporting a leave.
                // Only the run-out or the leave button reports one.
                if (!countdownEnabled) {
                    listener?.onTaskLeave()
                }

                dismiss()

                AppClickTracker.trackView(v)
            }
        })
    }

    interface OnTaskDialogListener {
        fun onTaskConfirm()
        fun onTaskLeave()
    }
}
