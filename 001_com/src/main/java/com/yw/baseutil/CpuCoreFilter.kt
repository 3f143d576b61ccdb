/*
 * Accepts a file only when its whole name is cpu followed by one digit, and shares a single
 * instance through the companion object.
 */
package com.yw.baseutil

import com.tencent.matrix.trace.core.AppMethodBeat

import java.io.File
import java.io.FileFilter
import java.util.regex.Pattern

/**
 * 只接受名为cpu0~cpu9的目录
 **/
internal class CpuCoreFilter: FileFilter {
    override fun accept(pathname: File): Boolean {
        AppMethodBeat.i(112367)
        val pattern = "cpu[0-9]"
        val fileName =
            pathname.name
        // The whole name must match, so cpu3 passes while cpu10 and cpufreq fail.
        val bl = Pattern.matches(pattern, fileName)
        AppMethodBeat.o(112367)
        return bl
    }

    companion object {
        val instance:CpuCoreFilter

        init {
            AppMethodBeat.i(112371)
            instance = CpuCoreFilter()
            AppMethodBeat.o(112371)
        }
    }
}
