/*
 * Displays a reading task's progress from a TaskDialogBean, and the completed flag decides which
 * subtitle and status icon appear. getView inflates the layout, binds the task fields and wires
 * three click targets. The optional cash row sends a logged-out user to login and otherwise hands
 * the task's action URL to ActionUrlProcess. The apply and close buttons only dismiss.
 * showAtCenter sets centered placement and the platform dialog animation before showing.
 */
package com.jaltelio.QDReader.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.qd.ui.component.widget.QDUIButton
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.dialog.BaseDialog
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.TaskDialogBean
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 阅读任务进度dialog
 */
class ReadTaskProcessDialog(context: Context,private val task: TaskDialogBean, private val completed: Boolean) : BaseDialog(context) {
    /**
     * These lateinit views are assigned only in getView. Reading any of them before getView has
     * run throws.
     */
    private lateinit var titleView: TextView
    private lateinit var subTitleView: TextView
    private lateinit var statusIcon: ImageView
    private lateinit var statusView: TextView
    private lateinit var redPackageButton: LinearLayout
    private lateinit var redPackageText: TextView
    private lateinit var applyButton: QDUIButton
    private lateinit var closeButton: View

    init {
        AppMethodBeat.i(37092)
        // The transparent flag is set in init, so it is already in place when the view is built
        // and shown.
        setTransparent(true)
        AppMethodBeat.o(37092)
    }

    @SuppressLint("InflateParams")
    override fun getView(): View {
        AppMethodBeat.i(37075)
        val view = mInflater.inflate(R.layout.dialog_read_task_process, null)
        titleView = view.findViewById(R.id.tvTitle)
        subTitleView = view.findViewById(R.id.tvSubTitle)
        statusIcon = view.findViewById(R.id.ivStatus)
        statusView = view.findViewById(R.id.tvStatus)
        redPackageButton = view.findViewById(R.id.btnRedPackage)
        redPackageText = view.findViewById(R.id.tvRedPackage)
        applyButton = view.findViewById(R.id.btnApply)
        closeButton = view.findViewById(R.id.fClose)

        titleView.text = task.mTitle
        // A completed task shows mSubTitle and the gray check icon. An unfinished task shows
        // mSubTitle2 and the read check icon.
        if(completed) {
            subTitleView.text = task.mSubTitle
        }else {
            subTitleView.text = task.mSubTitle2
        }
        statusIcon.setImageResource(if(completed) R.drawable.vector_gou_gray else R.drawable.vector_gou_read)
        statusView.text = task.mConditionTitle
        // Only an mIsCash of exactly 0 hides the cash row. Any other value shows it, and a null
        // action text is shown as empty.
        if(task.mIsCash == 0) {
            redPackageButton.visibility = View.GONE
        }else {
            redPackageButton.visibility = View.VISIBLE
            redPackageText.text = task.mActionText ?: ""
        }

        redPackageButton.setOnClickListener { v ->
            AppMethodBeat.i(36716)
            // If mActionUrl is null, or mContext is not a BaseActivity, the tap does nothing
            // beyond tracking and the dialog stays open. Otherwise the dialog is dismissed whether
            // the user was sent to login or the URL was processed.
            task.mActionUrl?.let {
                (mContext as? BaseActivity)?.apply {
                    if(isLogin().not()) {
                        login()
                    }else {
                        ActionUrlProcess.process(mContext, Uri.parse(it))
                    }
                    dismiss()
                }
            }
            AppClickTracker.trackView(v)
            AppMethodBeat.o(36716)
        }

        // The apply button and the close view behave the same way: each dismisses the dialog and
        // records the click.
        applyButton.setOnClickListener { v ->
            AppMethodBeat.i(36500)
            dismiss()
            AppClickTracker.trackView(v)
            AppMethodBeat.o(36500)
        }

        closeButton.setOnClickListener { v ->
            AppMethodBeat.i(37087)
            dismiss()
            AppClickTracker.trackView(v)
            AppMethodBeat.o(37087)
        }
        AppMethodBeat.o(37075)
        return view
    }

    override fun showAtCenter() {
        AppMethodBeat.i(37079)
        // The dialog is centered and uses the platform's standard dialog animation.
        setGravity(Gravity.CENTER)
        setBackGroundStyle(1)
        setWindowAnimations(android.R.style.Animation_Dialog)
        show(0, 0)
        AppMethodBeat.o(37079)
    }
}
