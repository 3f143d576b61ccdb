/*
 * Builds a button as a LinearLayout holding an optional icon and a text label, drawn over a
 * rounded background wrapped in a shadow drawable. Each constructor reads all styling attributes
 * first, which also creates the RoundDrawable and ShadowDrawable background, and then creates the
 * child views from those values, so initAttributes must run before initViews. When elevation is
 * positive, onMeasure enlarges the measured size by the shadow padding. Elevation changes go
 * through updateShadow, which resizes the shadow and resets the view's padding. Pressed and
 * enabled changes adjust alpha through an AlphaViewHelper that is created lazily.
 */
package com.qd.ui.component.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.resources.ColorResources;
import app.resources.DimenRes2;
import app.resources.ResourceHub;
import app.resources.StyleableRes;
import app.resources.ViewIds;

import com.qd.ui.component.helper.AlphaViewHelper;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.util.DrawableUtils;
import com.qd.ui.component.util.ViewUtils;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.qd.ui.component.widget.shadow.ShadowDrawable;

public class QDUIFloatingButton extends LinearLayout {
    private int buttonStyle;
    private Drawable icon;
    private boolean iconNotSupportTint;
    private int iconWidth;
    private int iconHeight;
    private int iconMargin;
    private CharSequence text;
    private int textSize;
    private int textStyle;
    private @ColorInt int textColor;
    private @ColorInt
    int gradientStartColor, gradientEndColor;
    private ColorStateList backgroundColors;
    private ColorStateList borderColors;
    private int borderWidth;
    private int shadowColor;
    /**
     * These defaults are overwritten by initAttributes, which reads both values from attributes
     * with the same fallbacks.
     */
    private int orientation = 0, gradientOrientation = 7;
    /**
     * Stored here instead of on the View, and read by onMeasure to decide whether shadow space is
     * added.
     */
    float elevation;
    float pressedTranslationZ;
    private AppCompatImageView imageView;
    private AppCompatTextView textView;
    ShadowDrawable shadowDrawable;
    private AlphaViewHelper alphaViewHelper;
    private boolean radiusAdjustBounds;
    private int[] gradientColors;
    /**
     * 控制阴影的透明度
     */
    private float shadowColorStartAlpha;
    private float shadowColorEndAlpha;

