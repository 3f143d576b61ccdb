package com.qd.ui.component.advance.experiment

/**
 * Color given either as a color resource id or as a color value.
 */
sealed class ColorSpec
