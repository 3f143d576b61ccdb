/*
 * Declares, with no state or behaviour, the popup operations a subclass must supply: reporting
 * whether a popup is showing, handling a tap on a selection or on notes (the latter receiving the
 * tapped TextRange list), and building a PopupWindow anchored to a RectF with action and
 * note-filter options.
 */
package com.ixlefen.readercore.r;

import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.PopupWindow;

import com.ixlefen.readercore.epubengine.model.TextRange;

import java.util.List;

public abstract class PopupController {
    public abstract boolean isPopupShowing();
    public abstract boolean onSelectionTap(Rect viewPort, long previousLine, int screenX, long cY, long touchChar, String annotation,  boolean singleTap);
    public abstract boolean onNotesTapped(Rect viewPort, long previousLine, long screenX, long cY, String nLineViewY, List<TextRange> ranges);

    public abstract PopupWindow createPopup(RectF rect, long cX, long cY, long selectionStart, String annotation, int appView, boolean showActions, boolean filterNotes, int appViewFromTop);
}
