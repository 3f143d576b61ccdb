/*
 * A bottom bar with three slots laid out side by side: a left icon row, a center pill that shows a
 * pen icon and a one-line hint, and a right icon row. The constructor builds all of it. The side
 * rows start hidden and become visible once addIcon puts an icon in them; clearIcons empties and
 * hides them again. Clicks on the center pill go to whatever listener setEditOnClickListener
 * installs. onMeasure turns a wrap_content or zero height spec into a fixed 52dp.
 */
package com.qd.ui.component.widget;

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

import com.qd.ui.component.R;
import com.qd.ui.component.widget.textview.QDUITextView;

public class QDUIBottomEditView extends LinearLayout {
    
    /**
     * Looked up against the XML attributes only to learn whether the caller set a background;
     * index 0 of the resulting TypedArray refers to this one entry.
     */
    private int[] backgroundAttrs = {android.R.attr.background};
    
    private LinearLayout leftContainer;
    private LinearLayout centerContainer;
    private LinearLayout rightContainer;
    
    private TextView hintText;
    private ImageView icon;
    
    private Drawable dividerDrawable;
    
    public QDUIBottomEditView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Converts dp to pixels, rounding to nearest: at density 1.5, 25dp gives 37.5 + 0.5 = 38.0, so
     * 38px.
     */
    private int dp(float dpValue) {
        return (int) (dpValue * getResources().getDisplayMetrics().density + 0.5f);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // AT_MOST (wrap_content) and a spec equal to 0 (UNSPECIFIED with size 0) both become
        // exactly 52dp; EXACTLY specs and UNSPECIFIED specs with a nonzero size pass through
        // unchanged.
        if (mode == MeasureSpec.AT_MOST || heightMeasureSpec == 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(52), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    public QDUIBottomEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 16dp default applies only when both horizontal paddings are zero; if a layout sets
        // just one side, both sides keep their values.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(dp(16), getPaddingTop(), dp(16), getPaddingBottom());
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, backgroundAttrs);
        Drawable background = typedArray.getDrawable(0);
        // The white fallback is used only when no background came from XML, so a background
        // supplied there is never overwritten.
        if (background == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.background_bw_white));
        }
        typedArray.recycle();
        
        ViewCompat.setElevation(this, dp(6));
        
        setGravity(Gravity.CENTER_VERTICAL);
        
        leftContainer = new LinearLayout(context);
        centerContainer = new LinearLayout(context);
        rightContainer = new LinearLayout(context);
        
        // A transparent shape that works only as a spacer: with SHOW_DIVIDER_MIDDLE it puts a 24dp
        // gap between neighbouring icons. Both side rows share this drawable.
        dividerDrawable = new ShapeDrawable();
        ((ShapeDrawable) dividerDrawable).getPaint().setColor(Color.TRANSPARENT);
        ((ShapeDrawable) dividerDrawable).setIntrinsicWidth(dp(24));
        
        LayoutParams leftLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The margin counts only while the row is visible; while it is GONE the center pill
        // reaches the padding edge.
        leftLayoutParams.rightMargin = dp(16);
        addView(leftContainer, leftLayoutParams);
        leftContainer.setVisibility(GONE);
        leftContainer.setDividerDrawable(dividerDrawable);
        leftContainer.setShowDividers(SHOW_DIVIDER_MIDDLE);
        leftContainer.setGravity(Gravity.CENTER_VERTICAL);
        
        // Width 0 with weight 1 lets the center pill take all the width the side rows leave over,
        // at a fixed 36dp height.
        LayoutParams centerLayoutParams = new LayoutParams(0, dp(36),1f);
        addView(centerContainer, centerLayoutParams);
        centerContainer.setPadding(dp(16), 0, dp(16), 0);
        
        LayoutParams rightLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightLayoutParams.leftMargin = dp(16);
        addView(rightContainer, rightLayoutParams);
        rightContainer.setVisibility(GONE);
        rightContainer.setDividerDrawable(dividerDrawable);
        rightContainer.setShowDividers(SHOW_DIVIDER_MIDDLE);
        rightContainer.setGravity(Gravity.CENTER_VERTICAL);
        
        centerContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_ui_bottom_edit));
        centerContainer.setGravity(Gravity.CENTER_VERTICAL);
        
        icon = new ImageView(context);
        hintText = new QDUITextView(context);
        hintText.setMaxLines(1);
        hintText.setEllipsize(TextUtils.TruncateAt.END);
        
        icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.vector_xiepinglun));
        // The icon tint and the hint text use the same gray resource.
        int tintColor = R.color.surface_gray_300;
        icon.setColorFilter(ContextCompat.getColor(context, tintColor));
        
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        hintText.setTextColor(ContextCompat.getColor(context, tintColor));
        centerContainer.addView(icon, new LayoutParams(dp(20), dp(20)));
        
        // -2 is WRAP_CONTENT for both dimensions.
        LayoutParams textLayoutParams = new LayoutParams(-2, -2);
        textLayoutParams.leftMargin = dp(8);
        centerContainer.addView(hintText, textLayoutParams);
        
        // The placeholder text appears only in the layout editor preview, never at runtime.
        if (isInEditMode()) {
            hintText.setText("默认文案");
        }
    }
    
    /**
     * The listener is set on the whole pill, so taps on the icon, the hint or the padding all
     * reach it.
     */
    public void setEditOnClickListener(View.OnClickListener listener){
        centerContainer.setOnClickListener(listener);
    }
    
    public void setHintText(CharSequence charSequence){
        hintText.setText(charSequence);
    }

    /**
     * Appends an icon to the left slot and shows the slot. The icon is returned so the caller can
     * tint it; a null listener leaves it unclickable.
     */
    public ImageView addLeftIcon(Drawable drawable, @Nullable View.OnClickListener listener) {
        return addIcon(leftContainer, drawable, listener);
    }

    /**
     * Appends an icon to the right slot and shows the slot.
     */
    public ImageView addRightIcon(Drawable drawable, @Nullable View.OnClickListener listener) {
        return addIcon(rightContainer, drawable, listener);
    }

    /**
     * Removes the left icons and hides the slot again.
     */
    public void clearLeftIcons() {
        clearIcons(leftContainer);
    }

    public void clearRightIcons() {
        clearIcons(rightContainer);
    }

    /**
     * Each call appends a new 24dp icon after any existing ones, so repeated calls stack icons
     * with the 24dp spacer between them.
     */
    private ImageView addIcon(LinearLayout container, Drawable drawable, @Nullable View.OnClickListener listener) {
        ImageView iconView = new ImageView(getContext());
        iconView.setImageDrawable(drawable);
        if (listener != null) {
            iconView.setOnClickListener(listener);
        }
        container.addView(iconView, new LayoutParams(dp(24), dp(24)));
        container.setVisibility(VISIBLE);
        return iconView;
    }

    private void clearIcons(LinearLayout container) {
        // Hiding after removal also drops the row's margin, which restores the layout to its state
        // before any icon was added.
        container.removeAllViews();
        container.setVisibility(GONE);
    }
}
