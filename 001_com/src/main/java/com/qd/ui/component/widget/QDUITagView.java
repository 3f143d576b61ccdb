/*
 * Builds a rounded tag: a horizontal, centered label with an optional icon to its left, over a
 * RoundDrawable background that can be a solid color, a gradient and a border. Each constructor
 * reads the XML attributes first and then creates the child views, because the view setup uses the
 * style, colour, size and drawable values that loading stores in fields. Tag style 1 and 2 fix the
 * text size, padding, icon size and overall height, and onMeasure sizes the view from the measured
 * text. Any other style uses the attribute text size and the parent's measure specs. Public
 * setters change the label, or mutate and recolour the background after construction.
 */
package com.qd.ui.component.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.util.DrawableUtils;
import com.qd.ui.component.util.ViewUtils;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;

import app.resources.ColorResources;
import app.resources.DimenRes;
import app.resources.ResourceHub;
import app.resources.StyleRes;
import app.resources.StyleableRes;
import app.resources.ViewIds;

public class QDUITagView extends RelativeLayout {

    private AppCompatImageView imageView;

    /**
     * Icon read from qd_drawable; the child image view is created only when this is non-null.
     */
    private Drawable drawable;

    private CharSequence text;
    private AppCompatTextView textView;
    @ColorInt
    private int textColor;
    private int textSize;
    private int textStyle;

    /**
     * When true, the icon is shown as-is; otherwise it is tinted with the text colour.
     */
    private boolean drawableNotSupportTint;

    @ColorInt
    private int gradientStartColor;
    @ColorInt
    private int gradientEndColor;
    private int gradientOrientation = 7;
    /**
     * Reused two-slot buffer for setBackgroundColor, created on its first call.
     */
    private int[] gradientColors;

    /**
     * 0 by default; 1 and 2 select the fixed medium and small layouts in initViews and onMeasure.
     */
    private int tagStyle;

    public QDUITagView(Context context) {
        super(context);
        loadAttributes(context, null, 0);
        initViews();
    }

