package com.jaltelio.QDReader.model;

/**
 * One line that LineLayout.buildLines groups from its segments: state and count are the first and
 * last segment index (inclusive), title the line's text and index the last line's spacing.
 */
public final class ItemHolder {

	final LineLayout owner;
	public int state;
	public int count;
	public String title;
	public int index;

	public ItemHolder(LineLayout owner) {
		this.owner = owner;
	}
}
