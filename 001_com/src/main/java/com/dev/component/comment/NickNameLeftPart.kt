package com.dev.component.comment

import android.view.Gravity
import app.color.ColorIds
import com.qd.ui.component.advance.experiment.BuildableWidget
import com.qd.ui.component.advance.experiment.Widget
import com.qd.ui.component.advance.experiment.colorResource
import com.qd.ui.component.advance.experiment.dp
import com.tencent.matrix.trace.core.AppMethodBeat

class NickNameLeftPart(
    val nickName: CharSequence,
    val description: CharSequence = "",
    val labels: List<Widget> = emptyList()
) : BuildableWidget() {

    init {
        AppMethodBeat.i(132866)
        AppMethodBeat.o(132866)
    }

    override fun build(): Widget {
        AppMethodBeat.i(132859)
        val list: List<Widget> = listOf(
            Text(nickName,
                maxLines = 1,
                textSize = 14.dp,
                textColor = colorResource(ColorIds.surface_gray_900)
            ),
            if (description.isNotBlank()) {
                // A description is added only when it has non-whitespace text; otherwise the null
                // entry is dropped by filterNotNull, so the default "" leaves just the nickname.
                Text(description,
                    textSize = 14.dp,
                    textColor = colorResource(ColorIds.surface_gray_500)
                )
            } else null,
        ).filterNotNull().let {
            // Non-empty labels become one nested Column with 1dp gaps. For example, nickname,
            // description and two labels give three rows: two Texts and a Column holding the two
            // labels.
            if (labels.size > 0) {
                it + Column(labels, gap = 1.dp)
            } else it
        }
        val column = Column(
            list,
            gravity = Gravity.CENTER_VERTICAL,
            gap = 4.dp
        )
        AppMethodBeat.o(132859)
        return column
    }
}
