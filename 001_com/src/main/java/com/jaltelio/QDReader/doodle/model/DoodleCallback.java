/*
 * Empty marker type implemented by DoodleBase and NullDoodleCallback.
 */
package com.jaltelio.QDReader.doodle.model;

public interface DoodleCallback {
}
