/*
 * Declares an empty interface; implementing it adds no methods or behaviour.
 */
package com.jaltelio.QDReader.ui.activity;

public interface ActivityMarker {
}
