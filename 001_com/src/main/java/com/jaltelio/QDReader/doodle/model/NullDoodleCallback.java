/*
 * DoodleCallback implementation with no members or behavior.
 */
package com.jaltelio.QDReader.doodle.model;

public class NullDoodleCallback implements DoodleCallback {
}
