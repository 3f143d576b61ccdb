/*
 * Implementers receive onThemeChanged, with no arguments, when a theme change is announced.
 */
package com.jaltelio.QDReader.readerengine.theme

interface ThemeListener {

    fun onThemeChanged()
}
