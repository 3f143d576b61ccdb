/*
 * Builds and updates a tree of render nodes that mirrors a tree of Widgets, with each node holding
 * its current widget, its parent and a slot naming the sibling placed before it. updateChild
 * reconciles one node with a new widget: a null widget detaches the node, an equal widget or one
 * of the same runtime class reuses it, and any other widget replaces it with a fresh node from
 * createRenderNode. updateChildren runs this over whole lists and passes each resulting node on as
 * the slot of the next. Subclasses override addChild, removeChild, update and updateChildSlot but
 * must call super, which keeps the links right.
 */
package com.qd.ui.component.advance.experiment

import androidx.annotation.CallSuper
import com.tencent.matrix.trace.core.AppMethodBeat

open class RenderElement(widget: Widget) {
    open var widget: Widget = widget

    internal var parent: RenderElement? = null
    /**
     * Set from previousChild in updateChildren, so it is null for the first child; updateChild
     * compares it with != to decide whether updateChildSlot runs.
     */
    internal var slot: RenderElement? = null

    init {
        AppMethodBeat.i(110767);
        AppMethodBeat.o(110767);
    }

    @CallSuper
    open fun addChild(child: RenderElement, newSlot: RenderElement?) {
        AppMethodBeat.i(110745);
        child.parent = this
        child.slot = newSlot
        AppMethodBeat.o(110745);
    }

    fun getRealRenderNode(child: RenderElement?): RenderElement? {
        AppMethodBeat.i(110689);
        // Unwraps ProxyRenderNode layers recursively until it reaches a non-proxy node or null;
        // any other input comes back unchanged.
        if (child is ProxyRenderNode) {
            val realRenderNode = getRealRenderNode(child = child.child)
            AppMethodBeat.o(110689);
            return realRenderNode
        } else {
            AppMethodBeat.o(110689);
            return child
        }
    }

    /**
     * Creates a child at the given slot to the given, new [newWidget].
     */
    fun inflateWidget(newWidget: Widget, newSlot: RenderElement?): RenderElement {
        AppMethodBeat.i(110742);
        val newRenderNode = newWidget.createRenderNode()
        // The new node is attached before update runs on it, so it already has its parent and slot
        // while it takes on the widget.
        addChild(child = newRenderNode, newSlot = newSlot)
        newRenderNode.update(newWidget)
        AppMethodBeat.o(110742);
        return newRenderNode
    }

    @CallSuper
    open fun removeChild(child: RenderElement) {
        AppMethodBeat.i(110750);
        // Only the links are cleared here; updateChildren drops the node by leaving it out of the
        // list it returns.
        child.parent = null
        child.slot = null
        AppMethodBeat.o(110750);
    }

    /**
     * Updates this node to the given [widget].
     */
    @CallSuper
    open fun update(widget: Widget) {
        AppMethodBeat.i(110757);
        this.widget = widget
        AppMethodBeat.o(110757);
    }

    /**
     * Updates the render tree by either updating, removing or creating the given [child].
     */
    fun updateChild(child: RenderElement?, newWidget: Widget?, newSlot: RenderElement?): RenderElement? {
        AppMethodBeat.i(110703);
        when {
            newWidget == null -> {
                if (child != null) removeChild(child)
                AppMethodBeat.o(110703);
                return null
            }

            child != null -> {
                // Uses Widget.equals, which the shown Widget leaves as identity, so the same
                // widget instance keeps its node and at most moves its slot.
                if (child.widget == newWidget) {
                    if (child.slot != newSlot) updateChildSlot(child = child, newSlot = newSlot)
                    AppMethodBeat.o(110703);
                    return child
                }

                // Same runtime class, for example ParentWidget to ParentWidget, updates in place;
                // a class change detaches the node and inflates a new one.
                if (Widget.Companion.canUpdate(oldWidget = child.widget, newWidget = newWidget)) {
                    if (child.slot != newSlot) updateChildSlot(child = child, newSlot = newSlot)
                    child.update(widget = newWidget)
                    AppMethodBeat.o(110703);
                    return child
                }

                removeChild(child)
                AppMethodBeat.o(110703);
                return inflateWidget(newWidget = newWidget, newSlot = newSlot)
            }

            else -> {
                AppMethodBeat.o(110703);
                return inflateWidget(newWidget = newWidget, newSlot = newSlot)
            }
        }
    }

