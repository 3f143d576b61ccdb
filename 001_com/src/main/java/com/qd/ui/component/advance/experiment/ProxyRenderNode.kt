/*
 * Render node for a BuildableWidget that has no view of its own. Child adds, removes and slot
 * moves are passed to its parent with the same arguments, and do nothing when there is no parent.
 * Each update rebuilds its single child from build().
 */
package com.qd.ui.component.advance.experiment

import android.annotation.SuppressLint

/**
 * Render node without a view of its own; child changes are forwarded to its parent.
 */
class ProxyRenderNode(widget: Widget) : RenderElement(widget) {

    internal var child: RenderElement? = null

    /**
     * 增加子节点
     */
    @SuppressLint("MissingSuperCall")
    override fun addChild(child: RenderElement, newSlot: RenderElement?) {
        parent?.addChild(
            child = child,
            newSlot = newSlot
        )
    }

    /**
     * 移除子节点
     */
    @SuppressLint("MissingSuperCall")
    override fun removeChild(child: RenderElement) {
        parent?.removeChild(child)
    }

    /**
     * 更新数据
     */
    override fun update(widget: Widget) {
        super.update(widget)
        // For any other widget type the existing child is left unchanged.
        if (widget is BuildableWidget) {
            // build() runs again on every update, and this node's own slot is passed as the
            // child's slot.
            this.child = updateChild(
                child = this.child,
                newWidget = widget.build(),
                newSlot = slot
            )
        }
    }

    /**
     * 移动子节点槽位
     */
    @SuppressLint("MissingSuperCall")
    override fun updateChildSlot(child: RenderElement, newSlot: RenderElement?) {
        parent?.updateChildSlot(
            child = child,
            newSlot = newSlot
        )
    }

}
