/*
 * Fits a source image to a target width: sources narrower than half the target get half the width,
 * and all others get the full width. The height is capped by the aspect ratio, and the matrix
 * scales uniformly and centres the image vertically.
 */
package com.ixlefen.midpage.util

import android.graphics.Matrix

object SolutionCalculator {
    @JvmStatic
    fun calculateSolution(srcWidth: Int, srcHeight: Int, targetWidth: Int, targetHeight: Int = (targetWidth * 1.5f).toInt()): ScaleSolution {
        val halfWidth = targetWidth / 2
        val realWidth: Int
        val realHeight: Int
        val matrix = Matrix()
        val ratio = srcHeight / srcWidth.toFloat()

        // Example: target 1080 and source 400 by 1600 give width 540, ratio 4 capped at 3, height
        // 1620, scale 1.35 and vertical offset -270.
        if (srcWidth < halfWidth) {
            realWidth = halfWidth
            realHeight = if (ratio > 3) {
                realWidth * 3
            } else {
                (ratio * realWidth).toInt()
            }
        } else {
            realWidth = 2 * halfWidth
            realHeight = if (ratio > 1.5f) {
                halfWidth * 3
            } else {
                (ratio * realWidth).toInt()
            }
        }
        val scale: Float = realWidth / srcWidth.toFloat()

        matrix.setScale(scale, scale)
        matrix.postTranslate((realWidth - realWidth) / 2f, (realHeight - srcHeight * scale) / 2f)
        return ScaleSolution(realWidth, realHeight, matrix)
    }
}
