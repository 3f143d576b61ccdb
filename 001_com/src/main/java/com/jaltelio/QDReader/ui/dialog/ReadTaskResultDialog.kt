/*
 * Shows the result of claiming a reading task from a BookReadTaskTake: a head image, a title, a
 * subtitle, an optional cash row and an apply button. getView inflates the layout, looks up the
 * views and then calls bindData, which fills them and attaches the click handlers. The apply
 * button only dismisses. The cash row sends a logged-out user to login and otherwise opens the
 * task's action URL. showAtCenter presents the dialog centered with the platform dialog animation.
 */
package com.jaltelio.QDReader.ui.dialog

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
import com.jaltelio.QDReader.repository.entity.BookReadTaskTake
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

/**
 * 阅读任务领取结果Dialog
 */
class ReadTaskResultDialog(context: Context, private val bookTask: BookReadTaskTake) : BaseDialog(context) {
    /**
     * These lateinit views are set in getView before bindData reads them, so bindData must not be
     * called any earlier.
     */
    private lateinit var headImage: ImageView
    private lateinit var titleView: TextView
    private lateinit var subTitleView: TextView
    private lateinit var redPackageText: TextView
    private lateinit var redPackageButton: LinearLayout
    private lateinit var applyButton: QDUIButton

    init {
        AppMethodBeat.i(37106)
        setTransparent(true)
        AppMethodBeat.o(37106)
    }

    private fun bindData() {
        AppMethodBeat.i(37093)
        // The image is loaded from mImage. A null title, subtitle or button text is shown as an
        // empty string.
        YWImageLoader.loadImage(headImage,bookTask.mImage)
        titleView.text = bookTask.mTitle ?: ""
        subTitleView.text = bookTask.mSubTitle ?: ""
        // An mIsCash of 0 hides the cash row. Any other value shows it with mActionText as given.
        if(bookTask.mIsCash == 0) {
            redPackageButton.visibility = View.GONE
        }else {
            redPackageText.text = bookTask.mActionText
            redPackageButton.visibility = View.VISIBLE
        }
        applyButton.text = bookTask.mBtnText ?: ""
        applyButton.setOnClickListener { v ->
            AppMethodBeat.i(37095)
            dismiss()
            AppClickTracker.trackView(v)
            AppMethodBeat.o(37095)
        }
        redPackageButton.setOnClickListener { v ->
            AppMethodBeat.i(36699)
            // Here the dismiss call sits outside the BaseActivity check. A non-null mActionUrl
            // therefore closes the dialog even when mContext is not a BaseActivity and no login or
            // URL handling runs. A null URL leaves the dialog open.
            bookTask.mActionUrl?.let {
                (mContext as? BaseActivity)?.apply {
                    if(isLogin().not()) {
                        login()
                    }else {
                        ActionUrlProcess.process(mContext, Uri.parse(it))
                    }
                }
                dismiss()
            }
            AppClickTracker.trackView(v)
            AppMethodBeat.o(36699)
        }
        AppMethodBeat.o(37093)
    }

    override fun getView(): View {
        AppMethodBeat.i(37049)
        val view = mInflater.inflate(R.layout.dialog_read_task_result, null)
        headImage = view.findViewById(R.id.ivHead)
        titleView = view.findViewById(R.id.tvTitle)
        subTitleView = view.findViewById(R.id.tvSubTitle)
        redPackageButton = view.findViewById(R.id.btnRedPackage)
        redPackageText = view.findViewById(R.id.tvRedPackage)
        applyButton = view.findViewById(R.id.btnApply)

        // bindData runs only after every view above has been found, because it writes into all of
        // them.
        bindData()
        AppMethodBeat.o(37049)
        return view
    }

    override fun showAtCenter() {
        AppMethodBeat.i(37100)
        // This uses the same presentation as the progress dialog: centered placement and the
        // platform's standard dialog animation.
        setGravity(Gravity.CENTER)
        setBackGroundStyle(1)
        setWindowAnimations(android.R.style.Animation_Dialog)
        show(0, 0)
        AppMethodBeat.o(37100)
    }
}
