/*
 * Empty interface with no members, so implementing it adds no methods to a class.
 */
package com.jaltelio.QDReader.callback;

public interface ReaderMarkerCallback {
}
