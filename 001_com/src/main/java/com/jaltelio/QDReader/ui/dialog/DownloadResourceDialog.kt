/*
 * Shows a centered dialog built from the dialog_card_download_resource layout, with the
 * constructor's count formatted into its subtitle and two buttons. getView inflates the layout,
 * fills the subtitle and attaches this class as the click listener of both buttons. Tapping either
 * button dismisses the dialog and then runs that side's callback, so callers should set the
 * callbacks before the dialog is shown.
 */
package com.jaltelio.QDReader.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.widget.AutoTrackerDialog
import com.jaltelio.QDReader.core.util.DensityUtil
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 提示下载卡片资源的dialog
 */
class DownloadResourceDialog(context: Context, private var count: Int) : AutoTrackerDialog(context), View.OnClickListener {
    private var leftButton: TextView? = null
    private var rightButton: TextView? = null
    private var subTitleView: TextView? = null
    /**
     * Both callbacks are optional. When one is null, tapping its button only dismisses the dialog.
     */
    private var rightCallback: (() -> Unit)? = null
    private var leftCallback: (() -> Unit)? = null

    fun setLeftCallback(callback: (() -> Unit)?) {
        leftCallback = callback
    }

    fun setRightCallback(callback: (() -> Unit)?) {
        rightCallback = callback
    }

    override fun getView(): View {
        AppMethodBeat.i(36987)
        setTransparent(true)
        mView = mInflater.inflate(R.layout.dialog_card_download_resource,null)
        leftButton = mView.findViewById(R.id.btnLeft)
        rightButton = mView.findViewById(R.id.btnRight)
        subTitleView = mView.findViewById(R.id.tvContentSubTitle)
        // The string resource is used as a format pattern, and count fills its placeholder. For
        // example, a count of 12 puts 12 where the pattern's specifier is.
        subTitleView?.let {
            val subTitle = mContext.resources.getString(R.string.z9)
            it.text = String.format(subTitle,count)
        }
        leftButton?.let {
            it.setOnClickListener(this)
        }
        rightButton?.let {
            it.setOnClickListener(this)
        }
        AppMethodBeat.o(36987)
        return mView
    }

    override fun onClick(v: View) {
        AppMethodBeat.i(37006)
        // The dialog is dismissed before the callback runs. A click whose view id matches neither
        // button is still tracked but does nothing else.
        when(v.id) {
            R.id.btnLeft -> {
                dismiss()
                leftCallback?.invoke()
            }
            R.id.btnRight -> {
                dismiss()
                rightCallback?.invoke()
            }
        }
        AppClickTracker.trackView(v)
        AppMethodBeat.o(37006)
    }

    override fun show() {
        AppMethodBeat.i(36990)
        // The 290dp value is converted to pixels for the device's density before it is passed on
        // as the centered dialog's size.
        super.showAtCenter(DensityUtil.dp2px(290.0f))
        AppMethodBeat.o(36990)
    }
}
