/*
 * The font swap runs from all three constructors. Normal text gets FontManager face 3 and bold
 * text gets face 4, unless SWITCH_SYSTEM_FONT is true. Unlike the other font widgets, this view
 * always turns off font padding, and it sets its line-spacing multiplier only when no extra line
 * spacing was given.
 */
package android.support.v7.app;

import android.content.Context;
import android.graphics.Typeface;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.jaltelio.QDReader.components.font.FontManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.PreferenceUtil;

/**
 * 自定义的AppCompatTextView,用于切换字体
 */
public class QDFontTextView extends AppCompatTextView {
    public QDFontTextView(Context context) {
        super(context);
        applyAppFont();
    }

    public QDFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAppFont();
    }

    public QDFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAppFont();
    }

    private void applyAppFont() {

        boolean isSysFont = PreferenceUtil.getBoolean(ApplicationContext.getInstance(), "SWITCH_SYSTEM_FONT");

        Typeface typeface = getTypeface();
        int style = Typeface.NORMAL;
        if(typeface != null) {
            style = typeface.getStyle();
        }

        // Font padding is disabled for every style and preference value, including italic text,
        // which gets no typeface change.
        setIncludeFontPadding(false);
        // The extra spacing is read before any setLineSpacing call. Calling setLineSpacing(0, x)
        // would reset that extra spacing to 0.
        float lineSpacingExtra = getLineSpacingExtra();
        if (style == Typeface.NORMAL) {
            if (!isSysFont)
                setTypeface(FontManager.getInstance().getTypeface(3));
            // A layout that sets an extra spacing keeps both its extra spacing and its multiplier.
            // For example, an extra of 4px skips this call, while an extra of 0 gets a multiplier
            // of 1.1.
            if (lineSpacingExtra==0){
                this.setLineSpacing(0, 1.1f);
            }
        } else if (style == Typeface.BOLD) {
            if (!isSysFont)
                setTypeface(FontManager.getInstance().getTypeface(4));
            // The same check applies to bold text, which gets a multiplier of 0.9 only when no
            // extra spacing was set.
            if (lineSpacingExtra==0){
                this.setLineSpacing(0, 0.9f);
            }
        }
    }
}
