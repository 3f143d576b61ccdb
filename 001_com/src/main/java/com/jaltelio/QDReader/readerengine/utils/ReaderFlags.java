/*
 * Holds two public, mutable static boolean flags, both initially true.
 */
package com.jaltelio.QDReader.readerengine.utils;

public class ReaderFlags {
    public static boolean enabledA = true;
    public static boolean enabledB = true;
}
