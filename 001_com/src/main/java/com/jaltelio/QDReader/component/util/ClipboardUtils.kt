/*
 * Reads and clears the system clipboard through ClipboardManager, each method bracketed by
 * AppMethodBeat.i/o calls with a matching id. Any exception is caught and logged, so a read falls
 * back to null and a clear simply does nothing.
 */
package com.jaltelio.QDReader.component.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.jaltelio.QDReader.core.util.Logger
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.jvm.JvmStatic

object ClipboardUtils {

    @JvmStatic
    fun getPrimaryClip(context: Context?): ClipData? {
        AppMethodBeat.i(138917)
        try {
            // A null context makes the cast to the non-null ClipboardManager type throw, and the
            // catch turns that into a null result.
            val cmb = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            if (cmb.hasPrimaryClip()) {
                val primaryClip: ClipData? = cmb.primaryClip
                if (primaryClip != null) {
                    AppMethodBeat.o(138917)
                    return primaryClip
                }
            }
        } catch (e: Exception) {
            Logger.exception(e)
        }
        AppMethodBeat.o(138917)
        return null
    }

    @JvmStatic
    fun clear(context: Context?) {
        AppMethodBeat.i(138928)
        try {
            Logger.d("packll", "clipBoard clear !")

            val cmb = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Clearing replaces the primary clip with an empty plain-text clip that has no label.
            cmb.setPrimaryClip(ClipData.newPlainText(null, ""))
        } catch (e: Exception) {
            Logger.exception(e)
        }

        AppMethodBeat.o(138928)
    }
}
