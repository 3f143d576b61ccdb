/*
 * Adds a selected flag to RichSpanMarker, with a setter and a getter.
 */
package com.yw.universalrichtext.editor.watcher

interface HrSpanMarker : RichSpanMarker {
    fun setSelected(selected: Boolean)

    fun isSelected(): Boolean
}
