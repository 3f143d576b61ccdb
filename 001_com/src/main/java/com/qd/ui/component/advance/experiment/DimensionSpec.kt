/*
 * A view size; unpackDimension turns each case into an Int.
 */
package com.qd.ui.component.advance.experiment

sealed class DimensionSpec
