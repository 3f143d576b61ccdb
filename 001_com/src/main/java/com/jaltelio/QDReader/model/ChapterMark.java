/*
 * Holds a position, count, length and title, with no behaviour.
 */
package com.jaltelio.QDReader.model;

public final class ChapterMark {

	public int position;
	public int count;
	public int length;
	public String title;

}