    public QDUIFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        initAttributes(context, attrs, 0);
        initViews();
    }

    public QDUIFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setGravity(Gravity.CENTER);
        // The value read from attributes goes straight into LinearLayout, where 0 is horizontal,
        // so by default the icon sits to the left of the text.
        setOrientation(orientation);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 设置左侧的icon
        if (icon != null) {
            // The image view exists only when an icon was given in attributes. setIcon on a button
            // without one stores the drawable but shows nothing.
            imageView = new AppCompatImageView(getContext());
            imageView.setId(ViewIds.img);

            if (iconNotSupportTint) {
                imageView.setImageDrawable(icon);
            } else {
                // The icon is tinted with the label's text color, so icon and text share one color
                // unless tinting is turned off by attribute.
                DrawableTintHelper.applyTintedDrawable(getContext(), imageView, icon, textColor);
            }

            // A size of zero or less keeps wrap_content for that dimension.
            if (iconWidth > 0) {
                params.width = iconWidth;
            }

            if (iconHeight > 0) {
                params.height = iconHeight;
            }

            // Centers the icon on the cross axis of the current orientation.
            if (getOrientation() == LinearLayout.HORIZONTAL) {
                params.gravity = Gravity.CENTER_VERTICAL;
            } else {
                params.gravity = Gravity.CENTER_HORIZONTAL;
            }

            addView(imageView, params);
        }

        // 设置文字
        textView = new AppCompatTextView(getContext());
        textView.setId(ViewIds.button_text_id);
        // Style 1 uses the regular typeface and style 3 delegates to ResourceHub.applyTextStyle.
        // Every other value uses the bold typeface. In the typeface branches, a null typeface
        // leaves the TextView's default in place.
        if (textStyle == 1) {
            Typeface regularTypeface = ResourceHub.getRegularTypeface();
            if (regularTypeface != null) {
                textView.setTypeface(regularTypeface);
            }
        }else if (textStyle == 3) {
            ResourceHub.applyTextStyle(textView);
        }else {
            Typeface boldTypeface = ResourceHub.getBoldTypeface();
            if (boldTypeface != null) {
                textView.setTypeface(boldTypeface);
            }
        }
        // Styles 1 and 2 fix the text size in dp, set horizontal padding and set vertical padding
        // to zero. Any other style uses the qd_textSize attribute in pixels, and that attribute's
        // fallback is 14 raw pixels, not 14dp.
        switch (buttonStyle) {
            default:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                break;
            case 1:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                setPadding(getContext().getResources().getDimensionPixelOffset(DimenRes2.length_12), 0, getContext().getResources().getDimensionPixelOffset(DimenRes2.length_12), 0);
                break;
            case 2:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                setPadding(getContext().getResources().getDimensionPixelOffset(DimenRes2.length_16), 0, getContext().getResources().getDimensionPixelOffset(DimenRes2.length_16), 0);
                break;
        }
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(textColor);
        // Empty text is never passed to setText, so the label keeps its default when no text
        // attribute is given.
        if (text != null && !TextUtils.isEmpty(text.toString())) {
            textView.setText(text);
        }

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            params.gravity = Gravity.CENTER_VERTICAL;
        } else {
            params.gravity = Gravity.CENTER_HORIZONTAL;
        }
        // The margin is the gap between icon and text: left margin in a row, top margin in a
        // column. Without an icon no margin is added.
        if (icon != null) {
            if (getOrientation() == LinearLayout.HORIZONTAL) {
                params.leftMargin = iconMargin;
            } else {
                params.topMargin = iconMargin;
            }
        }

        addView(textView, params);
    }

    /**
     * Created on first use, so setEnabled, setPressed and setChangeAlphaWhenDisable all share one
     * helper.
     */
    private AlphaViewHelper getAlphaViewHelper() {
        if (alphaViewHelper == null) {
            alphaViewHelper = new AlphaViewHelper(this);
        }
        return alphaViewHelper;
    }

    @Nullable
    private RoundDrawable getRoundButtonDrawable() {
        if (getBackground() instanceof RoundDrawable) {
            return (RoundDrawable) getBackground();
        }

        return null;
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.QDUIFloatingButton, defStyleAttr, 0);
        backgroundColors = ta.getColorStateList(StyleableRes.QDUIFloatingButton_qd_backgroundColor);
        borderColors = ta.getColorStateList(StyleableRes.QDUIFloatingButton_qd_borderColor);
        textColor = ta.getColor(StyleableRes.QDUIFloatingButton_qd_textColor, ContextCompat.getColor(context, ColorResources.primary_red_500));
        shadowColor = ta.getColor(StyleableRes.QDUIFloatingButton_qd_shadowColor, Color.TRANSPARENT);
        borderWidth = ta.getDimensionPixelSize(StyleableRes.QDUIFloatingButton_qd_borderWidth, 0);

        // -1 marks a missing drawable attribute, and in that case no icon is loaded.
        int iconResId = ta.getResourceId(StyleableRes.QDUIFloatingButton_qd_drawable, -1);
        if (iconResId != -1) {
            icon = AppCompatResources.getDrawable(getContext(), iconResId);
        }
        iconNotSupportTint = ta.getBoolean(StyleableRes.QDUIFloatingButton_qd_drawable_not_support_tint, false);
        iconWidth = ta.getDimensionPixelSize(StyleableRes.QDUIFloatingButton_qd_drawable_width, 0);
        iconHeight = ta.getDimensionPixelSize(StyleableRes.QDUIFloatingButton_qd_drawable_height, 0);
        iconMargin = ta.getDimensionPixelSize(StyleableRes.QDUIFloatingButton_qd_drawable_margin, 0);
        text = ta.getText(StyleableRes.QDUIFloatingButton_qd_text);
        textSize = ta.getDimensionPixelSize(StyleableRes.QDUIFloatingButton_qd_textSize, 14);
        textStyle = ta.getInteger(StyleableRes.QDUIFloatingButton_qd_textStyle, Typeface.BOLD);
        gradientStartColor = ta.getColor(StyleableRes.QDUIFloatingButton_qd_gradientStartColor, Color.TRANSPARENT);
        gradientEndColor = ta.getColor(StyleableRes.QDUIFloatingButton_qd_gradientEndColor, Color.TRANSPARENT);
        gradientOrientation = ta.getInt(StyleableRes.QDUIFloatingButton_qd_gradientOrientation, 7);
        orientation = ta.getInt(StyleableRes.QDUIFloatingButton_qd_gravityOrientation, 0);
        elevation = ta.getDimension(StyleableRes.QDUIFloatingButton_qd_elevtion, 0);
        radiusAdjustBounds = ta.getBoolean(StyleableRes.QDUIFloatingButton_qd_isRadiusAdjustBounds, false);
        shadowColorStartAlpha = ta.getFloat(StyleableRes.QDUIFloatingButton_qd_shadowColorStartAlpha, 0F);
        shadowColorEndAlpha = ta.getFloat(StyleableRes.QDUIFloatingButton_qd_shadowColorEndAlpha, 0F);
        // A single radius applies to all corners. The per-corner radii below take priority when
        // any of them is positive.
        int radius = ta.getDimensionPixelSize(StyleableRes.QDUIFloatingButton_qd_radius, 0);

        int leftTopRadius = ta.getDimensionPixelSize(StyleableRes.QDUIFloatingButton_qd_radiusTopLeft, 0);
        int rightTopRadius = ta.getDimensionPixelSize(StyleableRes.QDUIFloatingButton_qd_radiusTopRight, 0);
        int rightBottomRadius = ta.getDimensionPixelSize(StyleableRes.QDUIFloatingButton_qd_radiusBottomLeft, 0);
        int leftBottomRadius = ta.getDimensionPixelSize(StyleableRes.QDUIFloatingButton_qd_radiusBottomRight, 0);

        buttonStyle = ta.getInteger(StyleableRes.QDUIFloatingButton_qd_buttonStyle, 0);
        ta.recycle();

        RoundDrawable roundDrawable = new RoundDrawable();
        DrawableUtils.applyGradient(roundDrawable, gradientStartColor, gradientEndColor, backgroundColors, gradientOrientation);
        roundDrawable.setBorder(borderWidth, borderColors);

        if (leftTopRadius > 0 || rightTopRadius > 0 || rightBottomRadius > 0 || leftBottomRadius > 0) {
            // GradientDrawable expects the pairs in the order top-left, top-right, bottom-right,
            // bottom-left. Because the local names are swapped against the attributes they read,
            // qd_radiusBottomRight lands in the bottom-right pair and qd_radiusBottomLeft in the
            // bottom-left pair.
            roundDrawable.setCornerRadii(new float[]{leftTopRadius, leftTopRadius,
                    rightTopRadius, rightTopRadius, leftBottomRadius, leftBottomRadius, rightBottomRadius, rightBottomRadius});
            // An explicit corner radius always turns off automatic half-height rounding, even when
            // qd_isRadiusAdjustBounds is true.
            radiusAdjustBounds = false;
        } else {
            roundDrawable.setCornerRadius(radius);
            if (radius > 0) {
                radiusAdjustBounds = false;
            }
        }

        roundDrawable.setAutoRadius(radiusAdjustBounds);

        // The view is not laid out yet, so width and height are 0 here and the automatic radius
        // starts at 0. onMeasure replaces it once sizes are known.
        float cornerRadius = radiusAdjustBounds ? Math.min(getWidth(), getHeight()) >> 1 : radius;

        float shadowRadius = elevation;

        // pressedTranslationZ is still 0 during construction, so the initial vertical shadow
        // offset equals the elevation.
        float offsetY = elevation + pressedTranslationZ;
        int shadowColorInt = shadowColor;
        // Transparent counts as unset. The shadow color falls back to the gradient start color,
        // then the default background color, then surface_gray_900.
        if (shadowColorInt == Color.TRANSPARENT) {
            shadowColorInt = gradientStartColor;
            if (shadowColorInt == Color.TRANSPARENT) {
                if (backgroundColors != null) {
                    shadowColorInt = backgroundColors.getDefaultColor();
                }else {
                    shadowColorInt = ResourceHub.getColorValue(ColorResources.surface_gray_900);
                }
            }
        }
        float shadowStartAlpha = shadowColorStartAlpha;
        float shadowEndAlpha = shadowColorEndAlpha;
        shadowDrawable = new ShadowDrawable(getContext(), roundDrawable, cornerRadius, shadowRadius,
                offsetY, shadowColorInt, shadowStartAlpha, shadowEndAlpha);
        shadowDrawable.setAddPaddingForCorners(false);
        // The shadow drawable becomes the background, wrapping the RoundDrawable that
        // getRoundDrawable later returns.
        ViewUtils.setBackgroundKeepPadding(this, shadowDrawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Logs on every measure pass.
        Log.d(QDUIFloatingButton.class.getSimpleName(), "sizeWidth:" + sizeWidth + "---sizeHeight:" + sizeHeight);
        float weight = 0;
        float layoutParamWidth = 0;
        float layoutParamHeight = 0;

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Weight and explicit sizes are known only when the parent is a LinearLayout; otherwise
        // they stay 0 and the final branch below applies.
        if (layoutParams instanceof LayoutParams) {
            LayoutParams params = (LayoutParams) layoutParams;
            weight = params.weight;
            layoutParamWidth = params.width;
            layoutParamHeight = params.height;
        }
        if (radiusAdjustBounds) {
            // Automatic rounding uses half the smaller offered size. For example, a 200×80 spec
            // gives a corner radius of 40.
            shadowDrawable.setCornerRadius(Math.min(sizeWidth, sizeHeight) >> 1);
        }

        if (elevation > 0f) {
            // A weighted zero-width child lets the parent share out the width, so only height
            // grows. A weighted zero-height child grows only in width. Otherwise both grow by
            // twice the shadow padding, so a width of 100 with horizontal padding 6 becomes 112.
            if (weight > 0 && layoutParamWidth == 0) { // 根据weight均分
                sizeHeight += shadowDrawable.getVerticalPadding() * 2;
            } else if (weight > 0 && layoutParamHeight == 0) {
                sizeWidth += shadowDrawable.getHorizontalPadding() * 2;
            } else {
                sizeWidth += shadowDrawable.getHorizontalPadding() * 2;
                sizeHeight += shadowDrawable.getVerticalPadding() * 2;
            }

            // Both modes become EXACTLY, so with elevation the button takes the whole offered size
            // plus shadow instead of wrapping its content.
            widthMode = MeasureSpec.EXACTLY;
            heightMode = MeasureSpec.EXACTLY;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(sizeWidth, widthMode), MeasureSpec.makeMeasureSpec(sizeHeight, heightMode));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getAlphaViewHelper().onEnabledChanged(this, enabled);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        getAlphaViewHelper().onPressedChanged(this, pressed);
    }

    /**
     * 在 disabled 时自动改变 alpha
     */
    public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
        getAlphaViewHelper().setChangeAlphaWhenDisable(changeAlphaWhenDisable);
    }

    /**
     * 支持直接修改 elevation，内部会更新 ShadowDrawable 的阴影大小和 padding
     */
    @Override
    public final void setElevation(float elevation) {
        if (this.elevation != elevation) {
            this.elevation = elevation;
            updateShadow(elevation, pressedTranslationZ);
        }
    }

    final void setPressedTranslationZ(float translationZ) {
        if (pressedTranslationZ != translationZ) {
            pressedTranslationZ = translationZ;
            updateShadow(elevation, pressedTranslationZ);
        }
    }

    /**
     * Both callers pass the current fields, and the body reads this.pressedTranslationZ. Before
     * the shadow drawable exists the call does nothing.
     */
    void updateShadow(float elevation, float pressedTranslationZ) {
        if (shadowDrawable != null) {
            shadowDrawable.setShadowSize(elevation, elevation + this.pressedTranslationZ);
            updatePadding();
        }
    }

    /**
     * Replaces all four padding values with the shadow's padding, which drops any horizontal
     * padding set by buttonStyle.
     */
    final void updatePadding() {
        Rect shadowPadding = new Rect();
        shadowDrawable.getPadding(shadowPadding);

        Rect padding = new Rect();
        padding.set(
                shadowPadding.left,
                shadowPadding.top,
                shadowPadding.right,
                shadowPadding.bottom
        );

        setPadding(padding.left, padding.top, padding.right, padding.bottom);
    }

    /**
     * A null icon is ignored. The new drawable is shown untinted, unlike the attribute icon.
     */
    public void setIcon(Drawable icon) {
        if (icon != null) {
            this.icon = icon;
            if (imageView != null) {
                imageView.setImageDrawable(icon);
            }
        }
    }

    public void setText(String text) {
        // textView is created in every constructor, so this check only matters if a call arrives
        // before construction finishes.
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setTextClolor(int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * 获取 QDUIFloatingButton 所使用的 RoundDrawable。
     *
     * @return 当 QDUIFloatingButton 背景是 RoundDrawable 时，返回它；
     * 若是一个 ShadowDrawable，则返回它所包裹的 RoundDrawable。
     * 取不到时，返回 null。
     */
    @Nullable
    public RoundDrawable getRoundDrawable() {
        // After construction the background is the ShadowDrawable, so the second branch normally
        // returns its wrapped RoundDrawable. The method returns null only if the background was
        // replaced with something else.
        if (getBackground() instanceof RoundDrawable) {
            return (RoundDrawable) getBackground();
        } else if (getBackground() instanceof ShadowDrawable) {
            ShadowDrawable shadowDrawable = (ShadowDrawable) getBackground();
            if (shadowDrawable != null && shadowDrawable.getRoundDrawable() != null) {
                return shadowDrawable.getRoundDrawable();
            }
        }

        return null;
    }

    /**
     * 获取 icon
     */
    @Nullable
    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    @Override
    public float getElevation() {
        return elevation;
    }

    /**
     * Does nothing when getRoundDrawable returns null. mutate keeps the color change from reaching
     * other drawables that share the same state.
     */
    public void setBackgroundGradientColor(@ColorInt int... color) {
        GradientDrawable gradientDrawable = getRoundDrawable();
        if (gradientDrawable != null) {
            RoundDrawable drawable = ((RoundDrawable) gradientDrawable.mutate());
            drawable.setColors(color);
        }
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        GradientDrawable gradientDrawable = getRoundDrawable();
        if (gradientDrawable != null) {
            RoundDrawable drawable = (RoundDrawable) gradientDrawable.mutate();
            if (gradientColors == null) {
                gradientColors = new int[2];
            }
            gradientColors[1] = gradientColors[0] = color;
            drawable.setColors(gradientColors);
        }
    }
}
