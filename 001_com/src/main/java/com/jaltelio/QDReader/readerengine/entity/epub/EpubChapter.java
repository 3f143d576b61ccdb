/*
 * One NCX table-of-contents entry: id, playOrder text, label and href without fragment.
 */
package com.jaltelio.QDReader.readerengine.entity.epub;

import com.android.internal.util.Predicate;

public class EpubChapter {
	public String id;
	public String length;
	public String name;
	public String href;

	public EpubChapter() {
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
}
