/*
 * Extends AppCompatEditText so that both constructors apply the app font: face 3 for normal style
 * or face 4 for bold, unless SWITCH_SYSTEM_FONT is true. Line spacing is set to 1.1 or 0.9 either
 * way.
 */
package android.support.v7.app;

import android.content.Context;
import android.graphics.Typeface;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.jaltelio.QDReader.components.font.FontManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.PreferenceUtil;

public class QDFontEditText extends AppCompatEditText {
    public QDFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAppFont();
    }

    public QDFontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAppFont();
    }

    private void applyAppFont() {

        // The preference is read again for every instance, so changing it affects only edit texts
        // created after the change.
        boolean isSysFont = PreferenceUtil.getBoolean(ApplicationContext.getInstance(), "SWITCH_SYSTEM_FONT");

        Typeface typeface = getTypeface();
        int style = Typeface.NORMAL;
        if(typeface != null) {
            style = typeface.getStyle();
        }
        // The style is the one that the superclass constructor resolved from XML or the theme.
        // Italic and bold-italic fall through both branches and keep their typeface and spacing.
        if (style == Typeface.NORMAL) {
            if (!isSysFont)
                setTypeface(FontManager.getInstance().getTypeface(3));
            this.setLineSpacing(0, 1.1f);
        } else if(style == Typeface.BOLD) {
            if (!isSysFont)
                setTypeface(FontManager.getInstance().getTypeface(4));
            this.setLineSpacing(0, 0.9f);
        }

    }
}
