package com.jaltelio.QDReader.comicbridge.api;

import android.content.Context;

import com.jaltelio.QDReader.comic.app.ComicObservable;
import com.jaltelio.QDReader.comic.entity.Comic;
import com.jaltelio.QDReader.comic.entity.ComicReadProgress;
import com.jaltelio.QDReader.comic.entity.ComicSection;

/**
 * The host app's bookshelf as the comic reader sees it: whether a comic is on the shelf, adding
 * it, read progress and locked sections, and the reader's close and section-change events
 * (bridge.ComicStorageImpl).
 */
public interface ComicShelfCallback {
    boolean isBookInShelf(String comicId, Context context);

    void addComicToBookshelf(ComicObservable comicObservable, Context context);

    boolean hasReadProgress(String comicId, ComicReadProgress readProgress);

    boolean isSectionLocked(String sectionId, Context context);

    void onComicClosed(ComicObservable comicObservable, Context context);

    void onSectionChanged(ComicSection section, Comic comic);
}