    public QDUITagView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        loadAttributes(context, attrs, 0);
        initViews();
    }

    public QDUITagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs, defStyleAttr);
        initViews();
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        int[] attrIds = StyleableRes.QDUITagView;
        TypedArray ta = context.obtainStyledAttributes(attrs, attrIds, defStyleAttr, 0);

        ColorStateList backgroundColor = ta.getColorStateList(StyleableRes.QDUITagView_qd_backgroundColor);
        ColorStateList borderColor = ta.getColorStateList(StyleableRes.QDUITagView_qd_borderColor);
        int borderWidth = ta.getDimensionPixelSize(StyleableRes.QDUITagView_qd_borderWidth, 0);
        int drawableId = ta.getResourceId(StyleableRes.QDUITagView_qd_drawable, -1);
        if (drawableId != -1) {
            drawable = AppCompatResources.getDrawable(getContext(), drawableId);
        }
        // Tag_Tag1 is used when no appearance is given. Its colour, size and style become the
        // fallbacks that the direct qd_textColor, qd_textSize and qd_textStyle attributes override
        // below.
        int textAppearance = ta.getResourceId(StyleableRes.QDUITagView_qd_textAppearance, StyleRes.Tag_Tag1);
        TypedArray appearance = context.obtainStyledAttributes(textAppearance, StyleableRes.QD_TextAppearance);
        try {
            textColor = appearance.getColor(StyleableRes.QD_TextAppearance_android_textColor, ResourceHub.getColorValue(ColorResources.surface_gray_500));
            // The fallback here is 36 raw pixels, not sp, since getDimensionPixelSize returns
            // pixels.
            textSize = appearance.getDimensionPixelSize(StyleableRes.QD_TextAppearance_android_textSize, 36);
            textStyle = appearance.getInteger(StyleableRes.QD_TextAppearance_qd_textStyle, Typeface.BOLD);
        } finally {
            appearance.recycle();
        }
        drawableNotSupportTint = ta.getBoolean(StyleableRes.QDUITagView_qd_drawable_not_support_tint, false);
        text = ta.getText(StyleableRes.QDUITagView_qd_text);
        textColor = ta.getColor(StyleableRes.QDUITagView_qd_textColor, textColor);
        textSize = ta.getDimensionPixelSize(StyleableRes.QDUITagView_qd_textSize, textSize);
        textStyle = ta.getInteger(StyleableRes.QDUITagView_qd_textStyle, textStyle);

        gradientStartColor = ta.getColor(StyleableRes.QDUITagView_qd_gradientStartColor, Color.TRANSPARENT);
        gradientEndColor = ta.getColor(StyleableRes.QDUITagView_qd_gradientEndColor, Color.TRANSPARENT);
        gradientOrientation = ta.getInt(StyleableRes.QDUITagView_qd_gradientOrientation, 7);

        boolean isRadiusAdjustBounds = ta.getBoolean(StyleableRes.QDUITagView_qd_isRadiusAdjustBounds, false);
        int radius = ta.getDimensionPixelSize(StyleableRes.QDUITagView_qd_radius, 0);
        int radiusTopLeft = ta.getDimensionPixelSize(StyleableRes.QDUITagView_qd_radiusTopLeft, 0);
        int radiusTopRight = ta.getDimensionPixelSize(StyleableRes.QDUITagView_qd_radiusTopRight, 0);
        int radiusBottomLeft = ta.getDimensionPixelSize(StyleableRes.QDUITagView_qd_radiusBottomLeft, 0);
        int radiusBottomRight = ta.getDimensionPixelSize(StyleableRes.QDUITagView_qd_radiusBottomRight, 0);

        tagStyle = ta.getInteger(StyleableRes.QDUITagView_qd_style, 0);
        ta.recycle();

        // This local RoundDrawable becomes the background; it is separate from the icon field of
        // the same name.
        RoundDrawable drawable = new RoundDrawable();
        DrawableUtils.applyGradient(drawable, gradientStartColor, gradientEndColor,
                backgroundColor, gradientOrientation);
        drawable.setBorder(borderWidth, borderColor);
        // adjusting the radius to the bounds only applies when no radius is set
        float[] radii;
        // Any positive per-corner radius takes precedence over qd_radius. Each corner gets an x,y
        // pair in the order top-left, top-right, bottom-right, bottom-left. For example, only
        // radiusTopLeft = 8 gives {8,8,0,0,0,0,0,0}.
        if (radiusTopLeft > 0 || radiusTopRight > 0 || radiusBottomLeft > 0 || radiusBottomRight > 0) {
            radii = new float[8];
            radii[0] = radii[1] = radiusTopLeft;
            radii[2] = radii[3] = radiusTopRight;
            radii[4] = radii[5] = radiusBottomRight;
            radii[6] = radii[7] = radiusBottomLeft;
            drawable.setCornerRadii(radii);
            isRadiusAdjustBounds = false;
        } else {
            // Without per-corner radii, a positive qd_radius also turns auto-radius off, so
            // qd_isRadiusAdjustBounds only has an effect when every radius is zero.
            drawable.setCornerRadius(radius);
            if (radius > 0) {
                isRadiusAdjustBounds = false;
            }
        }
        drawable.setAutoRadius(isRadiusAdjustBounds);
        // The helper's name says existing padding is kept, so padding set in XML is not lost when
        // this background is applied.
        ViewUtils.setBackgroundKeepPadding(this, drawable);
    }


    private void initViews() {
        setGravity(Gravity.CENTER);
        textView = new AppCompatTextView(getContext());
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setId(ViewIds.button_text_id);
        // Typeface.BOLD_ITALIC selects a bundled asset font. Loading it is skipped in the layout
        // editor, where assets may not be readable.
        if (textStyle == Typeface.BOLD_ITALIC) {
            if (!isInEditMode()) {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/IxlefenFont_Regular.ttf");
                textView.setTypeface(typeface);
            }
        } else if (textStyle == Typeface.BOLD) {
            Typeface typeface = ResourceHub.getBoldTypeface();
            // A null typeface from ResourceHub leaves the text view's default font in place.
            if (typeface != null) {
                textView.setTypeface(typeface);
            }
        } else {
            Typeface typeface = ResourceHub.getRegularTypeface();
            if (typeface != null) {
                textView.setTypeface(typeface);
            }
        }
        LayoutParams textViewLP;
        // textViewLP holds the icon's layout params despite its name: 14-unit square for style 1,
        // 12-unit square for style 2, wrap_content otherwise.
        if (tagStyle == 1) {
            // size=1 medium
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            setPadding(getContext().getResources().getDimensionPixelOffset(DimenRes.length_6), 0, getContext().getResources().getDimensionPixelOffset(DimenRes.length_6), 0);
            textViewLP = new RelativeLayout.LayoutParams(getContext().getResources().getDimensionPixelOffset(DimenRes.length_14), getContext().getResources().getDimensionPixelOffset(DimenRes.length_14));
        } else if (tagStyle == 2){
            // size=2 small
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            setPadding(getContext().getResources().getDimensionPixelOffset(DimenRes.length_4), 0, getContext().getResources().getDimensionPixelOffset(DimenRes.length_4), 0);
            textViewLP = new RelativeLayout.LayoutParams(getContext().getResources().getDimensionPixelOffset(DimenRes.length_12), getContext().getResources().getDimensionPixelOffset(DimenRes.length_12));
        } else {
            // The default style uses the resolved pixel size, which is why the unit is
            // COMPLEX_UNIT_PX.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textViewLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(textColor);
        textView.setIncludeFontPadding(false);
        // Null or empty text leaves the text view blank, and getText still returns the view's
        // (empty) text.
        if (text != null && !TextUtils.isEmpty(text.toString())) {
            textView.setText(text);
        }
        // The text fills the parent's height and is vertically centred, so with gravity CENTER a
        // single line sits in the middle of the tag.
        LayoutParams textViewLPs = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        textViewLPs.addRule(CENTER_VERTICAL);
        addView(textView, textViewLPs);

        if (drawable != null) {
            imageView = new AppCompatImageView(getContext());
            imageView.setId(ViewIds.img);
            if (drawableNotSupportTint) {
                imageView.setImageDrawable(drawable);
            } else {
                DrawableTintHelper.applyTintedDrawable(getContext(), imageView, drawable, textColor);
            }
            // The icon is laid out relative to the text's id, so the text view must be added first
            // with ViewIds.button_text_id set. The 2-unit right margin separates icon and text.
            textViewLP.addRule(RelativeLayout.LEFT_OF, ViewIds.button_text_id);
            textViewLP.addRule(CENTER_VERTICAL);
            textViewLP.setMargins(0, 0, getContext().getResources().getDimensionPixelOffset(DimenRes.length_2), 0);
            addView(imageView, textViewLP);
        }
    }

    /**
     * Overrides the size set in initViews, including the fixed sp sizes of styles 1 and 2.
     */
    public void setTagTextSize(int unit, float value) {
        if (textView != null) {
            textView.setTextSize(unit, value);
        }
    }

    /**
     * Returns null when the background has been replaced by something other than a RoundDrawable,
     * which makes the colour setters do nothing.
     */
    @Nullable
    public RoundDrawable getRoundButtonDrawable() {
        Drawable drawable = getBackground();
        if (drawable instanceof RoundDrawable) {
            return (RoundDrawable) drawable;
        }
        return null;
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * For styles 1 and 2 the tag ignores the incoming specs. Width is the measured text width,
     * plus an icon allowance when an icon exists, plus both paddings; height is a fixed dimension,
     * and both are forced EXACTLY. For example, style 2 with an icon, 30 px of text, 14 px for
     * length_14 and 4 px padding each side gives 30 + 14 + 8 = 52 px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        if (tagStyle == 1) {
            textView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            width = textView.getMeasuredWidth() + (imageView != null ? getContext().getResources().getDimensionPixelOffset(DimenRes.length_16) : 0) + getPaddingLeft() + getPaddingRight();
            height = getContext().getResources().getDimensionPixelOffset(DimenRes.length_20);
            widthMode = MeasureSpec.EXACTLY;
            heightMode = MeasureSpec.EXACTLY;
        } else if (tagStyle == 2) {
            textView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            width = textView.getMeasuredWidth() + (imageView != null ? getContext().getResources().getDimensionPixelOffset(DimenRes.length_14) : 0) + getPaddingLeft() + getPaddingRight();
            height = getContext().getResources().getDimensionPixelOffset(DimenRes.length_16);
            widthMode = MeasureSpec.EXACTLY;
            heightMode = MeasureSpec.EXACTLY;
        } else {
            // Other styles rebuild the incoming spec unchanged, so RelativeLayout measures
            // normally.
            width = widthSize;
            height = heightSize;
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, widthMode),
                MeasureSpec.makeMeasureSpec(height, heightMode));
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // 只更新 BackgroundColor
        RoundDrawable drawable = getRoundButtonDrawable();
        if (drawable != null) {
            // mutate() gives this view its own drawable state, so recolouring does not spill into
            // other drawables sharing the same constant state.
            drawable = (RoundDrawable) drawable.mutate();
            if (gradientColors == null) {
                gradientColors = new int[2];
            }
            // Both gradient stops get the same colour, so the gradient renders as a solid fill.
            gradientColors[0] = gradientColors[1] = color;
            drawable.setColors(gradientColors);
        }
    }

    public void setBackgroundGradientColor(@ColorInt int ... gradientColors) {
        // 更新 BackgroundGradientColor
        RoundDrawable drawable = getRoundButtonDrawable();
        if (drawable != null) {
            drawable = (RoundDrawable) drawable.mutate();
            // The varargs array is passed straight to the drawable, so the caller's colour count
            // and order define the gradient.
            drawable.setColors(gradientColors);
        }
    }

    public void setText(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public CharSequence getText() {
        // Falls back to the attribute text only when the text view has not been created.
        return textView != null ? textView.getText() : text;
    }

    public void setTextColor(@ColorInt int textColor) {
        if (textView != null) {
            textView.setTextColor(textColor);
        }
    }

    public void setTextStyle(int tf) {
        if (textView != null) {
            // Replaces whatever typeface initViews chose, including the asset or ResourceHub
            // fonts, with the platform default in the given style.
            textView.setTypeface(Typeface.defaultFromStyle(tf));
        }
    }

}
