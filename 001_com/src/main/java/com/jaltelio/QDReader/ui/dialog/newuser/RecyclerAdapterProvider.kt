/*
 * Builds the NewUserBookAdapter for the dialog from the dialog's bookList and the item layout. It
 * passes itself in so the adapter and its listeners can reach the dialog and the context.
 */
package com.jaltelio.QDReader.ui.dialog.newuser

import android.content.Context

import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

class RecyclerAdapterProvider(val dialog: NewUserBookListDialog, val context: Context) : () -> NewUserBookAdapter {
    /**
     * Being a () -> NewUserBookAdapter function, the provider can be invoked directly; that
     * delegates to createAdapter.
     */
    override fun invoke(): NewUserBookAdapter {
        AppMethodBeat.i(36831)
        val adapter = createAdapter()
        AppMethodBeat.o(36831)
        return adapter
    }

    fun createAdapter(): NewUserBookAdapter {
        AppMethodBeat.i(36834)
        val adapter = NewUserBookAdapter(this, context, R.layout.dialog_newuser_mzt_item_layout, dialog.bookList)
        AppMethodBeat.o(36834)
        return adapter
    }
}
