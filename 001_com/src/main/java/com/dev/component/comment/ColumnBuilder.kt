/*
 * Builds a width-wrapping column with the header widget on top and a Row below it that holds the
 * row widgets.
 */
package com.dev.component.comment

import com.qd.ui.component.advance.experiment.BuildableWidget
import com.qd.ui.component.advance.experiment.Widget
import com.qd.ui.component.advance.experiment.WrapDimension
import com.qd.ui.component.advance.experiment.dp
import com.tencent.matrix.trace.core.AppMethodBeat

class ColumnBuilder : BuildableWidget() {
    private lateinit var header: ProfileComponent
    private lateinit var rows: List<Widget>
    override fun build(): Widget {
        AppMethodBeat.i(132396)
        // The Row gets 14dp left, 16dp right, 12dp top and 4dp bottom padding, so the rows sit
        // indented under the header. The Row also wraps its width.
        var n = Column(
            listOf(
                header,
                Row(
                    rows,
                    paddingLeft = 14.dp,
                    paddingRight = 16.dp,
                    paddingTop = 12.dp,
                    paddingBottom = 4.dp,
                    width = WrapDimension
                )
            ),
            width = WrapDimension
        )
        AppMethodBeat.o(132396)
        return n
    }

}
