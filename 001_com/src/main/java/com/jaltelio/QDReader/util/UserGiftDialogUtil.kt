/*
 * Shows the dialog that matches a user-gift result's GiftType and returns it, or null. Guide-info
 * results go to UserGiftGuideDialog with both listeners. New-user and back-user results go to a
 * TipDialogFactory tip dialog with only the dismiss listener, and any other type shows nothing.
 * Both paths do nothing and return null when the activity is closing.
 */
package com.jaltelio.QDReader.util

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import com.qd.ui.component.widget.dialog.TipDialogFactory
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.util.isActivityClosing
import com.jaltelio.QDReader.repository.entity.UserGiftReceiveResult
import com.jaltelio.QDReader.repository.entity.UserGiftType
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.dialog.UserGiftGuideDialog
import com.tencent.matrix.trace.core.AppMethodBeat

object UserGiftDialogUtil {

    private fun showGiftResultDialog(
        activity: BaseActivity, data: UserGiftReceiveResult,
        onDismissListener: DialogInterface.OnDismissListener? = null
    ): Dialog? {
        AppMethodBeat.i(27468)
        var dialog: Dialog? = null
        if (!activity.isActivityClosing()) {
            dialog = TipDialogFactory.createTipDialog(
                activity,
                data.title,
                data.SubTitle,
                "",
                data.imageUrl,
                data.imageWidth,
                data.imageHeight,
                data.btnText
            )
            // The dismiss listener is attached before show(), so it is in place for the dialog's
            // whole life.
            dialog?.run {
                onDismissListener?.let {
                    setOnDismissListener(it)
                }
                show()
            }
            // Written whenever the activity is not closing, even if createTipDialog returned null.
            QDConfig.getInstance().SetSetting("SettingUserGiftResultDialogShown", "1")
        }
        AppMethodBeat.o(27468)
        return dialog
    }

    private fun showGuideInfoDialog(
        activity: BaseActivity,
        data: UserGiftReceiveResult,
        onClickListener: View.OnClickListener? = null,
        onDismissListener: DialogInterface.OnDismissListener? = null
    ): Dialog? {
        AppMethodBeat.i(27438)
        var dialog: Dialog? = null
        if (!activity.isActivityClosing()) {
            UserGiftGuideDialog(activity).apply {
                onDismissListener?.let { listener ->
                    setOnDismissListener(listener)
                }
                // The returned Dialog comes from builder and is null when builder is null;
                // showData is called either way.
                dialog = builder?.getDialog()
                showData(data, onClickListener)
            }
        }
        AppMethodBeat.o(27438)
        return dialog
    }

    fun showUserGiftDialog(
        activity: BaseActivity,
        data: UserGiftReceiveResult,
        onClickListener: View.OnClickListener? = null,
        onDismissListener: DialogInterface.OnDismissListener? = null
    ): Dialog? {
        AppMethodBeat.i(27413)
        // The result is whatever the chosen helper returned, so null can mean an unknown type or a
        // closing activity.
        val dialog = when (data.GiftType) {
            UserGiftType.GUIDE_INFO.value -> showGuideInfoDialog(
                activity,
                data,
                onClickListener,
                onDismissListener
            )

            UserGiftType.NEW_USER.value, UserGiftType.BACK_USER.value -> {
                showGiftResultDialog(activity, data, onDismissListener)
            }

            else -> null
        }
        AppMethodBeat.o(27413)
        return dialog
    }
}
