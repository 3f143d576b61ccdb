/*
 * Gives the grid span of each banner in the square section: a banner of type 5 fills both columns
 * of the two-column grid, and any other type takes one.
 */
package com.jaltelio.QDReader.bookstore;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class SquareSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
	final SquareSectionHolder sectionHolder;

	SquareSpanSizeLookup(SquareSectionHolder holder) {
		sectionHolder = holder;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public int getSpanSize(int position) {
		// Reads squareData when the grid sizes an item, so each position must be below
		// banners.size() or get throws IndexOutOfBoundsException.
		return sectionHolder.squareData.banners.get(position).type == 5 ? 2 : 1;
	}
}
