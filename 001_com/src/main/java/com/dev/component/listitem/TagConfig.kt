/*
 * Holds one tag's text and color. LeftLowStyleConfig uses it as a single tag, and
 * LeftMiddleStyleConfig keeps it in a list.
 */
package com.dev.component.listitem

import androidx.annotation.ColorInt
import app.resources.ColorResources
import app.resources.ResourceHub

/**
 * @description 标签数据
 */
class TagConfig {

        var text: String = ""
                set(value) {
                        // The setter only stores the value, so assigning to it works the same as
                        // assigning to a plain property.
                        field = value
                }
        @ColorInt
        var color = ResourceHub.getColorValue(ColorResources.primary_red_500)
}
