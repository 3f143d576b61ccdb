/*
 * Holds the visible width and height of a crop as integers.
 */
package com.jaltelio.QDReader.ui.view.midpage

data class CropSize(val visibleWidth: Int, val visibleHeight: Int)
