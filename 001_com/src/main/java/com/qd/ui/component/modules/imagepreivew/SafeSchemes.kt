/*
 * Holds the lowercase schemes whose URIs the large-image viewer downloads through Glide rather
 * than opening directly.
 */
package com.qd.ui.component.modules.imagepreivew

import com.tencent.matrix.trace.core.AppMethodBeat

internal object SafeSchemes {

    val schemes: Set<String>

    init {
        AppMethodBeat.i(106490)
        schemes = setOf("http", "https")
        AppMethodBeat.o(106490)
    }
}
