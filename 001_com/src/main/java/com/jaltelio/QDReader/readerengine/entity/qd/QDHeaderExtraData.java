/*
 * Carries one public hot-comment count, set by the constructor and read straight from the field.
 */
package com.jaltelio.QDReader.readerengine.entity.qd;

import com.android.internal.util.Predicate;

public class QDHeaderExtraData {
	public int HotCommentCount;

	public QDHeaderExtraData(int hotCommentCount) {
		super();
		HotCommentCount = hotCommentCount;
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
}
