package com.jaltelio.richtext.state;

import android.util.SparseBooleanArray;

import com.jaltelio.richtext.RichEditText;

/**
 * The style states of a RichEditText: which style types (the adapters' getStyleType values) are
 * active at the selection. Each change is passed on to the SpanChangeListener. canUndo, canRedo
 * and canClear answer for the editor's toolbar: bold (1) active, heading (64) active, and quote
 * (16) not active.
 */
public class SpanCallback implements com.jaltelio.richtext.callback.SpanCallback {

    private static final int STYLE_BOLD = 1;
    private static final int STYLE_QUOTE = 16;
    private static final int STYLE_HEADING = 64;

    private final SparseBooleanArray states = new SparseBooleanArray();
    private RichEditText.SpanChangeListener spanChangeListener;

    public void setSpanChangeListener(RichEditText.SpanChangeListener listener) {
        spanChangeListener = listener;
    }

    public boolean isStyleActive(int styleType) {
        return states.get(styleType, false);
    }

    public void setStyleActive(int styleType, boolean active) {
        boolean changed = states.get(styleType, false) != active;
        states.put(styleType, active);
        if (changed && spanChangeListener != null) {
            spanChangeListener.onSpanChanged(styleType, active);
        }
    }

    /**
     * Turns every style off, telling the listener about each one that was on.
     */
    public void resetStates() {
        for (int i = states.size() - 1; i >= 0; i--) {
            setStyleActive(states.keyAt(i), false);
        }
    }

    @Override
    public void onStatusChanged(int styleType, boolean active) {
        setStyleActive(styleType, active);
    }

    public boolean canUndo() {
        return isStyleActive(STYLE_BOLD);
    }

    public boolean canRedo() {
        return isStyleActive(STYLE_HEADING);
    }

    public boolean canClear() {
        return !isStyleActive(STYLE_QUOTE);
    }
}
