/*
 * Builds a bottom bar with three horizontal slots: a left container, a weighted middle edit area
 * holding a tinted icon and a single-line hint, and a right container. The constructor does all
 * setup in one pass. It sets default side padding, falls back to a white background when no
 * background attribute is given, and adds 6dp elevation before it builds the containers and their
 * children. The left and right containers start GONE and share one transparent divider drawable,
 * so any children they hold are spaced 24dp apart. onMeasure forces a 52dp height unless the
 * parent gives an exact height, and the two public setters only reach the middle area.
 */
package com.dev.component.ui.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.qd.ui.component.widget.textview.QDUITextView;

import app.color.ColorIds;
import app.color.DrawableIds;

public class QDUIBottomEditView extends LinearLayout {
    private LinearLayout leftContainer;//左侧
    private LinearLayout editContainer; //中间
    private LinearLayout rightContainer; //右侧

    /**
     * One instance serves as the divider of both side containers; only its intrinsic width
     * matters, because it is painted transparent.
     */
    private Drawable dividerDrawable;

    private ImageView icon;
    private TextView hintView;

    /**
     * Holds a single attribute, so index 0 of the TypedArray read below is always the background.
     */
    private int[] attrs;

    public QDUIBottomEditView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public QDUIBottomEditView(Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.attrs = new int[]{android.R.attr.background};
        // Defaults apply only when both horizontal paddings are zero; an XML paddingLeft of 8
        // keeps the given padding on both sides.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(dpToPx(16), getPaddingTop(), dpToPx(16), getPaddingBottom());
        }

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, attrs);
        final Drawable backgroundDrawable = typedArray.getDrawable(0);
        // The white fallback is applied only when the XML gave no background, so a background set
        // through attributes by the superclass is kept.
        if (backgroundDrawable == null) {
            setBackgroundColor(ContextCompat.getColor(context, ColorIds.background_bw_white));
        }
        // The TypedArray is recycled only after the drawable has been read from index 0.
        typedArray.recycle();
        ViewCompat.setElevation(this, dpToPx(6));
        setGravity(Gravity.CENTER_VERTICAL);

        leftContainer = new LinearLayout(context);
        editContainer = new LinearLayout(context);
        rightContainer = new LinearLayout(context);

        // Transparent, so this divider adds only a 24dp gap between children under
        // SHOW_DIVIDER_MIDDLE.
        dividerDrawable = new ShapeDrawable();
        ((ShapeDrawable) dividerDrawable).getPaint().setColor(Color.TRANSPARENT);
        ((ShapeDrawable) dividerDrawable).setIntrinsicWidth(dpToPx(24));

        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.rightMargin = dpToPx(16);
        addView(leftContainer, leftParams);
        // While GONE, the container and its 16dp margin take no room, so the middle area spans the
        // padded width.
        leftContainer.setVisibility(View.GONE);
        leftContainer.setDividerDrawable(dividerDrawable);
        //分隔线显示在子view之间
        leftContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        leftContainer.setGravity(Gravity.CENTER_VERTICAL);

        // Zero width with weight 1 lets the middle area take all width left over by the side
        // containers, at a fixed 36dp height.
        addView(editContainer, new LayoutParams(0, dpToPx(36), 1));
        editContainer.setPadding(dpToPx(16), 0, dpToPx(16), 0);

        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.leftMargin = dpToPx(16);
        addView(rightContainer, rightParams);
        rightContainer.setVisibility(View.GONE);
        rightContainer.setDividerDrawable(dividerDrawable);
        //分隔线显示在子view之间
        rightContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        rightContainer.setGravity(Gravity.CENTER_VERTICAL);

        editContainer.setBackground(ContextCompat.getDrawable(context, DrawableIds.bg_ui_bottom_edit));
        editContainer.setGravity(Gravity.CENTER_VERTICAL);

        icon = new ImageView(context);
        hintView = new QDUITextView(context);
        hintView.setMaxLines(1);
        hintView.setEllipsize(TextUtils.TruncateAt.END);

        icon.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.vector_xiepinglun));
        // The same gray tints the icon and colors the hint text.
        int color = ColorIds.surface_gray_300;
        icon.setColorFilter(ContextCompat.getColor(context, color));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        hintView.setTextColor(ContextCompat.getColor(context, color));

        editContainer.addView(icon, new LayoutParams(dpToPx(20), dpToPx(20)));
        LayoutParams hintViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintViewParams.leftMargin = dpToPx(8);
        editContainer.addView(hintView, hintViewParams);

        // Sample text appears only in the layout editor preview; at runtime the hint stays empty
        // until setHintText is called.
        if (isInEditMode()) {
            hintView.setText("默认文案");
        }

    }

    /**
     * Rounds to the nearest pixel: 52dp at density 2.625 gives 136.5 + 0.5 = 137.
     */
    private int dpToPx(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        // A spec of 0 is UNSPECIFIED with size 0. Both it and AT_MOST become exactly 52dp, while
        // an EXACTLY spec from the parent is passed through unchanged.
        if (hMode == MeasureSpec.AT_MOST || heightMeasureSpec == 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dpToPx(52), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only the middle edit area is clickable through this; taps on the padding or side containers
     * do not reach the listener.
     */
    public void setEditOnClickListener(OnClickListener onClickListener) {
        editContainer.setOnClickListener(onClickListener);
    }

    public void setHintText(CharSequence text) {

        hintView.setText(text);
    }

}
