/*
 * Holds a public start and end as long values, with no check on their order.
 */
package com.jaltelio.QDReader.audiobook;

public class AudioBookRange {
    public long rangeEnd;
    public long rangeStart;

}
