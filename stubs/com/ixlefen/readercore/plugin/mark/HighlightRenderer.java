// Stands in for the epub engine's page renderer base (selection, highlights, popups, taps), which the first commit does not hold.
package com.ixlefen.readercore.plugin.mark;

import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.View;

import com.ixlefen.readercore.epubengine.model.IBook;
import com.ixlefen.readercore.epubengine.model.RangeSpan;
import com.ixlefen.readercore.reader.popup.LinkSpan;

import format.epub.view.ZLRectNoteArrayList;
import format.epub.view.ZLTextElementAreaArrayList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HighlightRenderer {
    private View hostView;
    private boolean locked;
    private IBook book;
    private long bookId;
    private int textId;
    private int labelId;
    private LinkSpan.PopupListener popupListener;
    private final Map<Long, SparseArray<LinkSpan>> linkSpans = new HashMap<>();
    private final List<RangeSpan> selection = new ArrayList<>();
    private final ZLTextElementAreaArrayList areas = new ZLTextElementAreaArrayList();
    private final ZLRectNoteArrayList notes = new ZLRectNoteArrayList();
    private long drawTime;
    private int drawCount;

    public void attachView(View view) {
        hostView = view;
    }

    public void openBook(IBook book, long bookId, int textId, int labelId) {
        this.book = book;
        this.bookId = bookId;
        this.textId = textId;
        this.labelId = labelId;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setPopupListener(LinkSpan.PopupListener listener) {
        popupListener = listener;
    }

    /** The chapter's paragraph spans; empty until the engine lays some out. */
    public SparseArray<LinkSpan> getLinkSpans(long chapterId) {
        SparseArray<LinkSpan> spans = linkSpans.get(chapterId);
        if (spans == null) {
            spans = new SparseArray<>();
            linkSpans.put(chapterId, spans);
        }
        return spans;
    }

    public boolean hasSelection() {
        return !selection.isEmpty();
    }

    public void clearSelection() {
        selection.clear();
    }

    /** No popups are shown by this stand-in, so there are none to hide. */
    public void hidePopups() {
    }

    /** 0: nothing the engine laid out was hit. */
    public int onTap(long bookId, float x, float y) {
        return 0;
    }

    /** The engine's own pass draws nothing here; the page is drawn by the subclass. */
    public void draw(Canvas canvas) {
    }

    public void clear() {
        areas.clear();
        notes.clear();
    }

    /** Holds what the page drew: its item areas, note rects and selected spans. */
    public void collect(long time, int count, ZLTextElementAreaArrayList drawnAreas, ZLRectNoteArrayList noteAreas,
                        ArrayList<RangeSpan> selectionSpans) {
        drawTime = time;
        drawCount = count;
        areas.addAll(drawnAreas);
        notes.addAll(noteAreas);
        selection.clear();
        selection.addAll(selectionSpans);
    }

    /** No highlight marks are laid out here, so nothing is drawn and no break positions are added. */
    public void draw(long time, Canvas canvas, ArrayList<Integer> breakPositions) {
    }

    public void release() {
        hostView = null;
        book = null;
        popupListener = null;
        linkSpans.clear();
        selection.clear();
        clear();
    }
}
