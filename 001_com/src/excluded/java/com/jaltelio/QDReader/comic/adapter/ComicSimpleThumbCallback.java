/*
 * Handles a finished thumbnail load for one comic page. If the image view still matches the item,
 * it shows the bitmap, hides the page-number label and asks the adapter to refresh the item whose
 * list index equals that label's number.
 */
package com.jaltelio.QDReader.comic.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.comic.model.ComicItem;
import com.jaltelio.QDReader.comic.popmenu.ImageCallback;
import com.jaltelio.QDReader.emoji.TagMatcher;

final class ComicSimpleThumbCallback implements ImageCallback {
    final ComicPageAdapter adapter;
    final ComicItem item;
    final TextView pageView;

    ComicSimpleThumbCallback(ComicPageAdapter adapter1, ComicItem item1, TextView textview) {
        adapter = adapter1;
        item = item1;
        pageView = textview;
    }

    @Override
    public final void onImageLoaded(ImageView imageview, Bitmap bitmap) {
    	// The view's tag and the item's picture name go to TagMatcher, and nothing is updated when
    	// they don't match, so a bitmap arriving for a reused view is dropped.
    	if(TagMatcher.matches((String)imageview.getTag(),item.getPicName())){
	        imageview.setImageBitmap(bitmap);
	        // 4 is View.INVISIBLE, so the label still keeps its layout space.
	        pageView.setVisibility(4);
	        TextView textview = pageView;
	        // The label must hold a decimal integer or parseInt throws. For example, text "3" with
	        // five items refreshes the item at index 3, while "5" refreshes nothing.
	        int i = Integer.parseInt(textview.getText().toString());
	        if (i < ComicPageAdapter.getItems(adapter).size()) {
	            ComicItem nextItem = (ComicItem) ComicPageAdapter.getItems(adapter).get(i);
	            ComicPageAdapter.refreshItem(adapter, nextItem);
	        }
    	}
    }
}
