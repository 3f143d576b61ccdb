/*
 * Handles a successful danmaku delete: the response body is ignored, the confirm dialog is
 * dismissed and a fixed string resource is shown as a toast. It reaches the widget's context
 * through the DeleteDanmakuClickListener that subscribed it.
 */
package com.jaltelio.QDReader.ui.view.midpage

import android.content.DialogInterface
import com.google.gson.JsonObject
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.functions.Consumer

internal class DeleteDanmakuSuccessConsumer(private val outer: DeleteDanmakuClickListener, private val dialog: DialogInterface) : Consumer<JsonObject> {

    override fun accept(response: JsonObject) {
        AppMethodBeat.i(28669)
        dialog.dismiss()
        QDToast.show(outer.widget.context,
                outer.widget.context.getString(R.string.c5i), 0)
        AppMethodBeat.o(28669)
    }
}
