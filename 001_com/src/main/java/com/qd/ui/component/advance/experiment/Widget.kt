package com.qd.ui.component.advance.experiment

import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * A widget defines the current configruation of areas in a render tree.
 *
 * @param children The child widgets of this widget; none when null or left out.
 */
abstract class Widget(
    children: List<Widget>? = null
) {
    var children: List<Widget> = children ?: emptyList()

    /**
     * Null by default; subclasses may override it to supply a size.
     */
    open val sizeInfo: SizeInfo? = null

    open fun createRenderNode(): RenderElement = RenderElement(this)

    companion object {

        /**
         * A relatively specification matches another if they share the same runtime type.
         *
         * This method is used to determine whether a render node can be updated with the new widget
         * or has to be rebuilt.
         */
        fun canUpdate(oldWidget: Widget, newWidget: Widget): Boolean {
            AppMethodBeat.i(83777);
            // The exact class must match: a subclass never matches its superclass, and field
            // values are ignored.
            val runtimeTypeEquals = oldWidget.javaClass == newWidget.javaClass
            AppMethodBeat.o(83777);
            return runtimeTypeEquals
        }
    }
}
