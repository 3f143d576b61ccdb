/*
 * A rich-text editor that keeps formatting spans and embedded placeholder spans (images, videos,
 * books, mentions, links, topics, rules) inside its Editable. Each style is handled by a
 * SpanAdapter registered under an integer style code, and spanManager records which codes are
 * active at the cursor. When the selection changes, every adapter is asked whether its style is
 * active there. Each text edit is forwarded only to the adapters whose style is active, both
 * before and after the change. Insert methods wrap a placeholder string in a span, insert it at
 * the cursor, and usually pad it with newlines so block content sits on its own line.
 */
package com.jaltelio.richtext;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatEditText;

import app.resources.ResourceHub;

import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.richtext.html.SpannedHtmlConverter;
import com.jaltelio.richtext.model.BookInfo2;
import com.jaltelio.richtext.model.ImageInfo;
import com.jaltelio.richtext.model.VideoInfo;
import com.jaltelio.richtext.span.AsyncImageSpan;
import com.jaltelio.richtext.span.DotLoadingSpan;
import com.jaltelio.richtext.span.QDBookItemSpan;
import com.jaltelio.richtext.span.QDDerivativeImageSpan;
import com.jaltelio.richtext.span.QDVideoItemSpan;
import com.jaltelio.richtext.span.TaggedImageSpan;
import com.jaltelio.richtext.span.TaggedTextSpan;
import com.jaltelio.richtext.span.VerticalCenterImageSpan;
import com.jaltelio.richtext.spanadapter.BoldSpanAdapter;
import com.jaltelio.richtext.spanadapter.BulletSpanAdapter;
import com.jaltelio.richtext.spanadapter.ItalicSpanAdapter;
import com.jaltelio.richtext.spanadapter.ListSpanAdapter;
import com.jaltelio.richtext.spanadapter.QuoteSpanAdapter;
import com.jaltelio.richtext.spanadapter.SpanAdapter;
import com.jaltelio.richtext.spanadapter.StrikethroughSpanAdapter;
import com.jaltelio.richtext.spanadapter.UnderlineSpanAdapter;
import com.jaltelio.richtext.state.SpanCallback;
import com.jaltelio.richtext.state.SpanSizeConfig;
import com.jaltelio.richtext.util.RichTextLinkFactory;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Shared state: the adapter map and spanManager's active flags must stay in step, because the text
 * callbacks look up the adapter for each active code and call it directly.
 */
public class RichEditText extends AppCompatEditText {

    /**
     * Compared for exact equality against each run of newly inserted text in onTextChanged;
     * setKeywords swaps null for an empty list so contains() can be called.
     */
    private ArrayList<String> keywords = new ArrayList<>();
    private KeywordListener keywordListener;
    /**
     * Holds the per-style active flags, the undo/redo/clear answers and the span change listener
     * that this view reads and writes.
     */
    SpanCallback spanManager = new SpanCallback();
    /**
     * Keyed by each adapter's getStyleType(), so at most one adapter exists per style code.
     */
    SparseArray<SpanAdapter> spanAdapters = new SparseArray<>(10);

    /**
     * Public and also set by setDerivativeTextClickListener; both dispatch methods read it when a
     * derivative image span is clicked.
     */
    public DerivativeClickListener derivativeClickListener;

    /**
     * 是否允许更新span状态
     */
    boolean enableStatusChange = true;

