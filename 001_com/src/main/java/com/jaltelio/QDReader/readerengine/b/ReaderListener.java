/*
 * An empty interface: a class can implement it without providing any methods.
 */
package com.jaltelio.QDReader.readerengine.b;

public interface ReaderListener
{
}
