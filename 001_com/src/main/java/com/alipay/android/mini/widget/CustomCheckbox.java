/*
 * Image-based checkbox that toggles itself on click and shows its state by setting enabled and
 * checked flags on one state drawable, then showing that drawable's current frame.
 * setStateDrawable must be called before any click or check(), because refreshState dereferences
 * the stored drawable.
 */
package com.alipay.android.mini.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class CustomCheckbox extends ImageView implements View.OnClickListener {
    private Drawable drawable = null;
    /**
     * Starts false in every constructor; only check() and onClick change it.
     */
    private boolean checked;
    private CheckListener checkListener;

    public CustomCheckbox(Context context) {
        super(context);
        this.checked = false;
        init();
    }

    public CustomCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.checked = false;
        init();
    }

    public CustomCheckbox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.checked = false;
        init();
    }

    private void init() {
        setOnClickListener(this);
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * The drawable is kept so later state changes can pick its frame again; until the first
     * refresh it is shown unchanged.
     */
    public final void setStateDrawable(Drawable drawable) {
        this.drawable = drawable;
        setImageDrawable(drawable);
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    /**
     * One-way: always ends checked. The listener fires only on an unchecked-to-checked change and
     * before the field is set, so a listener that calls isChecked() still sees false.
     */
    public final void check() {
        if ((!(this.checked & true)) && (this.checkListener != null)) {
            this.checkListener.onChecked();
        }
        this.checked = true;
        refreshState();
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * A negative attribute id means that state is absent. Enabled gives enabled plus checked or
     * not checked; disabled gives only not enabled, so the checked flag is not shown while
     * disabled; getCurrent() returns the child drawable that matches.
     */
    private void refreshState() {
        if (this.isEnabled()) {
            if (this.checked) {
                this.drawable.setState(new int[] { android.R.attr.state_enabled, android.R.attr.state_checked });
            } else {
                this.drawable.setState(new int[] { android.R.attr.state_enabled, -android.R.attr.state_checked });
            }
        } else {
            this.drawable.setState(new int[] { -android.R.attr.state_enabled });
        }
        this.setImageDrawable(this.drawable.getCurrent());
    }

    /**
     * Toggles both ways and, unlike check(), notifies on every click; the flag flips first, so the
     * listener sees the new value.
     */
    public void onClick(View view) {
        this.checked = this.checked ? false : true;

        if (this.checkListener != null) {
            this.checkListener.onChecked();
        }
        refreshState();
    }

}