    /**
     * When false, cut and paste from the context menu are swallowed and the view is not focusable.
     */
    private boolean editable = true;

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Most methods bracket their body with AppMethodBeat i/o calls carrying the same number,
        // and each early return calls o before leaving, so the pairs stay balanced.
        AppMethodBeat.i(125960);
        registerDefaultAdapters();
        addTextChangedListener(new SpanTextWatcher());
        // Deferred with post because the measured width is still 0 while the constructor runs.
        post(new Runnable() {
            @Override
            public void run() {
                measureDisplay(context);
            }
        });
        Typeface tf = getTypeface();
        // A missing typeface counts as NORMAL; italic and bold-italic styles match neither branch
        // and keep the default typeface and line spacing.
        int style = tf == null ? Typeface.NORMAL : tf.getStyle();
        if (style == Typeface.NORMAL) {
            Typeface typeface = ResourceHub.getRegularTypeface();
            if (typeface != null) {
                setTypeface(typeface);
            }
            // Regular text gets a 1.1 line-spacing multiplier and bold text 0.9, with no extra
            // spacing added.
            setLineSpacing(0, 1.1f);
        } else if (style == Typeface.BOLD) {
            Typeface typeface = ResourceHub.getBoldTypeface();
            if (typeface != null) {
                setTypeface(typeface);
            }
            setLineSpacing(0, 0.9f);
        }
        AppMethodBeat.o(125960);
    }

    private void measureDisplay(Context context) {
        AppMethodBeat.i(126468);
        // Width is the measured view width minus 2 pixels, not the screen width, despite the
        // variable name.
        int screenWidth = getMeasuredWidth() - 2;
        // Fallback height of 300 dp, used only when no default display can be obtained.
        int screenHeight = DensityUtil.dpToPx(300.0F);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager == null ? null : windowManager.getDefaultDisplay();

        if (display != null) {
            display.getMetrics(dm);
            screenHeight = dm.heightPixels;
        }

        // Built from the measured width and the display height in pixels; nothing in this method
        // keeps a reference to it.
        new SpanSizeConfig(screenWidth, screenHeight);
        AppMethodBeat.o(126468);
    }

    private void dispatchDerivativeClickEvent(QDDerivativeImageSpan clickSpan) {
        AppMethodBeat.i(126450);
        if (derivativeClickListener != null) {
            derivativeClickListener.onDerivativeClick(clickSpan);
        }
        AppMethodBeat.o(126450);
    }

    /**
     * Static, so it is shared by every instance; insertSpans resets it to 0 before each batch of
     * images.
     */
    public static int pendingIndex;
    /**
     * Cursor offset captured by the first image of a multi-image batch; insertMultiSpan derives
     * each span's selection info from it.
     */
    public int insertBase;

    @SuppressWarnings("unchecked")
    public static <T> T[] toTypedArray(Class<?> clz, List<T> list) {
        AppMethodBeat.i(126440);
        T[] array;
        if (list == null || list.size() == 0) {
            array = (T[]) Array.newInstance(clz, 0);
            AppMethodBeat.o(126440);
            return array;
        }

        array = list.toArray((T[]) Array.newInstance(clz, list.size()));
        AppMethodBeat.o(126440);
        return array;
    }

    /**
     * Ignores a null editable or text or a negative offset, and logs any exception from the insert
     * instead of throwing, for example an offset past the end.
     */
    private void insertSafely(Editable editable, int where, CharSequence text) {
        AppMethodBeat.i(125998);
        if (editable == null || where < 0 || text == null) {
            AppMethodBeat.o(125998);
            return;
        }
        try {
            editable.insert(where, text);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(125998);
    }

    /**
     * Deletes and then inserts as two separate steps; if the insert throws after the delete
     * succeeded, the range stays removed and the error is only logged.
     */
    private void replaceSafely(Editable editable, int start, int end, CharSequence text) {
        AppMethodBeat.i(126011);
        if (editable == null || text == null) {
            AppMethodBeat.o(126011);
            return;
        }
        try {
            editable.delete(start, end);
            editable.insert(start, text);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(126011);
    }

    /**
     * Makes the cursor sit on a fresh line after a block placeholder. With "ab" followed by a
     * 5-character placeholder and the cursor at the end (pos 7, len 7), the else branch inserts
     * two newlines and the cursor moves to 8, between them. With "ab\ncd" and pos 2, the next char
     * 'c' is not a newline, so one newline is added and the cursor moves to 3.
     */
    private void ensureLineBreaks(Editable editable) {
        AppMethodBeat.i(126366);
        if (editable == null || editable.length() < 1) {
            AppMethodBeat.o(126366);
            return;
        }
        int pos = getSelectionEnd();
        int len = editable.length();
        // The cursor already sits before a newline, so only a second one is added when it is not
        // already doubled.
        if (len > pos && editable.charAt(pos) == '\n') {
            if (len <= pos + 1 || editable.charAt(pos + 1) != '\n') {
                insertSafely(editable, pos, "\n");
            }
        } else {
            insertSafely(editable, pos, "\n");

            // Uses len as it was before the first insert, so the check runs against offsets taken
            // from the old length.
            if (len <= pos + 2 || editable.charAt(pos + 2) != '\n') {
                insertSafely(editable, pos, "\n");
            }
        }
        len = editable.length();
        // Reads the new length so setSelection is only called when pos + 1 is inside the text.
        if (len > pos + 1) {
            setSelection(pos + 1);
        }
        AppMethodBeat.o(126366);
    }

    /**
     * Forwards the pre-edit notification to each active style adapter; the after-edit side is
     * handled by this view's onTextChanged override, not by this watcher.
     */
    private class SpanTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            AppMethodBeat.i(119714);
            if (spanManager == null) {
                AppMethodBeat.o(119714);
                return;
            }
            if (!enableStatusChange) {
                AppMethodBeat.o(119714);
                return;
            }
            // Reads the size once; each key is a style code, and only styles flagged active by the
            // last selection change receive the call.
            for (int i = 0, max = spanAdapters == null ? 0 : spanAdapters.size(); i < max; i++) {
                int type = spanAdapters.keyAt(i);
                if (spanManager.isStyleActive(type)) {
                    spanAdapters.get(type).beforeTextChanged(start, count, after);
                }
            }
            AppMethodBeat.o(119714);
        }

        /**
         * Left empty because the view's own onTextChanged already notifies the adapters after each
         * edit.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Putting a second adapter with the same style type replaces the first; a null adapter is
     * ignored and the view is returned for chaining.
     */
    private RichEditText registerAdapter(SpanAdapter adapter) {
        AppMethodBeat.i(125978);
        if (adapter == null) {
            AppMethodBeat.o(125978);
            return this;
        }
        if (spanAdapters == null) {
            spanAdapters = new SparseArray<>(10);
        }
        spanAdapters.put(adapter.getStyleType(), adapter);

        AppMethodBeat.o(125978);
        return this;
    }

    /**
     * Adds a newline at the cursor unless the cursor is at offset 0 or already follows one. The
     * cursor is a point span, so it moves past the inserted newline and later getSelectionStart()
     * calls see the new offset.
     */
    private void ensureNewlineBefore(Editable editable) {
        AppMethodBeat.i(126356);
        int pos = getSelectionStart();
        if (editable != null && editable.length() > 0 && pos > 0 && editable.length() > pos - 1 && editable.charAt(pos - 1) != '\n') {
            insertSafely(editable, pos, "\n");
        }
        AppMethodBeat.o(126356);
    }

    /**
     * Registers seven adapters; style codes with no adapter here make applySpanStyle do nothing.
     */
    private void registerDefaultAdapters() {
        AppMethodBeat.i(125973);
        registerAdapter(new BoldSpanAdapter(this));
        registerAdapter(new ItalicSpanAdapter(this));
        registerAdapter(new UnderlineSpanAdapter(this));
        registerAdapter(new StrikethroughSpanAdapter(this));
        registerAdapter(new QuoteSpanAdapter(this));
        registerAdapter(new BulletSpanAdapter(this));
        registerAdapter(new ListSpanAdapter(this));
        AppMethodBeat.o(125973);
    }

    /**
     * Re-attaches a derivative image span onto text already in the editor: the range start to end
     * must hold exactly as many characters as the placeholder, otherwise nothing changes.
     */
    public void insertImageSpan(ImageInfo imageInfo, int start, int end) {
        AppMethodBeat.i(126203);
        String placeholder = RichTextUtil.placeholderDerivativeImage;
        int placeLen = end - start;
        // Only the length is compared, not the characters, so any text of matching length in that
        // range is replaced.
        if (placeLen != placeholder.length()) {
            AppMethodBeat.o(126203);
            return;
        }

        SpannableString spannable = new SpannableString(placeholder);
        QDDerivativeImageSpan span = QDDerivativeImageSpan.getInstance(this, imageInfo, start, end);
        if (span != null) {
            // The span's click is forwarded through this view so the listener set later by the
            // caller is read at click time.
            span.setOnClickListener(new DerivativeClickListener() {
                @Override
                public void onDerivativeClick(QDDerivativeImageSpan clickSpan) {
                    dispatchDerivativeClickEvent(clickSpan);
                }
            });
            spannable.setSpan(span, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            replaceSafely(getEditableText(), start, end, spannable);
        }
        AppMethodBeat.o(126203);
    }

    /**
     * Same length check and replacement as insertImageSpan, with showType passed through to the
     * video span.
     */
    public void insertVideoSpan(VideoInfo videoInfo, int showType, int start, int end) {
        AppMethodBeat.i(126157);
        String placeholder = RichTextUtil.placeholderVideo;
        int placeLen = end - start;
        if (placeLen != placeholder.length()) {
            AppMethodBeat.o(126157);
            return;
        }

        SpannableString spannable = new SpannableString(placeholder);
        QDVideoItemSpan span = QDVideoItemSpan.getInstance(this, videoInfo, start, end, showType);
        if (span != null) {
            spannable.setSpan(span, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            replaceSafely(getEditableText(), start, end, spannable);
        }
        AppMethodBeat.o(126157);
    }

    /**
     * Keeps the caller's list itself, so later changes to that list change which inserted texts
     * are matched.
     */
    public void setKeywords(ArrayList<String> keywords, KeywordListener keywordListener) {
        AppMethodBeat.i(126404);
        this.keywords = keywords == null ? new ArrayList<>() : keywords;
        this.keywordListener = keywordListener;
        AppMethodBeat.o(126404);
    }

    public interface KeywordListener {
        void onKeywordMatched(String keyword);
    }

    /**
     * Style codes used by the setters are powers of two: 1 bold, 2 italic, 4 underline, 8
     * strikethrough, 16 center, 32 highlight, 64 subscript.
     */
    public void setBold(boolean apply) {
        AppMethodBeat.i(126238);
        applySpanStyle(apply, 1);
        AppMethodBeat.o(126238);
    }

    public void setHighlight(boolean apply) {
        AppMethodBeat.i(126260);
        applySpanStyle(apply, 32);
        AppMethodBeat.o(126260);
    }

    public void setSubscript(boolean apply) {
        AppMethodBeat.i(126263);
        applySpanStyle(apply, 64);
        AppMethodBeat.o(126263);
    }


    public void setItalic(boolean apply) {
        AppMethodBeat.i(126242);
        applySpanStyle(apply, 2);
        AppMethodBeat.o(126242);
    }

    /**
     * Converts the current spanned text, including its spans, to an HTML string.
     */
    public String getHtml() {
        AppMethodBeat.i(126302);
        String html = SpannedHtmlConverter.toHtml(getText());
        AppMethodBeat.o(126302);
        return html;
    }

    public void setCenter(boolean apply) {
        AppMethodBeat.i(126258);
        applySpanStyle(apply, 16);
        AppMethodBeat.o(126258);
    }


    /**
     * Looks up the adapter for the code and lets it apply or remove the style on the selection
     * while updating spanManager; an unregistered code is ignored.
     */
    public void applySpanStyle(boolean apply, int spanStyle) {
        AppMethodBeat.i(126255);
        SpanAdapter adapter = spanAdapters == null ? null : spanAdapters.get(spanStyle);
        if (adapter != null) {
            adapter.applyToSelection(apply, spanManager, spanStyle);
        }
        AppMethodBeat.o(126255);
    }

    public void setStrikethrough(boolean apply) {
        AppMethodBeat.i(126248);
        applySpanStyle(apply, 8);
        AppMethodBeat.o(126248);
    }

    public void setUnderline(boolean apply) {
        AppMethodBeat.i(126245);
        applySpanStyle(apply, 4);
        AppMethodBeat.o(126245);
    }


    @SuppressWarnings("unchecked")
    public <T> T[] getSpansInRange(int start, int end, Class<T> clazz) {
        AppMethodBeat.i(126425);
        Editable source = getEditableText();
        T[] spans = source.getSpans(start, end, clazz);
        if (spans == null || spans.length == 0) {
            int length = source.length();
            T[] spanAll = source.getSpans(0, length, clazz);
            List<Object> dstSpans = new ArrayList<>();
            if (spanAll != null && spanAll.length > 0) {
                for (Object objSpan : spanAll) {
                    int spanStart = source.getSpanStart(objSpan);
                    int spanEnd = source.getSpanEnd(objSpan);
                    // Enclosing means starting at or before start and ending at or after end, so a
                    // span covering 3..9 matches a query for 5..5.
                    if (spanStart <= start && spanEnd >= end) {
                        dstSpans.add(objSpan);
                    }
                }
            }
            if (dstSpans.size() > 0) {
                spans = (T[]) toTypedArray(clazz, dstSpans);
            }
        }
        AppMethodBeat.o(126425);
        return spans;
    }


    /**
     * Inserts the mention as an image span over the mention placeholder, storing the user id and
     * nickname as JSON in the span's url.
     */
    public void insertMention(String nickName, long userId) {
        AppMethodBeat.i(126034);
        // The displayed label is "@" plus the nickname, while the stored JSON keeps the nickname
        // without it.
        VerticalCenterImageSpan imageSpan = RichTextLinkFactory.createMentionSpan(getContext(), "@" + nickName, false);

        String placeholder = RichTextUtil.placeholderAt;
        SpannableString spannable = new SpannableString(placeholder);
        spannable.setSpan(imageSpan, 0, placeholder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        JSONObject json = new JSONObject();
        try {
            json.put("UserId", userId);
            json.put("NickName", nickName);
        } catch (Exception e) {
            Logger.exception(e);
        }
        // If a put fails, the exception is logged and whatever keys were added so far are still
        // stored.
        imageSpan.setUrl(json.toString());

        int start = getSelectionStart();
        insertSafely(getEditableText(), start, spannable);
        // Moves the cursor to just past the placeholder so typing continues after the mention.
        setSelection(start + spannable.length());
        AppMethodBeat.o(126034);
    }


    /**
     * Empty or null URLs insert nothing. Otherwise it moves the image onto its own line: a newline
     * before it if needed, the image placeholder at the cursor, then ensureLineBreaks after it.
     */
    public void insertSingleSpan(String imgUrl) {
        AppMethodBeat.i(126133);
        if (imgUrl == null || imgUrl.equals("")) {
            AppMethodBeat.o(126133);
            return;
        }
        Editable editable = getEditableText();
        // Must run before getSelectionStart() below, because the newline it inserts moves the
        // cursor.
        ensureNewlineBefore(editable);
        String placeholder = RichTextUtil.placeholderImage;
        SpannableString spannable = new SpannableString(placeholder);
        spannable.setSpan(new AsyncImageSpan(getContext(), imgUrl, this, true),
                0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int start = getSelectionStart();
        insertSafely(getEditableText(), start, spannable);
        ensureLineBreaks(getEditableText());
        AppMethodBeat.o(126133);
    }


    /**
     * Exceptions thrown while drawing the text, such as from a span's draw, are logged instead of
     * crashing the view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(126312);
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(126312);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        AppMethodBeat.i(126329);
        super.onSelectionChanged(selStart, selEnd);
        if (spanManager == null) {
            AppMethodBeat.o(126329);
            return;
        }
        if (!enableStatusChange) {
            AppMethodBeat.o(126329);
            return;
        }
        // Reset first, so a style whose adapter is missing stays inactive rather than keeping an
        // old value.
        spanManager.resetStates();

        for (int i = 0, max = spanAdapters == null ? 0 : spanAdapters.size(); i < max; i++) {
            int type = spanAdapters.keyAt(i);
            spanManager.setStyleActive(type, spanAdapters.get(type).isActiveAt(selStart, selEnd));
        }
        AppMethodBeat.o(126329);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        AppMethodBeat.i(126350);
        if (spanManager == null) {
            AppMethodBeat.o(126350);
            return;
        }
        if (!enableStatusChange) {
            AppMethodBeat.o(126350);
            return;
        }
        // Only growth is checked. Typing one "#" after offset 4 gives start 4 and a difference of
        // 1, so the substring 4..5 is "#", and the listener fires if "#" is in keywords.
        if (lengthAfter - lengthBefore > 0) {
            int endIndex = start + (lengthAfter - lengthBefore);
            String newText = text.toString().substring(start, endIndex);
            if (!TextUtils.isEmpty(newText) && keywords.contains(newText)) {
                if (keywordListener != null) {
                    keywordListener.onKeywordMatched(newText);
                }
            }
        }

        for (int i = 0, max = spanAdapters == null ? 0 : spanAdapters.size(); i < max; i++) {
            int type = spanAdapters.keyAt(i);
            if (spanManager.isStyleActive(type)) {
                spanAdapters.get(type).afterTextChanged(start, lengthBefore, lengthAfter);
            }
        }
        AppMethodBeat.o(126350);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        AppMethodBeat.i(126387);
        // Returning true marks the action as handled, so the superclass never cuts or pastes.
        if (!editable && (id == android.R.id.paste || id == android.R.id.cut)) {
            AppMethodBeat.o(126387);
            return true;
        }
        if (id == android.R.id.paste) {
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null && clipboardManager.getText() != null) {
                String clipboarText = clipboardManager.getText().toString();
                //过滤文内书籍的文本
                if (!StringUtils2.isBlank(clipboarText)) {
                    try {
                        // Brackets are escaped so each placeholder is matched literally in
                        // replaceAll. The clipboard keeps the stripped text after the paste, not
                        // only for this view.
                        clipboardManager.setText(clipboarText
                                .replaceAll(RichTextUtil.placeholderBook.replace("[", "\\[").replace("]", "\\]"), "")
                                .replaceAll(RichTextUtil.placeholderImage.replace("[", "\\[").replace("]", "\\]"), "")
                                .replaceAll(RichTextUtil.placeholderEmoji.replace("[", "\\[").replace("]", "\\]"), "")
                                .replaceAll(RichTextUtil.placeholderAt.replace("[", "\\[").replace("]", "\\]"), "")
                                .replaceAll("\\[fn=(\\d+)\\]", ""));
                    } catch (Exception e) {
                        Logger.exception(e);
                        // On any regex or clipboard error, the original text is written back so
                        // the paste still inserts something.
                        clipboardManager.setText(clipboarText);
                    }
                } else {
                    clipboardManager.setText(clipboarText);
                }
            }
        }

        boolean superResult = false;
        try {
            // An IndexOutOfBoundsException from the superclass action is logged and reported as
            // handled rather than propagated.
            superResult = super.onTextContextMenuItem(id);
        } catch (IndexOutOfBoundsException e) {
            Logger.exception(e);
            AppMethodBeat.o(126387);
            return true;
        }
        AppMethodBeat.o(126387);
        return superResult;
    }


    /**
     * Inserts one image of a batch of total images; pos is its index in the batch. Each image gets
     * the same newline padding as insertSingleSpan.
     */
    public void insertMultiSpan(String imgUrl, int total, int pos) {
        AppMethodBeat.i(126224);
        if (imgUrl == null || imgUrl.equals("")) {
            AppMethodBeat.o(126224);
            return;
        }
        Editable editable = getEditableText();
        ensureNewlineBefore(editable);
        String placeholder = RichTextUtil.placeholderImage;
        SpannableString spannable = new SpannableString(placeholder);
        AsyncImageSpan imgSpan = new AsyncImageSpan(getContext(), imgUrl, this, true);
        spannable.setSpan(imgSpan, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int start = getSelectionStart();
        // A cursor of -1, which means no selection, is treated as offset 0.
        start = start < 0 ? 0 : start;
        // The first image records the batch base; the later calls reuse it because the cursor
        // keeps moving.
        if (pos == 0) {
            insertBase = start;
        }
        insertSafely(getEditableText(), start, spannable);
        ensureLineBreaks(getEditableText());
        // With a 5-character placeholder, 3 images and insertBase 10, each image plus its newline
        // takes 6 characters, so firstPos = 10 + 6*3 - 1 = 27; every span in the batch gets the
        // same value.
        int firstPos = insertBase + (spannable.length() + 1) * total - 1;
        imgSpan.setSelectionInfo(total, firstPos);
        AppMethodBeat.o(126224);
    }

    /**
     * A single URL takes the single-image path; several URLs are inserted in list order with their
     * index as pos, so insertBase is set by the first.
     */
    public void insertSpans(List<String> imgUrls) {
        AppMethodBeat.i(126237);
        if (imgUrls == null || imgUrls.size() == 0) {
            AppMethodBeat.o(126237);
            return;
        }
        pendingIndex = 0;
        int total = imgUrls.size();
        if (total == 1) {
            insertSingleSpan(imgUrls.get(0));
        } else {
            for (int i = 0; i < total; i++) {
                insertMultiSpan(imgUrls.get(i), total, i);
            }
        }
        AppMethodBeat.o(126237);
    }

    /**
     * Puts a book card on its own line and turns bold off for the selection before inserting, so
     * the placeholder is not inside a bold run.
     */
    public void insertBookSpan(BookInfo2 book) {
        AppMethodBeat.i(126118);
        Editable editable = getEditableText();

        ensureNewlineBefore(editable);
        setBold(false);
        String placeholder = RichTextUtil.placeholderBook;

        SpannableString spannable = new SpannableString(placeholder);
        // The offset given is where the placeholder will end, read after ensureNewlineBefore has
        // moved the cursor.
        QDBookItemSpan bookSpan = QDBookItemSpan.getInstance(this, book, getSelectionStart() + spannable.length());
        if (bookSpan != null) {
            spannable.setSpan(bookSpan, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            insertSafely(getEditableText(), getSelectionStart(), spannable);
            ensureLineBreaks(getEditableText());
        }
        AppMethodBeat.o(126118);
    }

    /**
     * Unlike the other block inserts, this always inserts a newline first, even when the cursor is
     * already at a line start.
     */
    public void insertDerivativeImage(ImageInfo imageInfo) {
        AppMethodBeat.i(126181);
        insertSafely(getEditableText(), getSelectionStart(), "\n");

        String placeholder = RichTextUtil.placeholderDerivativeImage;
        SpannableString spannable = new SpannableString(placeholder);
        int start = getSelectionStart();
        // The span's range is start to start plus the placeholder length, computed after the
        // leading newline moved the cursor.
        QDDerivativeImageSpan span = QDDerivativeImageSpan.getInstance(this, imageInfo, start, start + spannable.length());
        if (span != null) {
            span.setOnClickListener(new DerivativeClickListener() {
                @Override
                public void onDerivativeClick(QDDerivativeImageSpan clickSpan) {
                   dispatchDerivativeClick(clickSpan);
                }
            });
            spannable.setSpan(span, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            insertSafely(getEditableText(), getSelectionStart(), spannable);
            ensureLineBreaks(getEditableText());
        }
        AppMethodBeat.o(126181);
    }

    public void setDerivativeTextClickListener(DerivativeClickListener listener) {
        derivativeClickListener = listener;
    }

    /**
     * Behaves the same as dispatchDerivativeClickEvent; both forward to the current listener and
     * do nothing when it is null.
     */
    private void dispatchDerivativeClick(QDDerivativeImageSpan span) {
        AppMethodBeat.i(126455);
        if (derivativeClickListener != null) {
            derivativeClickListener.onDerivativeClick(span);
        }
        AppMethodBeat.o(126455);
    }

    /**
     * Called with a style code and whether that style is active at the cursor; it is registered
     * through spanManager.
     */
    public interface SpanChangeListener  {
        /**
         * 当文本的光标变化时，用来检测当前的span状态的改变
         * @param styleType 样式
         * @param active 是否处于使用中
         */
        void onSpanChanged(int styleType, boolean active);
    }

    /**
     * Focusability follows the flag, and onTextContextMenuItem reads the same flag to block cut
     * and paste.
     */
    public void setEditable(boolean editable) {
        AppMethodBeat.i(126395);
        this.editable = editable;
        setFocusable(this.editable);
        setFocusableInTouchMode(this.editable);
        AppMethodBeat.o(126395);
    }

    /**
     * Stored on spanManager, which is where style state changes are recorded.
     */
    public void setSpanChangeListener(SpanChangeListener listener) {
        AppMethodBeat.i(126305);
        if (spanManager != null) {
            spanManager.setSpanChangeListener(listener);
        }
        AppMethodBeat.o(126305);
    }

    /**
     * Inserts a "[hr]" placeholder drawn by a DotLoadingSpan on its own line, with bold turned off
     * first, as for books.
     */
    public void insertHorizontalRule() {
        AppMethodBeat.i(126093);
        Editable editable = getEditableText();

        ensureNewlineBefore(editable);
        setBold(false);
        String placeholder = "[hr]";
        SpannableString spannable = new SpannableString(placeholder);
        DotLoadingSpan span = new DotLoadingSpan();
        spannable.setSpan(span, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        insertSafely(getEditableText(), getSelectionStart(), spannable);
        ensureLineBreaks(getEditableText());
        AppMethodBeat.o(126093);
    }

    /**
     * Shows the title in an image span over the link placeholder; the name, id and url are stored
     * as JSON in the span's tag.
     */
    public void insertLink(String title, long linkId, String url) {
        AppMethodBeat.i(126079);

        TaggedImageSpan imageSpan = RichTextLinkFactory.createLinkSpan(getContext(), title, false);

        String placeholder = RichTextUtil.placeholderLink;
        SpannableString spannable = new SpannableString(placeholder);
        spannable.setSpan(imageSpan, 0, placeholder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        JSONObject json = new JSONObject();
        try {
            json.put("LinkName", title);
            json.put("LinkId", linkId);
            json.put("LinkUrl", url);
        } catch (Exception e) {
            Logger.exception(e);
        }
        // If a put fails, the exception is logged and the partial JSON is still stored.
        imageSpan.setTag(json.toString());

        int start = getSelectionStart();
        insertSafely(getEditableText(), start, spannable);
        setSelection(start + spannable.length());
        AppMethodBeat.o(126079);
    }


    /**
     * Displays the title wrapped in '#' characters, for example "#news#", while the JSON tag keeps
     * the bare title and id.
     */
    public void insertTopic(String title, long topicId) {
        AppMethodBeat.i(126060);
        String text = "#" + title + "#";
        TaggedTextSpan topicSpan = RichTextLinkFactory.createTopicSpan(getContext(), text, false);

        String placeholder = RichTextUtil.placeholderTopic;
        SpannableString spannable = new SpannableString(placeholder);
        spannable.setSpan(topicSpan, 0, placeholder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        JSONObject json = new JSONObject();
        try {
            json.put("TopicName", title);
            json.put("TopicId", topicId);
        } catch (Exception e) {
            Logger.exception(e);
        }
        topicSpan.setTag(json.toString());

        int start = getSelectionStart();
        insertSafely(getEditableText(), start, spannable);
        setSelection(start + spannable.length());
        AppMethodBeat.o(126060);
    }

    /**
     * Inserts a video placeholder on its own line; nothing is inserted except the optional leading
     * newline when the span factory returns null.
     */
    public void insertVideo(VideoInfo info, int showType) {
        AppMethodBeat.i(126146);
        Editable editable = getEditableText();

        ensureNewlineBefore(editable);
        String placeholder = RichTextUtil.placeholderVideo;
        SpannableString spannable = new SpannableString(placeholder);
        int start = getSelectionStart();
        // The range is computed from the cursor after the leading newline and matches where the
        // placeholder is inserted next.
        QDVideoItemSpan span = QDVideoItemSpan.getInstance(this, info, start, start + spannable.length(), showType);
        if (span != null) {
            spannable.setSpan(span, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            insertSafely(getEditableText(), getSelectionStart(), spannable);
            ensureLineBreaks(getEditableText());
        }
        AppMethodBeat.o(126146);
    }

    /**
     * canUndo, canRedo and canClear all return false when spanManager is null and otherwise ask
     * it.
     */
    public boolean canUndo() {
        AppMethodBeat.i(126275);
        boolean canUndo = spanManager != null && spanManager.canUndo();
        AppMethodBeat.o(126275);
        return canUndo;
    }

    public boolean canRedo() {
        AppMethodBeat.i(126298);
        boolean canRedo = spanManager != null && spanManager.canRedo();
        AppMethodBeat.o(126298);
        return canRedo;
    }

    public boolean canClear() {
        AppMethodBeat.i(126291);
        boolean canClear = spanManager != null && spanManager.canClear();
        AppMethodBeat.o(126291);
        return canClear;
    }


    /**
     * 是否允许span状态更新
     */
    public void setEnableStatusChangeBySelection(boolean enabled) {
        // Read by the selection and text-change callbacks; set it false around programmatic edits
        // to keep style state unchanged, and true afterwards.
        enableStatusChange = enabled;
    }

    /**
     * Both setSelection overrides log exceptions such as an out-of-range index instead of
     * throwing, so insert methods may pass offsets past the end.
     */
    @Override
    public void setSelection(int index) {
        AppMethodBeat.i(125982);
        try {
            super.setSelection(index);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(125982);
    }

    /**
     * Same guard for a range; an invalid start or stop leaves the selection unchanged.
     */
    @Override
    public void setSelection(int start, int stop) {
        AppMethodBeat.i(125988);
        try {
            super.setSelection(start, stop);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(125988);
    }

}
