/*
 * Factory that builds a fresh InteractRewardItemAdapter for the stored context on every invoke, so
 * callers get a new instance each time.
 */
package com.jaltelio.QDReader.ui.modules.interact

import android.content.Context
import com.tencent.matrix.trace.core.AppMethodBeat

internal class ItemAdapterProvider(private val context: Context) : Function0<InteractRewardItemAdapter> {
    override fun invoke(): InteractRewardItemAdapter {
        AppMethodBeat.i(39442)
        val itemAdapterProvider = InteractRewardItemAdapter(context)
        AppMethodBeat.o(39442)
        return itemAdapterProvider
    }
}
