package com.qd.ui.component.widget

/**
 * The app's palette tokens for colors taken from images. Each maps to a [FantasyToken], which
 * depends on whether the theme feature is on (see PaletteColorAdjuster.applyQdPaletteColor). The
 * surface and font names are the same tokens under the names of the Fantasy color they give
 * while the feature is off.
 */
enum class QDFantasyToken {
    QDFantasyColor50,
    QDFantasyColor100,
    QDFantasyColor200,
    QDFantasyColor300,
    QDFantasyColor500,
    QDFantasyColor700,
    QDFantasyColor800;

    companion object {
        @JvmField
        val ColorSurface50 = QDFantasyColor50

        @JvmField
        val ColorSurface100 = QDFantasyColor100

        @JvmField
        val ColorSurface400 = QDFantasyColor700

        @JvmField
        val ColorFont900 = QDFantasyColor500
    }
}
