package com.qd.ui.component.advance.experiment

import android.view.View
import android.view.ViewGroup

/**
 * Render node backed by an android view.
 * Child changes are applied to its android view.
 */
abstract class AndroidViewRenderNode<out T : View>(widget: Widget) : RenderElement(widget) {

    override var widget: Widget = widget

    /**
     * Resolved once on first access. If no parent view exists then, the null is cached and stays
     * null for good.
     */
    val view: T? by lazy {
        getParentView()?.let { parentView ->
            onCreateView(parentView)
        }
    }

    /**
     * Starts out null, since we don't initially have any children
     */
    internal var children: List<RenderElement>? = null

    /**
     * Creates the android view of this node.
     * Called on first access to [view], once a parent view is available.
     */
    abstract fun onCreateView(parent: View): T

    open fun getParentView(): View? {
        val parent = parent
        if (parent is AndroidViewRenderNode<*>) {
            return parent.view
        }
        return null
    }

    /**
     * 增加子节点
     */
    override fun addChild(child: RenderElement, newSlot: RenderElement?) {
        super.addChild(child, newSlot)
        val childRenderNode = getRealRenderNode(child)
        val slotRenderNode = getRealRenderNode(newSlot)

        if (view is ViewGroup && childRenderNode is AndroidViewRenderNode<*>) {
            val viewGroup = view as ViewGroup
            val slotView = (slotRenderNode as? AndroidViewRenderNode<*>)?.view
            // The child is inserted right after the slot's view. With no slot it goes to the
            // front; a slot not in this group gives -1, which appends it at the end.
            var index = if (slotView != null) viewGroup.indexOfChild(slotView) else 0
            if (slotView != null && index >= 0) {
                index += 1
            }
            addChildView(
                viewGroup,
                childRenderNode.view!!,
                index,
                child.widget.sizeInfo
            )
        }
    }

    /**
     * 移除子节点
     */
    override fun removeChild(child: RenderElement) {
        super.removeChild(child)
        val childRenderNode = getRealRenderNode(child)

        if (view is ViewGroup && childRenderNode is AndroidViewRenderNode<*>) {
            val viewGroup = view as ViewGroup
            viewGroup.removeView(childRenderNode.view)
        }

    }

    /**
     * 更新数据
     */
    override fun update(widget: Widget) {
        super.update(widget)
        // The current children are reconciled against the widget's children and replaced with the
        // result.
        val newChildren = this.children
        children = updateChildren(newChildren, widget.children)
    }

    /**
     * 移动子节点槽位
     */
    override fun updateChildSlot(child: RenderElement, newSlot: RenderElement?) {
        super.updateChildSlot(child, newSlot)
        val childRenderNode = getRealRenderNode(child)
        val newSlotRenderNode = getRealRenderNode(newSlot)
        if (view is ViewGroup && childRenderNode is AndroidViewRenderNode<*>) {
            val viewGroup = view as ViewGroup
            val newSlotView = (newSlotRenderNode as? AndroidViewRenderNode<*>)?.view
            viewGroup.removeView(childRenderNode.view)
            // The child is removed first so the slot index is computed without it. With no slot it
            // moves to the front, as in addChild.
            var index = 0
            if (newSlotView != null) {
                index = viewGroup.indexOfChild(newSlotView) + 1
            }
            viewGroup.addView(childRenderNode.view, index)
        }
    }

    /**
     * Adds [childView] to [viewGroup] at [targetIndex] and applies the size from [childSizeInfo].
     */
    open fun addChildView(
        viewGroup: ViewGroup,
        childView: View,
        targetIndex: Int,
        childSizeInfo: SizeInfo?
    ) {
        when {
            childView.layoutParams == null -> viewGroup.addView(childView, targetIndex)
            else -> viewGroup.addView(childView, targetIndex, childView.layoutParams)
        }
        // layoutParams is non-null here because addView assigns default params when the child had
        // none. Sizes are applied after adding.
        childSizeInfo?.let {
            childView.layoutParams.width = it.width.unpackDimension(viewGroup.context)
            childView.layoutParams.height = it.height.unpackDimension(viewGroup.context)
        }
    }
}
