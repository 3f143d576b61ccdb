/*
 * Sets a button's app font and line spacing once, at construction. Text whose style is NORMAL gets
 * the app's regular typeface and a 1.1 spacing multiplier. BOLD text gets the bold typeface and
 * 0.9. The typeface swap is skipped when the SWITCH_SYSTEM_FONT preference is on. Italic and
 * bold-italic buttons keep their inflated typeface and spacing.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.jaltelio.QDReader.component.fonts.FontTypeUtil;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.PreferenceUtils;

public class QDFontAppCompatButton extends AppCompatButton {

    public QDFontAppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        replaceAppFont();
    }

    public QDFontAppCompatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        replaceAppFont();
    }

    private void replaceAppFont() {
        // Read on each construction, so changing the preference affects only buttons created
        // afterwards.
        boolean enableSystemFont = PreferenceUtils.getBoolean(ApplicationContext.getInstance(), "SWITCH_SYSTEM_FONT");
        Typeface tf = getTypeface();

        // A null typeface is treated as NORMAL and gets the regular app font.
        int style = Typeface.NORMAL;
        if (tf != null) {
            style = tf.getStyle();
        }

        if (style == Typeface.NORMAL) {
            if (!enableSystemFont) {
                setTypeface(FontTypeUtil.getInstance().getTypeface(3));
            }
            // The spacing multiplier is applied even when the system font is kept.
            setLineSpacing(0, 1.1f);
        } else if (style == Typeface.BOLD) {
            if (!enableSystemFont) {
                setTypeface(FontTypeUtil.getInstance().getTypeface(4));
            }
            setLineSpacing(0, 0.9f);
        }
    }
}
