package com.qd.ui.component.widget

/**
 * The Fantasy palette tokens. A token picks how a color taken from an image is adjusted: the
 * number is roughly the lightness it ends with, in thousandths (FantasyColor900 is light,
 * FantasyColor50 very dark).
 */
enum class FantasyToken {
    FantasyColor50,
    FantasyColor100,
    FantasyColor200,
    FantasyColor300,
    FantasyColor400,
    FantasyColor500,
    FantasyColor600,
    FantasyColor700,
    FantasyColor800,
    FantasyColor900
}
