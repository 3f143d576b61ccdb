/*
 * One OPF manifest item: its id, href and media type, keyed by id in EpubBook.
 */
package com.jaltelio.QDReader.readerengine.entity.epub;

import com.android.internal.util.Predicate;

public class EpubResource {
	public String id;
	public String MediaType;
	public String href;

	public EpubResource() {
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
}
