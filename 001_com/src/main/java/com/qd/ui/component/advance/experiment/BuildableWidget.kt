/*
 * Rendered by a ProxyRenderNode, which updates one child from each build() result.
 */
package com.qd.ui.component.advance.experiment

abstract class BuildableWidget(children: List<Widget> = emptyList()) : Widget(children) {

    override fun createRenderNode(): RenderElement {
        return ProxyRenderNode(this)
    }

    abstract fun build(): Widget

}
