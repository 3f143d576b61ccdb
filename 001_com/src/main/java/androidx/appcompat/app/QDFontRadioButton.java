/*
 * Applies the app's regular or bold font, plus a line-spacing multiplier, to a radio button when
 * it is constructed. The button's style picks the branch: NORMAL gives the regular font and 1.1,
 * BOLD gives the bold font and 0.9. If the SWITCH_SYSTEM_FONT preference is set, the typeface is
 * left alone and only the spacing changes.
 */
package androidx.appcompat.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.jaltelio.QDReader.component.fonts.FontTypeUtil;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.PreferenceUtils;

/**
 * Extends the framework RadioButton rather than an AppCompat widget; the annotation silences the
 * lint warning about that.
 */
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
        boolean enableSystemFont = PreferenceUtils.getBoolean(ApplicationContext.getInstance(), "SWITCH_SYSTEM_FONT");
        Typeface tf = getTypeface();

        // With no typeface set, the button takes the NORMAL branch.
        int style = Typeface.NORMAL;
        if (tf != null) {
            style = tf.getStyle();
        }

        if (style == Typeface.NORMAL) {
            if (!enableSystemFont) {
                setTypeface(FontTypeUtil.getInstance().getTypeface(3));
            }
            setLineSpacing(0, 1.1f);
        } else if (style == Typeface.BOLD) {
            // Font slot 4 is used for bold and slot 3 for normal, the same slots the other font
            // subclasses use.
            if (!enableSystemFont) {
                setTypeface(FontTypeUtil.getInstance().getTypeface(4));
            }
            setLineSpacing(0, 0.9f);
        }
    }
}
