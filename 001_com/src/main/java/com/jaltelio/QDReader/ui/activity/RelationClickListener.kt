/*
 * Opens QDRecomBookListRelationActivity from the hosting activity. The intent extras carry the
 * activity's current book id, a fixed type and the bound item's total count.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Intent
import android.view.View
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.repository.entity.LookForConcat
import com.tencent.matrix.trace.core.AppMethodBeat

internal class RelationClickListener(
        private val parent: LookForBindViewCallBack<*, *>,
        private val concat: LookForConcat
) : View.OnClickListener {
    override fun onClick(v: View) {
        AppMethodBeat.i(35111)
        val intent = Intent(parent.activity, QDRecomBookListRelationActivity::class.java)
        // "Parameter" comes from the activity's mBookId, not from concat. The extra keys must
        // match the ones the target activity reads.
        intent.putExtra("Parameter", parent.activity.mBookId)
        // Type is always 2 for this listener.
        intent.putExtra("Type", 2)
        intent.putExtra("Count", concat.totalCount)
        parent.activity.startActivity(intent)
        AppClickTracker.trackView(v)
        AppMethodBeat.o(35111)
    }

}