    @CallSuper
    open fun updateChildSlot(child: RenderElement, newSlot: RenderElement?) {
        AppMethodBeat.i(110753);
        child.slot = newSlot
        AppMethodBeat.o(110753);
    }

    /**
     * Updates a list of children using their widgets.
     */
    fun updateChildren(
        oldChildren: List<RenderElement>?,
        newWidgets: List<Widget>?
    ): List<RenderElement> {
        AppMethodBeat.i(110740);
        var previousChild: RenderElement? = null
        var newChildTopIndex = 0
        var oldChildTopIndex = 0
        // A null or empty list gives a bottom index of -1, so every loop over that list is
        // skipped.
        var newChildBottomIndex = sizeOrDefault(newWidgets) - 1
        var oldChildBottomIndex = sizeOrDefault(oldChildren) - 1
        val newChildren = ArrayList<RenderElement>(sizeOrDefault(newWidgets))

        while (oldChildTopIndex <= oldChildBottomIndex && newChildTopIndex <= newChildBottomIndex) {
            val oldChild = oldChildren?.get(oldChildTopIndex)
            val newWidget = newWidgets?.get(newChildTopIndex)
            // The top scan stops at the first pair whose runtime classes differ.
            if (!Widget.Companion.canUpdate(oldWidget = oldChild?.widget!!, newWidget = newWidget!!))
                break
            previousChild = updateChild(child = oldChild, newWidget = newWidget, newSlot = previousChild)
            newChildren.add(previousChild!!)
            newChildTopIndex++
            oldChildTopIndex++
        }

        // Matching entries at the end are only counted off here; the final loop updates them once
        // the middle is done.
        while (oldChildTopIndex <= oldChildBottomIndex && newChildTopIndex <= newChildBottomIndex) {
            val oldChild = oldChildren?.get(oldChildBottomIndex)
            val newWidget = newWidgets?.get(newChildBottomIndex)
            if (!Widget.canUpdate(oldWidget = oldChild!!.widget, newWidget = newWidget!!))
                break
            oldChildBottomIndex--
            newChildBottomIndex--
        }

        // Update the middle of the list.
        if (oldChildTopIndex <= oldChildBottomIndex) {
            while (oldChildTopIndex <= oldChildBottomIndex) {
                val oldChild = oldChildren?.get(oldChildTopIndex)
                removeChild(oldChild!!)
                oldChildTopIndex++
            }
        }
        // Middle widgets always get fresh nodes because child is null.
        while (newChildTopIndex <= newChildBottomIndex) {
            previousChild = updateChild(child = null, newWidget = newWidgets?.get(newChildTopIndex), newSlot = previousChild)
            newChildren.add(previousChild!!)
            newChildTopIndex++
        }

        // Update the bottom of the list.
        newChildBottomIndex = sizeOrDefault(newWidgets) - 1
        oldChildBottomIndex = sizeOrDefault(oldChildren) - 1
        while (oldChildTopIndex <= oldChildBottomIndex && newChildTopIndex <= newChildBottomIndex) {
            val oldChild = oldChildren?.get(oldChildTopIndex)
            previousChild = updateChild(child = oldChild, newWidget = newWidgets?.get(newChildTopIndex), newSlot = previousChild)
            newChildren.add(previousChild!!)
            newChildTopIndex++
            oldChildTopIndex++
        }
        AppMethodBeat.o(110740);
        return newChildren
    }
}
