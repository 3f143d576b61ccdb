/*
 * Extends AppCompatButton so that, right after construction, it replaces the typeface with
 * FontManager face 3 for normal text or face 4 for bold text, unless the SWITCH_SYSTEM_FONT
 * preference is true. It also sets a line-spacing multiplier of 1.1 for normal text and 0.9 for
 * bold. Italic and bold-italic styles match neither branch and are left unchanged.
 */
package android.support.v7.app;

import android.content.Context;
import android.graphics.Typeface;
import androidx.appcompat.widget.AppCompatButton;
import android.util.AttributeSet;

import com.jaltelio.QDReader.components.font.FontManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.PreferenceUtil;

public class QDFontAppCompatButton extends AppCompatButton {
    public QDFontAppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAppFont();
    }

    public QDFontAppCompatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAppFont();
    }

    private void applyAppFont() {
        boolean isSysFont = PreferenceUtil.getBoolean(ApplicationContext.getInstance(), "SWITCH_SYSTEM_FONT");
        Typeface typeface = getTypeface();
        // A null typeface counts as Typeface.NORMAL, so a button with no typeface still gets face
        // 3.
        int style = typeface != null ? typeface.getStyle() : Typeface.NORMAL;

        if (style == Typeface.NORMAL) {
            if (!isSysFont) setTypeface(FontManager.getInstance().getTypeface(3));
            // The line spacing is set even when the system font is kept; only the typeface swap
            // depends on the preference.
            this.setLineSpacing(0, 1.1f);
        } else if (style == Typeface.BOLD) {
            if (!isSysFont)
                setTypeface(FontManager.getInstance().getTypeface(4));
            this.setLineSpacing(0, 0.9f);
        }
    }
}
