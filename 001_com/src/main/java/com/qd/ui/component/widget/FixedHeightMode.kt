/*
 * Height mode that makes a row measure children at exactly its height.
 */
package com.qd.ui.component.widget

class FixedHeightMode protected constructor() : HeightMode() {
    var height: Int = 0
        private set
}
