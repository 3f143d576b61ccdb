/*
 * Abstract callbacks for a changed selection, an edited note (old and new text) and a popup
 * request carrying a type, colour and screen bounds.
 */
package com.ixlefen.readercore.r;

import android.graphics.Rect;

public abstract class ReaderEventListener {
    public abstract void onSelectionChanged(long position, int count, String selectedText);
    public abstract void onNoteChanged(long position, String oldNoteText, String noteText);
    public abstract void onPopupRequested(long position, String content, String type, int color, Rect bounds);

}
