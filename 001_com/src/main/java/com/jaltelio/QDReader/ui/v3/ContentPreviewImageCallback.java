package com.jaltelio.QDReader.ui.v3;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Puts a loaded thumbnail of ComicChapterPreView into the list row tagged with its path, if that
 * row still shows it (rows are reused while scrolling). A failed load leaves the row empty.
 */
final class ContentPreviewImageCallback implements ContentPreviewAdapter.OnImageLoadedListener {
    final ComicChapterPreView activity;

    ContentPreviewImageCallback(ComicChapterPreView activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(String path, Bitmap bitmap) {
        View row = ComicChapterPreView.getListView(activity).findViewWithTag(path);
        if (bitmap != null && row instanceof ImageView) {
            ((ImageView) row).setImageBitmap(bitmap);
        }
    }
}
