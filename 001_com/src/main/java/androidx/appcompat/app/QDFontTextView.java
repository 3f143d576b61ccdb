/*
 * Picks a text view's font at construction from two inputs: the qd_textStyle value in its
 * textAppearance style and the SWITCH_SYSTEM_FONT preference. When the appearance sets
 * qd_textStyle to 3, FontHelper applies a font for the current style and nothing else is changed.
 * Otherwise NORMAL and BOLD text get the app's regular or bold typeface unless the preference is
 * on. They also get a line-spacing multiplier, but only if no extra spacing is already set. Font
 * padding is switched off on both paths.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.resources.StyleableRes;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.fonts.FontTypeUtil;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.PreferenceUtils;

public class QDFontTextView extends AppCompatTextView {

    /**
     * Reads only android:textAppearance, from the view's attributes or its default style.
     */
    private static final int[] TEXT_APPEARANCE_ATTRS = {android.R.attr.textAppearance};

    public QDFontTextView(Context context) {
        this(context, null);
    }

    public QDFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, TEXT_APPEARANCE_ATTRS, defStyleAttr, 0);
        boolean ixlefen = false;
        // -1 means the view has no textAppearance, and then qd_textStyle is never consulted.
        int textAppearance = ta.getResourceId(0, -1);
        if (textAppearance != -1) {
            // Attributes are resolved from the referenced appearance style itself, not from the
            // view's own XML.
            TypedArray taYW = context.obtainStyledAttributes(textAppearance, StyleableRes.QD_TextAppearance);
            if (taYW != null) {
                // Reads the appearance's qd_textStyle, defaulting to 1; only value 3 sends the view
                // to FontHelper instead of the app font.
                int fontStyle = taYW.getInt(StyleableRes.QD_TextAppearance_qd_textStyle, 1);
                if (fontStyle == 3) {
                    ixlefen = true;
                }
                taYW.recycle();
            }
        }
        ta.recycle();
        replaceAppFont(ixlefen);
    }

    private void replaceAppFont(boolean isIxleFen) {
        Typeface tf = getTypeface();
        int style = Typeface.NORMAL;
        if (tf != null) {
            style = tf.getStyle();
        }
        // Done before branching, so both the FontHelper path and the app-font path lose font
        // padding.
        setIncludeFontPadding(false);
        if (isIxleFen) {
            replaceIxlefenFont(style);
            return;
        }
        boolean enableSystemFont = PreferenceUtils.getBoolean(ApplicationContext.getInstance(), "SWITCH_SYSTEM_FONT");
        // Only the additive extra is checked: XML with lineSpacingExtra 4dp keeps its spacing,
        // while XML setting just a multiplier has it replaced below.
        float lineSpace = getLineSpacingExtra();
        if (style == Typeface.NORMAL) {
            if (!enableSystemFont) {
                setTypeface(FontTypeUtil.getInstance().getTypeface(3));
            }
            if (lineSpace == 0) {
                // Regular text gets 1.2 here, against 1.1 in the button, edit-text and
                // radio-button subclasses.
                setLineSpacing(0, 1.2f);
            }
        } else if (style == Typeface.BOLD) {
            if (!enableSystemFont) {
                setTypeface(FontTypeUtil.getInstance().getTypeface(4));
            }
            if (lineSpace == 0) {
                setLineSpacing(0, 0.9f);
            }
        }
    }

    private void replaceIxlefenFont(int style) {
        // The resolved style is passed along so FontHelper can pick a face for bold or italic
        // text.
        FontHelper.applyFont(this, style);
    }
}
