/*
 * Fetches the ban configuration for an app and walks the user through a two-stage bottom list
 * dialog: first a reason, then a duration. The same dialog instance is reused for both stages, and
 * its OK-button text tells the listener which stage it is in. The chosen reason and duration are
 * kept in locals captured by the callbacks. The result then either goes to the caller's callback
 * or is sent as a ban request. Network errors are shown as toasts.
 */
package com.jaltelio.QDReader.util

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.qd.ui.component.widget.dialog.QDUIBottomSelectListDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.retrofit.QDRetrofitClient
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.config.ForbidConfigBean
import com.tencent.matrix.trace.core.AppMethodBeat

object QDForbidUtil {
    /**
     * Passes a null callback, so the flow always ends in the forbidUser network request.
     */
    fun forbid(appId: Int, resourceId: Long, context: Context, userId: Long) {
        // Each AppMethodBeat.i is paired with an o of the same id on every exit path, including
        // the early returns below.
        AppMethodBeat.i(27312)
        forbidWithCallback(appId, resourceId, context, null, userId)
        AppMethodBeat.o(27312)
    }

    fun forbidWithCallback(
        appId: Int,
        resourceId: Long,
        context: Context,
        onFinish: ((time: Int, reason: String?) -> Unit)?,
        userId: Long
    ) {
        AppMethodBeat.i(27323)
        // These locals are written by the listener across two separate OK presses. They keep 0 or
        // "" if the selected position is out of range.
        var reasonId = 0L
        var timeId = 0L
        var reason = ""
        QDRetrofitClient.getServiceN().getForbidConfig(appId)
            .compose(RxTransformers.extractServerData())
            .netToMain()
            .subscribe({forbidConfigBean ->
                AppMethodBeat.i(27341)
                val itemsList = ArrayList<String>()
                forbidConfigBean.reasonConfig.items.forEach {
                    itemsList.add(it.desc)
                }
                // With no reasons configured, only a toast is shown and no dialog is built.
                if (itemsList.isEmpty()) {
                    QDToast.show(
                        context,
                        context.getString(R.string.ay4), Toast.LENGTH_SHORT
                    )
                    AppMethodBeat.o(27341)
                    return@subscribe
                }
                val dialog: QDUIBottomSelectListDialog = QDUIBottomSelectListDialog(context)
                dialog.setItemTitles(itemsList)
                dialog.setTitle(forbidConfigBean.reasonConfig.title)
                dialog.setOkText(context.getString(R.string.ctk))
                dialog.showOkButton()
                // The listener treats -1 as nothing picked, so the dialog starts with no
                // selection.
                dialog.setSelectedPosition(-1)
                dialog.show()
                dialog.setOnOkSelectedListener(object : QDUIBottomSelectListDialog.OnOkSelectedListener {
                    override fun onOkSelected(position: Int) {
                        AppMethodBeat.i(27268)
                        // With nothing selected, a toast is shown and the dialog stays on its
                        // current stage.
                        if (position == -1) {
                            QDToast.showAtCenter(
                                context,
                                context.getString(R.string.chb),
                                context.getString(R.string.bif), true
                            )
                            AppMethodBeat.o(27268)
                            return
                        }
                        // First step picks the reason, second step picks the duration
                        if (TextUtils.equals(
                                context.getString(R.string.ctk),
                                dialog.okText
                            )) {
                            // Bounds check; a position past the end leaves reasonId at 0 and
                            // reason empty.
                            if (position < forbidConfigBean.reasonConfig.items.size) {
                                reasonId = forbidConfigBean.reasonConfig.items[position].reasonId
                                reason = forbidConfigBean.reasonConfig.items[position].desc
                            }
                            val itemsList2 = ArrayList<String>()
                            forbidConfigBean.timeConfig.items.forEach {
                                // Null items and items with a null desc are skipped, so list
                                // positions may not match timeConfig.items indices.
                                it?.desc?.let { desc ->
                                    itemsList2.add(desc)
                                }
                            }
                            // With no durations available, the dialog is dismissed after a toast.
                            if (itemsList2.isEmpty()) {
                                QDToast.show(
                                    context,
                                    context.getString(R.string.ay5), Toast.LENGTH_SHORT
                                )
                                dialog.dismiss()
                            }
                            dialog.setTitle(forbidConfigBean.timeConfig.title)
                            dialog.setSelectedPosition(-1)
                            dialog.setItemTitles(itemsList2)
                            // Changing the OK text moves the dialog to the second stage, so the
                            // next OK press takes the else branch.
                            dialog.setOkText(context.getString(R.string.cp2))
                        } else {
                            // Applies the same filter as the displayed list, so the position maps
                            // back correctly. For example, items [A, null, C] display as [A, C],
                            // and position 1 resolves to C.
                            val timeItems = forbidConfigBean.timeConfig.items.filter { it?.desc != null }
                            val pos = position
                            var time = 0
                            if (pos < timeItems.size) {
                                timeId = timeItems[pos].timeId
                                time = timeItems[pos].seconds
                            }
                            // With a callback, the caller receives the seconds and the reason
                            // text, but not reasonId or timeId, and no request is sent here.
                            if (onFinish != null) {
                                onFinish?.invoke(time, reason)
                            } else {
                                // Sends the collected reasonId and timeId; both are 0 if no
                                // in-range item was picked.
                                QDRetrofitClient.getServiceN()
                                    .forbidUser(appId, resourceId, userId, reasonId, timeId)
                                    .compose(RxTransformers.extractServerData())
                                    .netToMain()
                                    .subscribe({
                                        AppMethodBeat.i(26991)
                                        QDToast.show(
                                            context,
                                            context.getString(R.string.b36), Toast.LENGTH_SHORT
                                        )
                                        AppMethodBeat.o(26991)
                                    }, {
                                        AppMethodBeat.i(27396)
                                        QDToast.show(context, it.message, Toast.LENGTH_SHORT)
                                        AppMethodBeat.o(27396)
                                    })
                            }
                            // Dismisses right away, without waiting for the request to finish.
                            dialog.dismiss()
                        }
                        AppMethodBeat.o(27268)
                    }
                })
                AppMethodBeat.o(27341)
            }, {
                // A failure while fetching the config shows only its message, and no dialog
                // appears.
                AppMethodBeat.i(27110)
                QDToast.show(context, it.message, Toast.LENGTH_SHORT)
                AppMethodBeat.o(27110)
            })
        AppMethodBeat.o(27323)

    }
}
