/*
 * Text view that, once constructed, applies the shared FontManager typeface and a line spacing
 * chosen by the text style.
 */
package com.qd.ui.component.widget.textview;

import android.content.Context;
import android.graphics.Typeface;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.qd.ui.component.FontManager;

public class QDUITextView extends AppCompatTextView {
    public QDUITextView(Context context) {
        super(context);
        applyFont();
    }

    public QDUITextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public QDUITextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    /**
     * Normal style gets the normal typeface and 1.1x spacing, bold the bold typeface and 0.9x; a
     * null typeface from FontManager keeps the current one, and other styles are left unchanged.
     */
    private void applyFont() {
        int fontStyle = 0;
        Typeface typeface = getTypeface();
        if(typeface!=null){
            fontStyle =typeface.getStyle();
        }
        if (fontStyle == Typeface.NORMAL) {
            if(FontManager.getNormalTypeface()!=null){
                setTypeface(FontManager.getNormalTypeface());
            }
            setLineSpacing(0, 1.1f);
        }else if(fontStyle == Typeface.BOLD){
            Typeface bold = FontManager.getBoldTypeface();
            if(bold !=null){
                setTypeface(bold);
            }
            setLineSpacing(0, .9f);
        }

    }
}
