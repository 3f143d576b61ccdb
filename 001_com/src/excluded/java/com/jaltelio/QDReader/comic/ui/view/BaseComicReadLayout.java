/*
 * Abstract base for the comic reading layouts shown inside ComicReadActivity. Subclasses supply
 * the lifecycle, scrolling, selection and page-count behaviour. This class holds the shared state:
 * the item list, the settings object, the selected position, the current index and the start/end
 * range, which callers set through the final setters. It also gives the back key to the activity
 * and finds where a chapter starts in the item list.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.comic.cache.AppSettings;
import com.jaltelio.QDReader.comic.model.ComicItem;
import com.jaltelio.QDReader.comic.ui.ComicReadActivity;

import java.util.ArrayList;

public abstract class BaseComicReadLayout extends RelativeLayout {

    protected ComicViewListener listener;
    protected ComicReadActivity activity;
    public ArrayList<ComicItem> comicItems;
    public AppSettings catalog;
    protected int selectedPosition;
    protected int currentIndex;
    protected int startPosition;
    protected int endPosition;

    public BaseComicReadLayout(Context context) {
        super(context);
        // The context must be a ComicReadActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (ComicReadActivity) context;
    }

    // ---------------抽象方法----------------

    public abstract void init();

    public abstract void show();

    public abstract void hide();

    public abstract void pause();

    public abstract void destroy();

    public abstract void scrollTo(int id);

    public abstract void select(int position);

    public abstract int getPageCount();

    public abstract void reset();


    // ------------实现方法-----------------

    public final void setRange(int start, int end) {
        // Both bounds are stored as given, with no check on their order or range.
        startPosition = start;
        endPosition = end;
    }

    public final int findItemIndex(int chapterId) {
        // A null or empty list gives -1, the same value as a chapter that is not found.
        if (comicItems == null || comicItems.size() == 0)
            return -1;

        for (ComicItem tempItem : comicItems) {
            // Only the item of that chapter whose own index is 0 matches.
            if (tempItem.getChapterId() == chapterId && tempItem.getIndex() == 0) {
                // The result is one-based: a match at list position 3 returns 4. indexOf scans
                // again from the start and returns the first element equal to tempItem.
                return comicItems.indexOf(tempItem) + 1;
            }
        }
        return -1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and handled by the activity. Every other key returns false
        // without calling the superclass handler.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            activity.handleBackKey();
            return true;
        }
        return false;
    }

    public final ComicViewListener getListener() {
        return listener;
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public final void setComicItems(ArrayList<ComicItem> comicItems) {
        this.comicItems = comicItems;
    }

    public final void setCatalog(AppSettings catalog) {
        this.catalog = catalog;
    }

}
