/*
 * Declares read-only queries for an id array and two boolean flags.
 */
package com.jaltelio.QDReader.reader.bridge;

public interface StatusProvider {
   long[] getIds();
   boolean isEnabled();
   boolean isReady();
}
