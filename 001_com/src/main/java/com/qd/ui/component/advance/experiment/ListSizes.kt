@file:JvmName("ListSizes")

package com.qd.ui.component.advance.experiment

import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * Returns the size of [list], or [defaultSize] when the list is null.
 */
internal fun <T> sizeOrDefault(list: List<T>?, defaultSize: Int = 0): Int {
    AppMethodBeat.i(74433);
    // A null list counts as defaultSize, so null and empty both give 0.
    val size = list?.size ?: defaultSize
    AppMethodBeat.o(74433);
    return size
}
