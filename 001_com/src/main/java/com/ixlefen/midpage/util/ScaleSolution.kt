/*
 * Bundles the visible width and height with the Matrix to apply, as produced by
 * SolutionCalculator; equality and hashing cover all three fields.
 */
package com.ixlefen.midpage.util

import android.graphics.Matrix

//得到最终的缩放参数和展示大小
class ScaleSolution(
    val visibleWidth: Int,
    val visibleHeight: Int,
    val matrix: Matrix
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScaleSolution) return false
        if (visibleWidth != other.visibleWidth) return false
        if (visibleHeight != other.visibleHeight) return false
        // Matrix equality compares the nine matrix values, so two separately built matrices with
        // the same scale and translation count as equal.
        return matrix == other.matrix
    }

    override fun hashCode(): Int {
        var result = visibleWidth
        result = 31 * result + visibleHeight
        result = 31 * result + matrix.hashCode()
        return result
    }

    override fun toString(): String {
        return "Solution(visibleWidth=$visibleWidth, visibleHeight=$visibleHeight, matrix=$matrix)"
    }
}
