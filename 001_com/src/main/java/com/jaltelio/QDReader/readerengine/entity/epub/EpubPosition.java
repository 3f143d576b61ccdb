/*
 * Pairs a paragraph position with a character position; clone builds a new instance with the same
 * two ints, so later edits to either leave the other unchanged.
 */
package com.jaltelio.QDReader.readerengine.entity.epub;

import com.android.internal.util.Predicate;

public class EpubPosition {
	public int paragraphPosition;
	public int charPosition;

	public EpubPosition(int paragraphPosition, int charPosition) {
		this.paragraphPosition = paragraphPosition;
		this.charPosition = charPosition;
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	@Override
	public EpubPosition clone() {
		return new EpubPosition(paragraphPosition, charPosition);
	}
}
