/*
 * Declares an empty public class with only its default constructor.
 */
package com.jaltelio.QDReader.audiobook;

public class AudioBookMarker {
}
