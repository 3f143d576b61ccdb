/*
 * Sealed root of the row height modes, so measuring needs no else branch.
 */
package com.qd.ui.component.widget

sealed class HeightMode
