/*
 * Finds, merges, splits and extends spans in a RichEditText's editable text for the formatting
 * adapters that subclass it. Subclasses call applyStyle for StyleSpan kinds or applySpanClass for
 * other span classes from afterTextChanged, so typed text joins a span ending where it was typed,
 * and call setStyle, toggleSpan or setParagraphSpan from applyFormat when applyToSelection acts on
 * a selection. Spans are attached exclusive-exclusive, so text typed at a span's edge is not
 * covered until adjustSpanEnd widens the span in place.
 */
package com.jaltelio.richtext.spanadapter;

import android.text.Editable;
import android.text.Spannable;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;

import com.jaltelio.richtext.RichEditText;
import com.jaltelio.richtext.callback.SpanCallback;
import com.jaltelio.richtext.span.ImageMarker;
import com.jaltelio.richtext.span.QDHeadingSpan;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public abstract class SpanAdapter {
    /**
     * Reflective handles on the span-count, span-array and span-end fields, looked up once on the
     * class of the first Editable passed to adjustSpanEnd and reused on every later call.
     */
    private Field spanCountField;
    private Field spansField;
    private Field spanEndsField;
    RichEditText editText;

    public SpanAdapter(RichEditText editText) {
        WeakReference<RichEditText> reference = new WeakReference<RichEditText>(editText);
        this.editText = reference.get();
    }

    /**
     * add style span
     *
     * @param styleType Typeface style, or 3 for a heading
     * @param start     start index
     * @param end       end index
     */
    private void addStyleSpan(int styleType, int start, int end) {
        if (styleType == 3) {
            attachSpan(new QDHeadingSpan(), start, end);
        } else {
            attachSpan(new StyleSpan(styleType), start, end);
        }
    }


    /**
     * Moves the stored end of span by endDelta by writing the Editable's internal span-end array,
     * without calling setSpan; e.g. a bold span [0,5) with 2 characters typed at 5 ends at 7
     * afterwards. Reflection failures are printed and not rethrown.
     */
    protected void adjustSpanEnd(Object span, int endDelta, Editable editable) {
        if (endDelta == 0) {
            return;
        }
        int spanEndCount;
        Object[] spans;
        int[] spanEnds;
        try {
            if (spanCountField == null) {
                final Class<? extends Editable> editableClass = editable.getClass();
                spanCountField = editableClass.getDeclaredField("mSpanCount");
                spansField = editableClass.getDeclaredField("mSpans");
                spanEndsField = editableClass.getDeclaredField("mSpanEnds");
                spanCountField.setAccessible(true);
                spansField.setAccessible(true);
                spanEndsField.setAccessible(true);
            }
            spanEndCount = (int) spanCountField.get(editable);
            spans = (Object[]) spansField.get(editable);
            spanEnds = (int[]) spanEndsField.get(editable);
            // The search runs from the last stored span backwards and stops at the first identical
            // object; a span not found leaves every end unchanged.
            for (int i = spanEndCount - 1; i >= 0; i--) {
                if (spans[i] == span) {
                    spanEnds[i] += endDelta;
                    break;
                }
            }
            spanEndsField.set(editable, spanEnds);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A reversed selection is swapped first; applyFormat runs only for a non-empty selection,
     * while the callback is notified afterwards in every case.
     */
    public void applyToSelection(boolean status, SpanCallback spanCallback, int styleType) {
        int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();

        int temp;
        if (selectionEnd < selectionStart) {
            temp = selectionStart;
            selectionStart = selectionEnd;
            selectionEnd = temp;
        }
        if (selectionStart < selectionEnd) {
            applyFormat(status, selectionStart, selectionEnd);
        }
        spanCallback.onStatusChanged(styleType, status);
    }

    protected abstract void applyFormat(boolean status, int selectionStart, int selectionEnd);


    /**
     * Returns the first span whose runtime class equals clazz exactly, so subclasses of clazz are
     * skipped; null when none matches.
     */
    protected <T> T findSpan(Class<T> clazz, int start, int end) {
        for (T span : editText.getSpansInRange(start, end, clazz)) {
            if (span.getClass().equals(clazz)) {
                return span;
            }
        }
        return null;
    }

    protected <T> T[] findSpans(Class<T> clazz, int start, int end) {
        return editText.getSpansInRange(start, end, clazz);
    }

    protected Editable getEditable() {
        return editText.getEditableText();
    }

    /**
     * Matches on getStyle() rather than class, so a StyleSpan subclass with that style value is
     * returned too; null when none matches.
     */
    protected StyleSpan findStyleSpan(int styleType, int start, int end) {
        for (StyleSpan span : editText.getSpansInRange(start, end, StyleSpan.class)) {
            if (span.getStyle() == styleType) {
                return span;
            }
        }
        return null;
    }

    protected StyleSpan[] findStyleSpans(int styleType, int start, int end) {
        StyleSpan[] allSpans = editText.getSpansInRange(start, end, StyleSpan.class);
        ArrayList<StyleSpan> spans = new ArrayList<>();
        for (StyleSpan span : allSpans) {
            if (span.getStyle() == styleType) {
                spans.add(span);
            }
        }
        return spans.toArray(new StyleSpan[spans.size()]);
    }

    /**
     * True when span starts at or before start and ends at or after end, e.g. a span [2,8) covers
     * (3,5) but not (3,9).
     */
    protected boolean coversRange(Object span, int start, int end) {
        return editText.getEditableText().getSpanStart(span) <= start
                && editText.getEditableText().getSpanEnd(span) >= end;
    }

    protected boolean isWithin(Object span, int start, int end) {
        return editText.getEditableText().getSpanStart(span) >= start
                && editText.getEditableText().getSpanEnd(span) <= end;
    }

    /**
     * Removes each span the range lookup returns as a whole, without keeping parts that reach past
     * start or end.
     */
    protected void removeSpans(Class<?> clazz, int start, int end) {
        for (Object span : findSpans(clazz, start, end)) {
            getEditable().removeSpan(span);
        }
    }

    /**
     * With status true, merges the range with same-style spans inside it or touching either edge
     * into one styled region; with false, removes the style from [start, end) and keeps what lay
     * outside it.
     */
    protected void setStyle(boolean status, int styleType, int start, int end) {
        if (status) {
            // check for existing spans within selection
            for (StyleSpan span : findStyleSpans(styleType, start, end)) {
                if (isWithin(span, start, end)) {
                    editText.getEditableText().removeSpan(span);
                }
            }

            // check for existing span adjacent to the left
            StyleSpan spanStart = findStyleSpan(styleType, start - 1, start);
            if (spanStart != null) {
                // Taking over the neighbour's start, e.g. bold [0,3) beside a new range [3,6),
                // yields a single span [0,6).
                start = editText.getEditableText().getSpanStart(spanStart);
                editText.getEditableText().removeSpan(spanStart);
            }

            // check for existing span adjacent to the right
            StyleSpan spanEnd = findStyleSpan(styleType, end, end + 1);
            if (spanEnd != null) {
                end = editText.getEditableText().getSpanEnd(spanEnd);
                editText.getEditableText().removeSpan(spanEnd);
            }

            // check if there is an image inside
            final Editable edit = editText.getEditableText();
            // Markers are looked up over the range already widened by the neighbours, and sorted
            // by start so the gaps can be walked left to right.
            ImageMarker[] imageMarkers = edit.getSpans(start, end, ImageMarker.class);
            if (imageMarkers != null && imageMarkers.length > 0) {
                Arrays.sort(imageMarkers, new Comparator<ImageMarker>() {
                    @Override
                    public int compare(ImageMarker first, ImageMarker second) {
                        AppMethodBeat.i(128044);
                        final int i = edit.getSpanStart(first) - edit.getSpanStart(second);
                        AppMethodBeat.o(128044);
                        return i;
                    }
                });
                // l marks where the next styled piece begins, e.g. range [0,10) with one marker at
                // [4,5) gives spans [0,4) and [5,10), leaving the image unstyled.
                int l = start;
                for (ImageMarker imageMarker : imageMarkers) {
                    final int is = edit.getSpanStart(imageMarker);
                    final int ie = edit.getSpanEnd(imageMarker);
                    if (is >= l) {
                        addStyleSpan(styleType, l, is);
                    }
                    l = ie;
                }
                if (l <= end) {
                    addStyleSpan(styleType, l, end);
                }
            } else {
                addStyleSpan(styleType, start, end);
            }

        } else {
            // find span
            StyleSpan oldSpan = findStyleSpan(styleType, start, end);

            // e.g. bold [0,10) cleared over [3,6) is replaced by new spans [0,3) and [6,10).
            int originalStart = editText.getEditableText().getSpanStart(oldSpan);
            int originalEnd = editText.getEditableText().getSpanEnd(oldSpan);

            // handle heading span tricky way
            if (originalStart < start) {
                if (styleType == 3) {
                    attachSpan(new QDHeadingSpan(), originalStart, start);
                } else {
                    attachSpan(new StyleSpan(styleType), originalStart, start);
                }
            }
            if (originalEnd > end) {
                addStyleSpan(styleType, end, originalEnd);
            }

            editText.getEditableText().removeSpan(oldSpan);
        }
    }

    public void beforeTextChanged(int s, int start, int count) {
    }

    public abstract void afterTextChanged(int start, int before, int count);

    /**
     * Builds a fresh span of spanClazz through its no-argument constructor and hands it to
     * toggleSpan; if instantiation fails the error is printed and nothing changes.
     */
    protected void setParagraphSpan(boolean status, Class<? extends LeadingMarginSpan> spanClazz, int start, int end) {
        try {
            LeadingMarginSpan span = spanClazz.newInstance();
            toggleSpan(status, span, start, end);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same merge and split as setStyle for any span class, matched by the exact class of span;
     * the passed instance is the one attached when status is true.
     */
    protected void toggleSpan(boolean status, Object span, int start, int end) {
        if (status) {
            // check for existing spans within selection
            for (Object existingSpan : findSpans(span.getClass(), start, end)) {
                if (isWithin(existingSpan, start, end)) {
                    editText.getEditableText().removeSpan(existingSpan);
                }
            }
            // check for existing span adjacent to the left
            Object spanStart = findSpan(span.getClass(), start - 1, start);
            if (spanStart != null) {
                start = editText.getEditableText().getSpanStart(spanStart);
                editText.getEditableText().removeSpan(spanStart);
            }

            // check for existing span adjacent to the right
            Object spanEnd = findSpan(span.getClass(), end, end + 1);
            if (spanEnd != null) {
                end = editText.getEditableText().getSpanEnd(spanEnd);
                editText.getEditableText().removeSpan(spanEnd);
            }
            attachSpan(span, start, end);
        } else {
            Object toutSpan = findSpan(span.getClass(), start, end);
            int originalStart = getEditable().getSpanStart(toutSpan);
            int originalEnd = getEditable().getSpanEnd(toutSpan);
            if (originalStart < start) {
                attachSpan(span, originalStart, start);
            }
            if (originalEnd > end) {
                // Setting an already attached span again only moves it, so when the left remainder
                // already uses span the right remainder gets a new instance, e.g. [0,10) cleared
                // over [3,6) keeps span on [0,3) and a new one on [6,10); if none can be made, the
                // right part is dropped.
                Object tailSpan = span;
                if (originalStart < start) {
                    try {
                        tailSpan = span.getClass().newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                        tailSpan = null;
                    }
                }
                if (tailSpan != null) {
                    attachSpan(tailSpan, end, originalEnd);
                }
            }
            getEditable().removeSpan(toutSpan);
        }
    }

    /**
     * A negative start is ignored. Exclusive-exclusive spans do not grow when text is typed at
     * either edge, which is why applyStyle and applySpanClass extend them by hand.
     */
    protected void attachSpan(Object span, int start, int end) {
        if (start < 0) {
            return;
        }
        editText.getEditableText().setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Styles endDelta characters just inserted at start: a same-style span touching start - 1 is
     * extended over them, otherwise a new span covers them (style 3 gives a QDHeadingSpan), and a
     * span of the same class starting right after them is merged in.
     */
    protected void applyStyle(int style, int start, int endDelta) {
        if (endDelta == 0) {
            return;
        }
        StyleSpan styleSpan;
        if (start == 0) {
            if (style == 3) {
                styleSpan = new QDHeadingSpan();
            } else {
                styleSpan = new StyleSpan(style);
            }
            attachSpan(styleSpan, start, start + endDelta);
        } else {
            styleSpan = findStyleSpan(style, start - 1, start);
            if (styleSpan == null) {
                if (style == 3) {
                    styleSpan = new QDHeadingSpan();
                } else {
                    styleSpan = new StyleSpan(style);
                }
                attachSpan(styleSpan, start, start + endDelta);
            } else {
                // Text typed strictly inside an exclusive-exclusive span is already covered by it,
                // so nothing is done, not even the right-hand merge.
                if (start < editText.getEditableText().getSpanEnd(styleSpan)) {
                    return;
                }
                adjustSpanEnd(styleSpan, endDelta, editText.getEditableText());
            }
        }
        // look to the right
        final StyleSpan spanEnd = findSpan(styleSpan.getClass(), start + endDelta, start + endDelta + 1);
        // Merging re-sets styleSpan from its own start to the right span's end, e.g. [0,7) and
        // [7,10) become one span [0,10).
        if (spanEnd != null) {
            int end = getEditable().getSpanEnd(spanEnd);
            getEditable().removeSpan(spanEnd);
            int originalStart = getEditable().getSpanStart(styleSpan);
            getEditable().removeSpan(styleSpan);
            getEditable().setSpan(styleSpan, originalStart, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Same flow as applyStyle for any span class, creating new spans through clazz's no-argument
     * constructor; a failed instantiation is printed and, when no existing span was found either,
     * the method stops there.
     */
    protected void applySpanClass(Class<?> clazz, int start, int endDelta) {
        if (endDelta == 0) {
            return;
        }
        Object span = null;
        try {
            if (start == 0) {
                span = clazz.newInstance();
                attachSpan(span, start, start + endDelta);
            } else {
                span = findSpan(clazz, start - 1, start);
                if (span == null) {
                    span = clazz.newInstance();
                    attachSpan(span, start, start + endDelta);
                } else if (start < editText.getEditableText().getSpanEnd(span)) {
                    return;
                } else {
                    adjustSpanEnd(span, endDelta, editText.getEditableText());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (span == null) {
            return;
        }
        // look to the right
        final Object spanEnd = findSpan(span.getClass(), start + endDelta, start + endDelta + 1);
        if (spanEnd != span) { //find a different span of the same class
            int end = getEditable().getSpanEnd(spanEnd);
            // -1 means the span is not attached; setting it would throw
            if (end != -1) {
                getEditable().removeSpan(spanEnd);
                int originalStart = getEditable().getSpanStart(span);
                if (originalStart != -1) {
                    getEditable().removeSpan(span);
                    getEditable().setSpan(span, originalStart, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

    }

    public abstract int getStyleType();

    /**
     * Whether the style continues into [start, end); every subclass shown looks at the character
     * before start.
     */
    public abstract boolean isActiveAt(int start, int end);
}
