package com.qd.ui.component.widget

/**
 * 调色板HSV数据类
 * @param colorHue 调色板色相
 * @param colorSaturation 调色板饱和度
 * @param colorValue 调色板亮度
 */
data class PaletteHSV(
    val colorHue: Float,
    val colorSaturation: Float,
    val colorValue: Float
)
