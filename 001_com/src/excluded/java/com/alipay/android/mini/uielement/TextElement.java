/*
 * Renders an inline styled text span. bindView puts the element's value, its size in dp and an
 * optional parsed color on a TextView inflated from mini_ui_span. getViewId returns 0, toJson
 * exports only the base fields, and reset adds nothing to the base reset.
 */
package com.alipay.android.mini.uielement;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.mini.util.MiniUtils;

import common.ErrorLogger;
import common.ResourceLookup;

import org.json.JSONObject;

/**
 * 用于区分局部样式的文本标签元素
 * <p/>
 * 比如html中的 span 元素
 *
 */
public final class TextElement extends ClickableElement {

    /*
     * (non-Javadoc)
     * @see com.alipay.android.mini.uielement.ClickableElement#bindView(android.app.Activity, android.view.View)
     */
    @Override
    protected final void bindView(Activity activity, View object) {
        TextView tv = (TextView) object;

        // With a null value the TextView keeps whatever text its layout defines.
        if (this.getValue() != null) {
            tv.setText(this.getValue().toString());
        }

        // The size is in density-independent pixels, so it looks the same across screen densities.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getTextSize());

        // 设置颜色
        if (!TextUtils.isEmpty(this.getTextColor())) {
            // An unparseable color is only logged; the span then keeps its layout color.
            try {
                tv.setTextColor(MiniUtils.parseColor(this.getTextColor()));
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
        }
    }

    protected TextElement() {
        // nothing
    }

    /*
     * (non-Javadoc)
     * @see com.alipay.android.mini.uielement.ClickableElement#getLayoutId()
     */
    @Override
    protected final int getLayoutId() {
        return ResourceLookup.getResourceId("mini_ui_span", "layout");
    }

    /*
     * (non-Javadoc)
     * @see com.alipay.android.mini.uielement.UIElement#getViewId()
     */
    @Override
    public final int getViewId() {
        // Returns 0, so this span reports no registered view id.
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.alipay.android.mini.uielement.UIElement#toJson()
     */
    @Override
    public final JSONObject toJson() {
        // The span contributes no value of its own to the exported JSON.
        return createJson();
    }

    /*
     * (non-Javadoc)
     * @see com.alipay.android.mini.uielement.ClickableElement#reset()
     */
    @Override
    public final void reset() {
        super.reset();
        // nothing
    }

}
