/*
 * Shows an icon beside text collapsed to a single line, with an arrow that expands it to every
 * line when the text is too wide. initViews inflates the layout, fixes the text height to one line
 * and attaches expandClickListener to the arrow view. Each onMeasure runs updateLeadIcon, which
 * estimates overflow and lineCount from character widths and picks the arrow image. A tap then
 * animates the text height between one line and lineCount lines and rotates the arrow.
 * expandState, expandHeight, lineCount and isOverflow are the state these steps share.
 */
package com.jaltelio.QDReader.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;

public class TrumpetView extends LinearLayout {
    TextView textView;
    ImageView iconView;
    ImageView leadIcon;
    LinearLayout leadView;
    RelativeLayout layoutContainer;
    View rootView;

    String text;
    /**
     * Recomputed on every measure by updateLeadIcon and checked by the click listener; it stays
     * false until the first measure.
     */
    boolean isOverflow;
    /**
     * 展开后需要上涨的高度
     */
    int expandHeight;
    /**
     * 总行数
     */
    int lineCount;

    /**
     * 0 收起 1 展开
     */
    int expandState = 0;
    /**
     * Assigned before initViews in both constructors because inflation reads it.
     */
    Context context;

    View.OnClickListener expandClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Taps on text that fits on one line change nothing but are still tracked below.
            if (isOverflow) {
                leadIcon.clearAnimation();
                // The current height is the start point, so a tap during a running animation
                // continues from where the text is.
                final int textHeight = textView.getHeight();
                if (expandState == 1) {
                    // Collapse delta back to one line; with line height 40 and current height 120,
                    // expandHeight is -80.
                    expandHeight = textView.getLineHeight() - textHeight;
                    RotateAnimation animation1 = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation1.setDuration(100);
                    animation1.setFillAfter(true);
                    leadIcon.startAnimation(animation1);
                    expandState = 0;

                } else if (expandState == 0) {
                    // Expand delta; with lineCount 3, line height 40 and current height 40,
                    // expandHeight is 80.
                    expandHeight = textView.getLineHeight() * (lineCount) - textHeight;
                    RotateAnimation animation1 = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation1.setDuration(100);
                    animation1.setFillAfter(true);
                    leadIcon.startAnimation(animation1);
                    expandState = 1;
                }
                // Each frame sets the height to start plus a fraction of the delta, reaching
                // textHeight + expandHeight at interpolatedTime 1; setHeight keeps that height
                // after the animation ends.
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        textView.setHeight((int) (textHeight + expandHeight * interpolatedTime));
                    }
                };
                animation.setDuration(100);
                TrumpetView.this.textView.startAnimation(animation);
            }

            AppClickTracker.trackView(v);
        }
    };

    public TrumpetView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public TrumpetView(Context context, AttributeSet attributes) {
        super(context, attributes);
        this.context = context;
        initViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Must follow super.onMeasure because checkOverflow reads the measured widths of the root,
        // icon and arrow.
        updateLeadIcon();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setText(String text) {
        this.text = text;
        textView.setText(text);
    }

    public void setTextOnClickListener(View.OnClickListener listener) {
        layoutContainer.setOnClickListener(listener);
    }

    public void setTextSize(float ts) {
        textView.setTextSize(ts);
    }

    private Bitmap loadBitmap(int id) {
        // Decodes a new Bitmap from the resource on every call.
        return BitmapFactory.decodeResource(getResources(), id);
    }

    private void initViews() {
        this.setOrientation(LinearLayout.VERTICAL);
        // With a null parent, the layout root's own layout params are not applied; addView at the
        // end gives it this LinearLayout's defaults.
        rootView = LayoutInflater.from(context).inflate(R.layout.ad_trumpettextview_layout, null);

        layoutContainer = rootView.findViewById(R.id.trumpet_layout);

        iconView = rootView.findViewById(R.id.trumpet_icon);

        leadIcon = rootView.findViewById(R.id.trumpet_lead);

        leadView = rootView.findViewById(R.id.trumpet_lead_view);

        textView = rootView.findViewById(R.id.trumpet_textview);

        // Set before the height below so getLineHeight, used for every height here, already
        // includes the added spacing.
        textView.setLineSpacing(DensityUtil.dpToPx(2.0f), 1);

        textView.setHeight(textView.getLineHeight());

        iconView.setImageBitmap(loadBitmap(R.drawable.afl));
        iconView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, textView.getLineHeight()));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The arrow sits at the right and follows the bottom edge of the text as it grows or
        // shrinks.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.trumpet_textview);
        leadView.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, textView.getLineHeight());
        leadIcon.setLayoutParams(ip);

        leadView.setOnClickListener(expandClickListener);

        // text is still null here because initViews runs inside the constructor, before setText
        // can be called.
        textView.setText(text);
        this.addView(rootView);
    }

    private boolean checkOverflow(String text) {

        boolean overflow = false;

        // Room left for text on one line after the icon and arrow; a negative width or null text
        // reports no overflow and leaves lineCount unchanged.
        int textWidth = rootView.getMeasuredWidth() - iconView.getMeasuredWidth() - leadIcon.getMeasuredWidth();

        if (textWidth < 0 || text == null) return false;

        char[] strs = text.toCharArray();

        float strsWidth = 0;
        Paint textPaint = textView.getPaint();

        for (int i = 0; i < strs.length; i++) {

            // Each character is measured on its own and summed, so spacing between character pairs
            // is not accounted for.
            float w = textPaint.measureText(strs, i, 1);

            strsWidth += w;

            if (strsWidth > textWidth)
                overflow = true;
        }

        // With total width 250 and room 100, lineCount is 2 + 1 = 3.
        lineCount = (int) (strsWidth / textWidth) + 1;

        return overflow;
    }

    /**
     * 更新展开收起图标
     */
    public void updateLeadIcon() {
        isOverflow = checkOverflow(text);
        if (isOverflow) {
            // While expanded, the image is left as is, so the rotated arrow is not replaced on
            // re-measure.
            if (expandState == 0)
                leadIcon.setImageBitmap(loadBitmap(R.drawable.aoi));
        } else {
            leadIcon.setImageBitmap(loadBitmap(R.drawable.aoj));
        }
    }
}
