/*
 * Receives pointer down, move with vertical distance, and up positions with maxima.
 */
package com.jaltelio.QDReader.ui.view.midpage

interface GestureCallback {
    fun onDown(x: Float, y: Float)

    fun onMove(x: Float, y: Float, distanceY: Float)

    fun onUp(x: Float, y: Float, maxX: Float, maxY: Float)
}
