package com.qd.ui.component.alpha;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.qd.ui.component.helper.AlphaViewHelper;

/**
 * An image view that turns half transparent while pressed or disabled.
 */
public class QDUIAlphaImageView extends AppCompatImageView {
    private AlphaViewHelper alphaViewHelper;

    public QDUIAlphaImageView(Context context) {
        super(context);
    }

    public QDUIAlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QDUIAlphaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private AlphaViewHelper getAlphaViewHelper() {
        if (alphaViewHelper == null) {
            alphaViewHelper = new AlphaViewHelper(this);
        }
        return alphaViewHelper;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        getAlphaViewHelper().onPressedChanged(this, pressed);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getAlphaViewHelper().onEnabledChanged(this, enabled);
    }
}
