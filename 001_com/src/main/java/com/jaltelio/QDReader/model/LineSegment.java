/*
 * One match window: segment index plus start and end, both -1 until set.
 */
package com.jaltelio.QDReader.model;

public final class LineSegment {

	final LineLayout owner;
	public int index;
	public int start;
	public int end;
	
	public LineSegment(LineLayout owner) {
		this.owner = owner;
		start = end = -1;
	}
}
