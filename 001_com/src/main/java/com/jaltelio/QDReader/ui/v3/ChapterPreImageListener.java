package com.jaltelio.QDReader.ui.v3;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Puts a loaded page image of ComicChapterPreView into the pager page tagged with its path, if
 * that page is still there. A failed load (no bitmap) leaves the page empty.
 */
final class ChapterPreImageListener implements ComicPreviewPagerAdapter.OnImageLoadedListener {
    final ComicChapterPreView activity;

    ChapterPreImageListener(ComicChapterPreView activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(String path, Bitmap bitmap) {
        View page = ComicChapterPreView.getViewPager(activity).findViewWithTag(path);
        if (bitmap != null && page instanceof ImageView) {
            ((ImageView) page).setImageBitmap(bitmap);
        }
    }
}
