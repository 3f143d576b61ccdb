/*
 * Defines three enum constants, each carrying a fixed integer value.
 */
package com.jaltelio.QDReader.readerengine.utils

enum class ReadTimeShowPlan(val value: Int) {
    /**
     * Each value equals the constant's ordinal, from 0 to 2.
     */
    NONE(0), READ_PAGE(1), READ_MENU(2)
}
