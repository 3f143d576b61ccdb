/*
 * Abstract base widget type that adds a play operation for subclasses.
 */
package com.ixlefen.midpage.widget

abstract class PlayableWidget : BaseWidget() {
    abstract fun play()
}
