/*
 * Text view with the same typeface and line-spacing setup as QDUITextView, plus a call that turns
 * on strike-through drawing.
 */
package com.qd.ui.component.widget.textview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.qd.ui.component.FontManager;

public class QDUIUnderLineTextView extends AppCompatTextView {

    public QDUIUnderLineTextView(Context context) {
        super(context);
        applyFont();
    }

    public QDUIUnderLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public QDUIUnderLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    /**
     * Normal style gets 1.1x spacing, bold 0.9x; each FontManager typeface is applied only when it
     * is non-null.
     */
    private void applyFont() {
        int fontStyle = 0;
        Typeface typeface = getTypeface();
        if (typeface != null) {
            fontStyle = typeface.getStyle();
        }
        if (fontStyle == Typeface.NORMAL) {
            if (FontManager.getNormalTypeface() != null) {
                setTypeface(FontManager.getNormalTypeface());
            }
            setLineSpacing(0, 1.1f);
        } else if (fontStyle == Typeface.BOLD) {
            Typeface bold = FontManager.getBoldTypeface();
            if (bold != null) {
                setTypeface(bold);
            }
            setLineSpacing(0, .9f);
        }
    }

    public void applyStrikeThrough() {
        // setFlags replaces the paint's whole flag set, so any other flags, such as underline, are
        // cleared and only strike-through and anti-aliasing remain.
        getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }
}
