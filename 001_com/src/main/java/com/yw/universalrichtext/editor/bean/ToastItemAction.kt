/*
 * Click action that shows an item's JSON text in a short toast. Implementing () -> Unit lets an
 * instance stand in wherever a no-argument callback is expected.
 */
package com.yw.universalrichtext.editor.bean

import android.content.Context
import android.widget.Toast
import com.tencent.matrix.trace.core.AppMethodBeat
import org.json.JSONObject

internal class ToastItemAction(private val context: Context, private val item: JSONObject) :
    () -> Unit {
    override fun invoke() {
        AppMethodBeat.i(128008)
        showItem()
        AppMethodBeat.o(128008)
    }

    private fun showItem() {
        AppMethodBeat.i(128009)
        Toast.makeText(context, item.toString(), Toast.LENGTH_SHORT).show()
        AppMethodBeat.o(128009)
    }
}
