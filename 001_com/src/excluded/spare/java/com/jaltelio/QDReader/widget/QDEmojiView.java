/*
 * Emoji picker panel that pages grids of emoji icons in a view pager and writes the chosen emoji
 * as a short tag into a bound EditText, drawing each tag as an inline image span sized to the
 * field's text size. onFinishInflate loads the emoji pages and builds one seven-column grid per
 * page. Grid clicks come back to onItemClick, which reads the item from the adapter at
 * currentPage, so that index has to follow the visible page. bindEditText must be called first, or
 * clicks and setEmojiText change nothing. Items with an id of zero or less act as a backspace that
 * removes a whole tag at once.
 */
package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.EmojiGridAdapter;
import com.jaltelio.QDReader.ui.adapter.ViewPagerAdapter;
import com.jaltelio.QDReader.components.entity.EmojiItem;
import com.jaltelio.QDReader.components.push.EmojiImageSpan;
import com.jaltelio.QDReader.core.log.Logger;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.helper.EmojiLoader;

import java.util.ArrayList;
import java.util.List;

public class QDEmojiView extends RelativeLayout implements AdapterView.OnItemClickListener {
    /**
     * Index of the visible page, starting at 0; onItemClick uses it to pick the adapter, so it
     * must stay in step with the pager.
     */
    int currentPage = 0;
    LeadingPoint cursor;
    private Context context;
    private EmojiLoader emojiProvider;
    private EditText editText;
    private List<List<EmojiItem>> emojiPages;
    private QDViewPager viewPager;
    private List<EmojiGridAdapter> adapters;
    private ArrayList<View> gridViews;
    private int columns = 7;
    /**
     * When true, every insert or delete first moves the cursor to the end of the text, so emojis
     * always land at the end; disableScrollToEnd makes them go at the cursor instead.
     */
    private boolean scrollToEnd = true;
    /**
     * Maximum text length in chars; 0 means no limit, and limitLength sets it to 1000.
     */
    private int maxLength = 0;

    public QDEmojiView(Context context) {
        super(context);
        this.context = context;
        emojiProvider = new EmojiLoader(context);
    }

