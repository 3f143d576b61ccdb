/*
 * Height mode letting children size themselves up to the container's height.
 */
package com.qd.ui.component.widget

object WrapHeightMode : HeightMode()
