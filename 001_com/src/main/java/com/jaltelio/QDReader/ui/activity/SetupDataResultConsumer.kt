package com.jaltelio.QDReader.ui.activity

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.functions.Consumer
import org.json.JSONObject

class SetupDataResultConsumer(private val outer: SetupDataInvokeLambda) : Consumer<JSONObject> {
    override fun accept(t: JSONObject?) {
        AppMethodBeat.i(33794)
        val result = t?.optInt("Result")
        val message = t?.optString("Message", "")
        // Result 0 reloads the data and toasts the posted count. A negative result toasts message,
        // and a positive one does nothing. message reads the Message key.
        when {
            result == 0 -> {
                outer.outer.activity.getDataSource()
                QDToast.show(outer.outer.activity, String.format(ResourceUtil.getStringById(R.string.dc_), outer.outer.card.postCardCount), 1)
            }
            result!! < 0 -> {
                QDToast.show(outer.outer.activity, message, 1)
            }
            else -> {
                // ignore
            }
        }
        AppMethodBeat.o(33794)
    }
}
