/*
 * Shows a description that folds to a set number of lines, ending in "..." and a tip label, and
 * that unfolds to the full text with another label when the view is tapped. Each setText formats
 * the text with DescTextFormatter, may trim its start, and covers "[fn=N]" tags with face images.
 * The collapsed flag then picks between the full rendering and the folding one. Folding needs the
 * content width, so the first fold waits for a pre-draw pass and measures it there. The click
 * listener installed by setSpan flips collapsed and calls setText again.
 */
package com.qd.ui.component.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.qd.ui.component.FontManager;
import com.qd.ui.component.util.DescTextFormatter;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtil;
import com.jaltelio.QDReader.framework.widget.face.FaceBitmapLoader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class QDUICollapsedTextView extends AppCompatTextView {
    /**
     * True renders the whole text with collapsedText as its tip; false folds it to collapsedLines
     * lines plus "..." and expandedText. isExpanded and setExpanded read and write this same flag.
     */
    private boolean collapsed;
    /**
     * Stays 0 unless set by XML (default 4) or by setCollapsedLines; below 1, setText shows the
     * text as given.
     */
    private int collapsedLines;
    /**
     * Content width in pixels (width minus left and right padding), taken once at the first
     * pre-draw after a folding setText; 0 means not measured yet, and later folds reuse the stored
     * value.
     */
    private int availableWidth;
    /**
     * 0 keeps the tip at the end of the last kept line; any other value starts it on a new line,
     * so folding then reserves room only for "... ".
     */
    private int tipsGravity;
    private int tipsColor;
    private boolean tipsUnderline;
    private boolean tipsClickable;
    /**
     * When false, setText shows the whole text and never folds it.
     */
    private boolean enabled = true;
    private boolean expandEnabled = true;
    private boolean collapseEnabled = true;

    private String expandedText = "展开";
    private String collapsedText = "";
    private Drawable expandedDrawable;
    private Drawable collapsedDrawable;

    /**
     * Last text after formatting and optional trimStart; taps and setExpanded render it again.
     */
    private CharSequence formattedText;
    /**
     * formattedText as a SpannableString when the input was one, else as a plain String; it is the
     * text that folding cuts.
     */
    private CharSequence displayText;

    /**
     * One span object, reused on every render, that colors and underlines the tip.
     */
    private TipsClickableSpan tipsSpan = new TipsClickableSpan();

    /**
     * 用于禁用点击事件
     */
    boolean clickDisabled = false;

    boolean trimStartEnabled = true;

    /**
     * Told false when a fold cuts the text, and true when a fold finds the text fits, when a tap
     * reveals the full text, or when expand() runs.
     */
    private OnStateChangedListener expandedListener;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TipsGravityMode {
    }

    public interface OnStateChangedListener {
        void onStateChanged(boolean collapsed);
    }

    public QDUICollapsedTextView(Context context) {
        this(context, null);
    }

    public QDUICollapsedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDUICollapsedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Field initializers such as enabled = true and tipsSpan run only after this super call
        // returns, so a setText made during it sees enabled as false and takes the plain path.
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        applyFont();
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Style 0 gets the shared normal typeface and 1.1x line spacing, style 1 the bold typeface and
     * 0.9x; other styles are left alone. With the SWITCH_SYSTEM_FONT preference on, the typeface
     * is kept but the spacing still changes.
     */
    private void applyFont() {
        int fontStyle = 0;
        Typeface typeface = getTypeface();
        if (typeface != null) {
            fontStyle = typeface.getStyle();
        }
        boolean isSystemFontEnabled = PreferenceUtil.getBoolean(ApplicationContext.getInstance(), "SWITCH_SYSTEM_FONT");
        if (fontStyle == 0) {
            if (!isSystemFontEnabled) {
                setTypeface(FontManager.getNormalTypeface());
            }
            setLineSpacing(0, 1.1f);
        } else if (fontStyle == 1) {
            if (!isSystemFontEnabled) {
                setTypeface(FontManager.getBoldTypeface());
            }
            setLineSpacing(0, .9f);
        }
    }

    /**
     * Without attrs nothing is read, so collapsedLines stays 0 and text shows unfolded. Defaults
     * here: 4 lines, gravity 0, color 0, no underline, clickable tip, trimming on.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, com.qd.ui.component.AppResources.Styleable.QDUICollapsedTextView);
            collapsedLines = ta.getInt(com.qd.ui.component.AppResources.Styleable.QDUICollapsedTextView_collapsedLines, 4);
            setExpandedText(ta.getString(com.qd.ui.component.AppResources.Styleable.QDUICollapsedTextView_expandedText));
            setCollapsedText(ta.getString(com.qd.ui.component.AppResources.Styleable.QDUICollapsedTextView_collapsedText));
            setExpandedDrawable(ta.getDrawable(com.qd.ui.component.AppResources.Styleable.QDUICollapsedTextView_expandedDrawable));
            setCollapsedDrawable(ta.getDrawable(com.qd.ui.component.AppResources.Styleable.QDUICollapsedTextView_collapsedDrawable));
            tipsGravity = ta.getInt(com.qd.ui.component.AppResources.Styleable.QDUICollapsedTextView_tipsGravity, 0);
            tipsColor = ta.getColor(com.qd.ui.component.AppResources.Styleable.QDUICollapsedTextView_tipsColor, 0);
            tipsUnderline = ta.getBoolean(com.qd.ui.component.AppResources.Styleable.QDUICollapsedTextView_tipsUnderline, false);
            tipsClickable = ta.getBoolean((com.qd.ui.component.AppResources.Styleable.QDUICollapsedTextView_tipsClickable), true);
            trimStartEnabled = ta.getBoolean(com.qd.ui.component.AppResources.Styleable.QDUICollapsedTextView_trimStartEnable, true);
            ta.recycle();
        }
    }

    public void setCollapsedLines(@IntRange(from = 0) int collapsedLines) {
        this.collapsedLines = collapsedLines;
    }

    public void setExpandedText(String expandedText) {
        // null restores the default label, so the tip and its width measure never see null.
        this.expandedText = expandedText == null ? "展开" : expandedText;
    }

    public void setCollapsedText(String collapsedText) {
        this.collapsedText = collapsedText == null ? "" : collapsedText;
    }

    public void setExpandedDrawableRes(@DrawableRes int drawableId) {
        setExpandedDrawable(ContextCompat.getDrawable(getContext(), drawableId));
    }

    /**
     * null is ignored and the earlier drawable kept; bounds are set to the intrinsic size because
     * ImageSpan draws within them.
     */
    public void setExpandedDrawable(Drawable expandedDrawable) {
        if (expandedDrawable != null) {
            this.expandedDrawable = expandedDrawable;
            this.expandedDrawable.setBounds(0, 0, this.expandedDrawable.getIntrinsicWidth(), this.expandedDrawable.getIntrinsicHeight());
        }
    }

    public void setCollapsedDrawableRes(@DrawableRes int drawableId) {
        setCollapsedDrawable(ContextCompat.getDrawable(getContext(), drawableId));
    }

    public void setCollapsedDrawable(Drawable collapsedDrawable) {
        if (collapsedDrawable != null) {
            this.collapsedDrawable = collapsedDrawable;
            this.collapsedDrawable.setBounds(0, 0, this.collapsedDrawable.getIntrinsicWidth(), this.collapsedDrawable.getIntrinsicHeight());
        }
    }

    public void setTipsGravity(int tipsGravity) {
        this.tipsGravity = tipsGravity;
    }

    public void setTipsColor(@ColorInt int tipsColor) {
        this.tipsColor = tipsColor;
    }

    public void setTipsUnderline(boolean tipsUnderline) {
        this.tipsUnderline = tipsUnderline;
    }

    public void setTipsClickable(boolean tipsClickable) {
        this.tipsClickable = tipsClickable;
    }

    @Override
    public void setText(final CharSequence text, final BufferType type) {
        // Empty text, a line limit below 1 or setExpandable(false) bypass folding. Otherwise
        // collapsed true renders the full text at once, and false folds it, waiting for a pre-draw
        // pass while availableWidth is still 0.
        if (TextUtils.isEmpty(text) || collapsedLines < 1 || !enabled) {
            super.setText(text, type);
            return;
        }

        if (collapsed) {
            formattedText = DescTextFormatter.format(text);
            if(trimStartEnabled){
                formattedText = DescTextFormatter.trimStart(formattedText);
            }
            showFullText(type);
        } else {
            if (availableWidth == 0) {
                ViewTreeObserver vto = getViewTreeObserver();
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing itself makes the listener run once; returning true lets that
                        // frame draw.
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                        applyCollapsedText(type, text);
                        return true;
                    }
                });

            } else {
                applyCollapsedText(type, text);
            }

        }
    }

    /**
     * Lays out the full text first, unless the layout already holds it, because line breaks can
     * only be read from a layout. Then, with more lines than collapsedLines, it shows a cut copy
     * ending in "..." plus the tip and notifies false; otherwise it shows the full text and
     * notifies true. Exceptions are logged, leaving the last set text on screen.
     */
    private void applyCollapsedText(BufferType type, CharSequence text) {
        if(text != null){
            try {
                formattedText = DescTextFormatter.format(text);
                if(trimStartEnabled){
                    formattedText = DescTextFormatter.trimStart(formattedText);
                }
                if(text instanceof SpannableString){
                    displayText = new SpannableString(formattedText);
                }else{
                    displayText = formattedText.toString();
                }

                Layout layout = getLayout();
                if(layout == null || !(layout.getText().equals(displayText))){
                    SpannableString spannableString = new SpannableString(displayText);
                    applyImageSpans(spannableString);
                    super.setText(spannableString,type);
                    layout = getLayout();
                }

                TextPaint paint = getPaint();
                if (layout.getLineCount() > collapsedLines && collapsedLines >= 1) {
                    SpannableString spannableString = new SpannableString(displayText);
                    applyImageSpans(spannableString);


                    // Offsets of the last kept line; the visible end leaves out trailing
                    // whitespace.
                    int lineStart = layout.getLineStart(collapsedLines - 1);
                    int lineEnd = layout.getLineVisibleEnd(collapsedLines - 1);

                    int tipsWidth;
                    if (tipsGravity == 0) {
                        tipsWidth = (int) paint.measureText("... " + expandedText);
                    } else {
                        tipsWidth = (int) paint.measureText("... ");
                    }
                    float endLineWidth = layout.getLineWidth(collapsedLines - 1);
                    int endIndex;
                    if (endLineWidth + tipsWidth > availableWidth) {
                        // drop as many trailing characters as the tips take up
                        int length = paint.breakText(spannableString, lineStart, lineEnd, false, tipsWidth, null);
                        endIndex = lineEnd - length;
                    } else {
                        endIndex = lineEnd;
                    }
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    // subSequence of a SpannableString keeps its spans, so face images in the kept
                    // part survive the cut.
                    CharSequence collapsedText = spannableString.subSequence(0, endIndex);
                    ssb.append(new SpannableString(collapsedText));
                    ssb.append("...");
                    setSpan(ssb);
                    super.setText(ssb, type);
                    notifyStateChanged(false);
                } else {
                    SpannableString spannableString = new SpannableString(displayText);
                    applyImageSpans(spannableString);
                    super.setText(spannableString, type);
                    notifyStateChanged(true);
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

    }

    /**
     * Renders formattedText with face images and the collapsedText tip; it notifies no listener
     * itself.
     */
    private void showFullText(BufferType type) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(formattedText);
        applyImageSpans(spannableString);
        ssb.append(spannableString);
        setSpan(ssb);
        super.setText(ssb, type);
    }

    /**
     * Appends the label for the current state, marks it with tipsSpan and, when a drawable is set,
     * with an ImageSpan that draws the drawable in place of the label's characters. It installs a
     * fresh click listener on each render unless clickDisabled is set; skipping leaves any
     * listener installed earlier in place.
     */
    private void setSpan(SpannableStringBuilder ssb) {
        if (tipsGravity != 0) {
            ssb.append("\n");
        }

        Drawable drawable;
        String tips;
        if (collapsed) {
            ssb.append(collapsedText);
            drawable = collapsedDrawable;
            tips = collapsedText;
        } else {
            ssb.append(expandedText);
            drawable = expandedDrawable;
            tips = expandedText;
        }
        ssb.setSpan(tipsSpan, ssb.length() - tips.length(), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (drawable != null) {
            ssb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), ssb.length() - tips.length(), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // With an icon, a space follows the label, outside both spans.
            ssb.append(" ");
        }
        if (!clickDisabled) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on the view counts. With collapsed true collapseEnabled
                    // decides, with false expandEnabled; both also need tipsClickable.
                    if (tipsClickable && (collapsed ? collapseEnabled : expandEnabled)) {
                        collapsed = !collapsed;
                        SpannableString spannableString = new SpannableString(formattedText);
                        applyImageSpans(spannableString);
                        // Goes back through the overridden setText, which formats formattedText
                        // again and renders the new state.
                        setText(spannableString);
                        // Only the change to full text is notified here; a fold notifies from
                        // applyCollapsedText, false if it cuts and true if the text fits.
                        if (collapsed) {
                            notifyStateChanged(collapsed);
                        }
                    }
                }
            });
        }
    }

    private void notifyStateChanged(boolean collapsed) {
        if (expandedListener != null) {
            expandedListener.onStateChanged(collapsed);
        }
    }

    public void setClickDisabled(boolean clickDisabled) {
        this.clickDisabled = clickDisabled;
    }

    // Replaces "[fn=N]" face tags with face image spans.
    private void applyImageSpans(SpannableString cs) {
        // Span positions come from the unchanged string, so the tags stay in the text and the
        // images cover them. Tags [fn=1] to [fn=60] are checked in turn, and each occurrence gets
        // its own image.
        String cszInput = cs.toString();
        String cszOutput = new String(cszInput);
        float textSize = (int) getPaint().getTextSize();
        boolean bFound;
        for (int i = 0; i < 60; i++) {
            String szTemp = buildFaceTag(i);
            bFound = cszInput.contains(szTemp);
            if (bFound) {
                int nIndex = cszInput.indexOf(buildFaceTag(i));
                do {
                    BitmapDrawable d = new BitmapDrawable(getContext().getResources(), FaceBitmapLoader.getFaceBitmap(getContext(), i + 1));
                    // Image box sized from the truncated text size; size 42 gives bounds (0, 3,
                    // 42, 47).
                    d.setBounds(0, 3, (int) textSize, (int) textSize + 5);
                    cs.setSpan(new VerticalCenterImageSpan(d, ImageSpan.ALIGN_BASELINE), nIndex, nIndex + szTemp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Searching from one past the match finds the next occurrence; -1 ends the
                    // loop.
                    nIndex++;
                    nIndex = cszInput.indexOf(szTemp, nIndex);
                    cszOutput = cszOutput.replace(szTemp, "");
                    bFound = nIndex != -1;
                } while (bFound);
            }
        }
    }

    private String buildFaceTag(int id) {
        return "[fn=" + (id + 1) + "]";
    }

    public void setExpandable(boolean expandable) {
        this.enabled = expandable;
    }

    /**
     * Whether a tap on the folded text expands it.
     */
    public void setExpandEnabled(boolean expandEnabled) {
        this.expandEnabled = expandEnabled;
    }

    /**
     * Whether a tap on the expanded text folds it again.
     */
    public void setCollapseEnabled(boolean collapseEnabled) {
        this.collapseEnabled = collapseEnabled;
    }

    public boolean isExpanded() {
        return collapsed;
    }

    /**
     * Sets the state that the next setText renders; text that is already shown is rendered again
     * in the new state.
     */
    public void setExpanded(boolean expanded) {
        // Does nothing when the flag already matches; re-renders only if some text has been
        // formatted before, and notifies no listener.
        if (collapsed == expanded) {
            return;
        }
        collapsed = expanded;
        if (formattedText != null) {
            SpannableString spannableString = new SpannableString(formattedText);
            applyImageSpans(spannableString);
            setText(spannableString);
        }
    }

    public void expand() {
        // Acts only when collapsed is false; setExpanded re-renders without notifying, so the
        // listener is told here.
        if (!collapsed) {
            setExpanded(true);
            notifyStateChanged(true);
        }
    }

    /**
     * The box of the first lineCount laid-out lines (all of them when there are fewer), in this
     * view's coordinates; empty before the text is laid out.
     */
    public Rect getLinesRect(int lineCount) {
        Rect rect = new Rect();
        Layout layout = getLayout();
        int lines = layout == null ? 0 : Math.min(lineCount, layout.getLineCount());
        if (lines <= 0) {
            return rect;
        }
        // Left starts at Float.MAX_VALUE and right at 0 so the first line sets both; the box runs
        // from the leftmost to the rightmost line edge. Example: lineCount 5 on a 3-line layout
        // uses 3 lines, and the right edge is rounded up.
        float left = Float.MAX_VALUE;
        float right = 0;
        for (int i = 0; i < lines; i++) {
            left = Math.min(left, layout.getLineLeft(i));
            right = Math.max(right, layout.getLineRight(i));
        }
        rect.set(getTotalPaddingLeft() + (int) left, getTotalPaddingTop() + layout.getLineTop(0),
                getTotalPaddingLeft() + (int) Math.ceil(right), getTotalPaddingTop() + layout.getLineBottom(lines - 1));
        return rect;
    }

    public void setExpandedListener(OnStateChangedListener expandedListener) {
        this.expandedListener = expandedListener;
    }

    /**
     * Only styles the tip: its onClick is empty, and the view's click listener does the toggling.
     */
    private class TipsClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(tipsColor == 0 ? ds.linkColor : tipsColor);
            ds.setUnderlineText(tipsUnderline);
        }
    }


    /**
     * For ALIGN_BASELINE it centers the drawable in the line box instead of on the baseline; other
     * alignments place it at the line bottom.
     */
    public class VerticalCenterImageSpan extends ImageSpan {
        Drawable drawable;

        public VerticalCenterImageSpan(Drawable drawable, int verticalAlignment) {
            super(drawable, verticalAlignment);
            this.drawable = drawable;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            try {
                Drawable b = drawable;
                canvas.save();
                int transY = bottom - b.getBounds().bottom;
                if (mVerticalAlignment == ALIGN_BASELINE) {
                    // Example: top 0, bottom 60, bounds 3..47 (height 44): transY = 30 + 0 - 22 =
                    // 8, and with the 3 px bounds offset the image spans 11 to 55.
                    transY = (bottom - top) / 2 + top - (b.getBounds().bottom - b.getBounds().top) / 2;
                }

                canvas.translate(x, transY);
                b.draw(canvas);
                canvas.restore();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

    }
}
