/*
 * Height mode that makes each cell exactly as tall as its width.
 */
package com.qd.ui.component.widget

object SquareHeightMode : HeightMode()
