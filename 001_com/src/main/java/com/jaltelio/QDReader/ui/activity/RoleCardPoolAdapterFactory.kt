/*
 * Creates a RoleCardPoolAdapter for the subject card activity when it is invoked as a function. It
 * passes itself along so the adapter can reach the activity's state.
 */
package com.jaltelio.QDReader.ui.activity

import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

class RoleCardPoolAdapterFactory(val activity: SubjectCardMainActivity) : () -> RoleCardPoolAdapter {
    override fun invoke(): RoleCardPoolAdapter {
        AppMethodBeat.i(32449)
        val rv = createAdapter()
        AppMethodBeat.o(32449)
        return rv
    }

    fun createAdapter(): RoleCardPoolAdapter {
        AppMethodBeat.i(32455)
        // The pool list is taken once, when the adapter is built. A null card gives the adapter a
        // null list.
        val card = activity.mSubjectCard
        val rv = RoleCardPoolAdapter(this, activity, R.layout.item_card_pool, card?.cardPoolInfos)
        AppMethodBeat.o(32455)
        return rv
    }
}
