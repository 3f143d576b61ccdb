/*
 * Extends the platform RadioButton rather than an AppCompat widget; the lint warning about this is
 * suppressed by the annotation. Each constructor replaces the typeface with FontManager face 3 for
 * normal style or face 4 for bold, unless the SWITCH_SYSTEM_FONT preference is true. It also sets
 * line spacing to 1.1 or 0.9.
 */
package android.support.v7.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.jaltelio.QDReader.components.font.FontManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.PreferenceUtil;

@SuppressLint("AppCompatCustomView")
public class QDFontRadioButton extends RadioButton {
    public QDFontRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        replaceAppFont();
    }

    public QDFontRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        replaceAppFont();
    }

    private void replaceAppFont() {

        // The preference is read once per construction, so radio buttons that already exist don't
        // change when it is toggled.
        boolean isSysFont = PreferenceUtil.getBoolean(ApplicationContext.getInstance(), "SWITCH_SYSTEM_FONT");

        Typeface typeface = getTypeface();
        int style = Typeface.NORMAL;
        if(typeface != null) {
            style = typeface.getStyle();
        }
        // With a null typeface the style stays NORMAL. Italic and bold-italic styles reach neither
        // branch, so they keep both their typeface and their line spacing.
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
