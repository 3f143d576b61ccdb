/*
 * Builds the left column of a nickname header from a single-line gray 900 nickname, an optional
 * gray 500 description and an optional nested column of labels. All of them stack vertically,
 * centered, with 4dp of bottom padding.
 */
package com.qd.ui.component.advance.experiment

import android.view.Gravity
import generated.ui.component.res.ColorResources

class NickNameLeftPart(
    val nickName: CharSequence,
    val description: CharSequence = "",
    val labels: List<Widget> = listOf()
) : ComponentBuilder() {
    override fun build(): Widget {
        val views = listOf(
            Text(
                text = nickName,
                size = 14.dp,
                textColor = ColorResources.surface_gray_900.color(),
                maxLines = 1,
            ),
            if (description.isNotBlank()) {
                // A blank description, including the default empty one, yields null, which
                // filterNotNull drops below.
                Text(
                    text = description,
                    size = 14.dp,
                    textColor = ColorResources.surface_gray_500.color(),
                )
            } else null
        ).filterNotNull().let {
            // Labels get their own column with 1dp of bottom padding. With no labels, the column
            // holds only one or two texts.
            if (labels.size > 0) {
                it + Column(
                    paddingBottom = 1.dp,
                    children = labels
                )
            } else {
                it
            }
        }
        return Column(
            gravity = Gravity.CENTER_VERTICAL,
            paddingBottom = 4.dp,
            children = views
        )
    }
}
