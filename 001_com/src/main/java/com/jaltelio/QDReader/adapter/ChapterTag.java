/*
 * Holds a row's position and ChapterViewHolder as the tag of BuyChapterAdapter's content layout,
 * so the shared click listener can find the tapped row. A new instance is made on each bind.
 */
package com.jaltelio.QDReader.adapter;

import com.jaltelio.QDReader.bookstore.ChapterViewHolder;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class ChapterTag {
	final BuyChapterAdapter adapter;
	public int position;
	public ChapterViewHolder holder;

	public ChapterTag(BuyChapterAdapter ad) {
		adapter = ad;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

}
