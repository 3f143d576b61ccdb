/*
 * Bottom dialog holding a list of new-user book entries, exposing its adapter and the base
 * dialog's view. recyclerAdapterLazy and bookList are lateinit, so each must be assigned before it
 * is read, or the read throws.
 */
package com.jaltelio.QDReader.ui.dialog.newuser

import android.view.View
import android.view.ViewGroup
import com.qd.ui.component.widget.dialog.CommonBottomDialog
import com.jaltelio.QDReader.repository.entity.newuser.QDNewUserDialogBookBean
import com.tencent.matrix.trace.core.AppMethodBeat

class NewUserBookListDialog protected constructor(): CommonBottomDialog(null) {

    private lateinit var recyclerAdapterLazy: Lazy<Any>
    internal lateinit var bookList: MutableList<QDNewUserDialogBookBean>

    private fun getRecyclerAdapterValue(): Any {
        AppMethodBeat.i(36848)
        val value = recyclerAdapterLazy.value
        AppMethodBeat.o(36848)
        return value
    }

    /**
     * Each read casts the lazy value, so a value of another type throws ClassCastException.
     */
    val recyclerAdapter: NewUserBookAdapter
        get() = getRecyclerAdapterValue() as NewUserBookAdapter

    val rootView: View?
        get() = mView

    override fun createContentView(container: ViewGroup): View {
        throw AbstractMethodError()
    }

}