    public QDEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        emojiProvider = new EmojiLoader(context);
    }

    public QDEmojiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        emojiProvider = new EmojiLoader(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Grids and adapters below are built in the same order as these pages, so adapters.get(n)
        // belongs to pager page n.
        emojiPages = emojiProvider.loadEmojiPages();
        viewPager = (QDViewPager) findViewById(R.id.emoji_viewpager);
        cursor = (LeadingPoint) findViewById(R.id.emoji_cursor);

        gridViews = new ArrayList<>();

        adapters = new ArrayList<>();
        for (int i = 0; i < emojiPages.size(); i++) {
            GridView gv = new GridView(context);
            EmojiGridAdapter gameAdapter = new EmojiGridAdapter(context, emojiPages.get(i));
            gv.setAdapter(gameAdapter);
            adapters.add(gameAdapter);
            // Every grid shares this view as its click listener, so onItemClick can tell pages
            // apart only through currentPage.
            gv.setOnItemClickListener(this);
            gv.setNumColumns(columns);
            gv.setBackgroundColor(0);
            gv.setHorizontalSpacing(DensityUtil.dip2px(context, 5));
            gv.setVerticalSpacing(DensityUtil.dip2px(context, 5));
            gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gv.setCacheColorHint(0);
            gv.setPadding(5, 0, 5, 0);
            gv.setSelector(new ColorDrawable(Color.TRANSPARENT));

            LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            gv.setLayoutParams(params);
            gv.setGravity(Gravity.CENTER);
            gridViews.add(gv);
        }

        cursor.setCount(3);
        cursor.setColor(R.color.small_dots);
        cursor.setSize(4, 3);

        viewPager.setAdapter(new ViewPagerAdapter(gridViews));
        // Starts on page 0 to match the initial value of currentPage.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new EmojiPageChangeListener(this));
    }

    public final void bindEditText(EditText target) {
        editText = target;
        editText.setOnKeyListener(new EmojiKeyListener(this));
    }

    public final void disableScrollToEnd() {
        scrollToEnd = false;
    }

    public final boolean isScrollToEndDisabled() {
        return !scrollToEnd;
    }

    /**
     * Fixed cap of 1000 characters, checked only in onItemClick before each insert; text passed to
     * setEmojiText is not checked against it.
     */
    public final void limitLength() {
        maxLength = 1000;
    }

    public final void setEmojiText(String text) {
        if ((editText != null) && (text != null)) {
            // Replaces the whole field content with the text plus image spans for every tag it
            // holds.
            SpannableString spannable = new SpannableString(text);
            applyEmojiSpans(spannable);
            editText.setText(spannable);
        }
    }

    /**
     * Tag text for a zero-based emoji index: index 0 gives "1]", index 11 gives "12]".
     */
    private static String emojiTag(int index) {
        return "" + (index + 1) + "]";
    }

    private void applyEmojiSpans(SpannableString spannable) {
        if (editText != null) {
            String str = spannable.toString();
            // Icon edge in pixels, taken from the field's current text size so the image matches
            // the line; e.g. a 42 px text size gives bounds (0, 3, 42, 47).
            int i = (int) editText.getPaint().getTextSize();
            // Scans for the tags of emoji ids 1 to 60, one id at a time; the bitmap for index j is
            // emoji id j + 1.
            for (int j = 0; j < 60; j++) {
                if (str.contains(emojiTag(j))) {
                    int k = str.indexOf(emojiTag(j));
                    do {
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), EmojiLoader.getEmojiBitmap(getContext(), j + 1));
                        drawable.setBounds(0, 3, i, i + 5);
                        spannable.setSpan(new EmojiImageSpan(drawable), k, k + emojiTag(j).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        // The search restarts one char after the last match, so every occurrence
                        // of the same tag gets its own span; the loop ends when indexOf returns
                        // -1.
                        k = str.indexOf(emojiTag(j), k + 1);
                    }
                    while (k != -1);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (editText != null) {
            Logger.debug("" + editText.getEditableText().toString());

            EmojiItem emoji = (EmojiItem) adapters.get(currentPage).getItem(position);
            if (emoji.id > 0) {
                editText.requestFocus();
                editText.requestFocusFromTouch();
                Editable editable = editText.getEditableText();
                // With scrollToEnd set, the cursor is forced to the end, so the insert below
                // becomes an append.
                if (scrollToEnd)
                    editText.setSelection(editable.length());
                int i = editText.getSelectionStart();
                Bitmap bitmap = EmojiLoader.getEmojiBitmap(context, emoji.id);
                int j = (int) editText.getPaint().getTextSize();
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                drawable.setBounds(0, 3, j, j + 5);
                EmojiImageSpan imageSpan = new EmojiImageSpan(drawable);
                // Builds the tag for this id, e.g. id 12 gives "12]", and attaches the image span
                // to it; the span end is chosen by the number of digits in the id.
                String str = "" + emoji.id + "]";
                SpannableString spannable = new SpannableString(str);
                if (emoji.id < 10) {
                    spannable.setSpan(imageSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ((emoji.id >= 10) && (emoji.id < 100)) {
                    spannable.setSpan(imageSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannable.setSpan(imageSpan, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Inserts only when there is no limit or the result stays within it; e.g. with the
                // 1000 limit, 998 chars plus "12]" would make 1001, so the click is dropped
                // without notice.
                if ((maxLength <= 0) || (editable.length() + spannable.length() <= maxLength)) {
                    // A cursor inside the text inserts there; a cursor at the end, or -1 with no
                    // selection, appends.
                    if ((i >= 0) && (i < editable.length())) {
                        editable.insert(i, spannable);
                    } else {
                        editable.append(spannable);
                    }
                }
            } else {
                // Items with id 0 or less act as a delete key; true lets it fall back to a plain
                // delete key press when no tag ends before the cursor.
                handleBackspace(true);
            }

            Logger.debug("" + editText.getEditableText().toString());
        }
    }

    // Removes a whole emoji tag before the cursor, or falls back to a normal delete key press
    private boolean handleBackspace(boolean sendDelete) {
        // Returns true only when a whole tag was removed; the range-delete and plain-delete paths
        // return false.
        boolean handled = false;
        editText.requestFocus();
        editText.requestFocusFromTouch();
        Editable editable = editText.getEditableText();
        if (scrollToEnd)
            editText.setSelection(editable.length());

        int i = editText.getSelectionStart();
        int j = editText.getSelectionEnd();
        String str = editable.toString();
        // At the very start, or with a selection, only the selected range is deleted; with the
        // cursor at 0 and nothing selected that deletes nothing.
        if (i <= 0 || i != j) {
            editable.delete(i, j);
        } else {
            String str1 = str.substring(i - 1, i);
            if ("]".equals(str1)) {
                // Deletes back to the last "[" before the cursor, or from the start of the text
                // when there is none; e.g. "ab12]" with the cursor at 5 and no "[" removes all
                // five chars.
                int k = str.substring(0, i).lastIndexOf("[");
                if (k < 0)
                    k = 0;
                editable.delete(k, i);
                // The remaining text is set again so every surviving tag gets its image span back,
                // then the cursor goes to where the removed tag started.
                setEmojiText(editable.toString());
                editText.setSelection(k);
                handled = true;
            } else {
                if (sendDelete) {
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    // Sends a synthetic delete key-down straight to the field, so it removes one
                    // char the way the keyboard would.
                    editText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
                }
                handled = false;
            }
        }

        return handled;
    }
}
