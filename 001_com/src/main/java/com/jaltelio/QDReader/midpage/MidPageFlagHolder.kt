/*
 * Holds one global, mutable on/off flag for mid pages, starting as false.
 */
package com.jaltelio.QDReader.midpage

object MidPageFlagHolder {

    var isEnabled = false
}
