/*
 * Deletes the file at the path given to the constructor, ignoring the mapped input string, and
 * reports whether the path no longer holds a file.
 */
package com.jaltelio.QDReader.ui.activity

import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.functions.Function
import java.io.File

/**
 * 删除对应的文件路径
 */
internal class DeleteSavePathFunction(private val savePath: String) : Function<String, Boolean> {

    override fun apply(t: String): Boolean {
        AppMethodBeat.i(35797)
        val file = File(savePath)

        if (file.exists()) {
            //存在则删除
            val delete = file.delete()
            AppMethodBeat.o(35797)
            return delete
        }

        AppMethodBeat.o(35797)
        // A path that does not exist counts as success, so the result is false only when an
        // existing file could not be deleted.
        return true

    }
}
