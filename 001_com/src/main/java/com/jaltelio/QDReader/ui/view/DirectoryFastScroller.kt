/*
 * Directory fast-scroll view provider that adds trace markers around the default scroll handling
 * without changing it.
 */
package com.jaltelio.QDReader.ui.view

import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.DefaultViewProvider
import com.tencent.matrix.trace.core.AppMethodBeat

class DirectoryFastScroller internal constructor() : DefaultViewProvider() {
    override fun onScrollEvent() {
        AppMethodBeat.i(29073)
        super.onScrollEvent()
        AppMethodBeat.o(29073)
    }
}
