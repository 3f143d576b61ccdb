package format.epub.view;

import android.graphics.RectF;

import java.util.ArrayList;

/**
 * The rectangles of the note marks drawn on a page.
 */
public final class ZLRectNoteArrayList extends ArrayList<RectF> {
    private static final long serialVersionUID = 1L;
}
