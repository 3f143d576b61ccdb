/*
 * Reading position: chapter index, total, page index, offset, timestamp and duration.
 */
package com.jaltelio.QDReader.model;

public final class ReadProgress {

	public int chapterIndex;
	public int total;
	public int pageIndex;
	public int offset;
	public long timestamp;
	public long duration;
}
