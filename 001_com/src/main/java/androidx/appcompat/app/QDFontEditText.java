/*
 * Gives an edit text the app's regular or bold typeface at construction, chosen by its current
 * style. Each style also gets a fixed line-spacing multiplier, 1.1 for NORMAL and 0.9 for BOLD.
 * When the SWITCH_SYSTEM_FONT preference is true, only the spacing changes. Any other style is
 * left untouched.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.jaltelio.QDReader.component.fonts.FontTypeUtil;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.PreferenceUtils;

public class QDFontEditText extends AppCompatEditText {

    public QDFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        replaceAppFont();
    }

    public QDFontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        replaceAppFont();
    }

    private void replaceAppFont() {
        boolean enableSystemFont = PreferenceUtils.getBoolean(ApplicationContext.getInstance(), "SWITCH_SYSTEM_FONT");
        Typeface tf = getTypeface();

        // Default used when no typeface is set, so such a field is handled like regular text.
        int style = Typeface.NORMAL;
        if (tf != null) {
            style = tf.getStyle();
        }

        if (style == Typeface.NORMAL) {
            // Runs only in the constructor, so later setTypeface calls are not overridden.
            if (!enableSystemFont) {
                setTypeface(FontTypeUtil.getInstance().getTypeface(3));
            }
            setLineSpacing(0, 1.1f);
        } else if (style == Typeface.BOLD) {
            if (!enableSystemFont) {
                setTypeface(FontTypeUtil.getInstance().getTypeface(4));
            }
            setLineSpacing(0, 0.9f);
        }
    }
}
