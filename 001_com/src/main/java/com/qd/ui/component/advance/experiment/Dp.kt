/*
 * Size in density-independent pixels, scaled by display density when unpacked.
 */
package com.qd.ui.component.advance.experiment

data class Dp(val dip: Float) : DimensionSpec()
