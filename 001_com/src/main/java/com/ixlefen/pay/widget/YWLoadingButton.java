/*
 * Implements a button that shows either a centered single-line label or a centered spinner in the
 * same frame. An instance initializer creates both child views in code, so every constructor
 * builds them the same way. setText changes the label, and setLoading swaps which child is
 * visible. The background comes from ColorResolver. The label color depends on the night-mode bit
 * of PayConfig.uiFlags, read once when the button is built.
 */
package com.ixlefen.pay.widget;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlefen.pay.PayConfig;
import com.ixlefen.pay.PayResourceIds;
import com.ixlefen.pay.core.util.PayLogger;
import com.ixlefen.pay.skin.ColorResolver;

public class YWLoadingButton extends FrameLayout{
    private TextView textView;
    private ProgressBar progressBar;
    private boolean loading=false;

   {
        init();
    }

    public YWLoadingButton(@NonNull Context context) {
        super(context);
    }

    public YWLoadingButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YWLoadingButton(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Errors while building the children are logged and swallowed, so a failure here does not stop
     * the button from being constructed.
     */
    private void init(){
        try {
            setBackgroundDrawable(ColorResolver.getButtonDrawable(getContext()));
            textView=new TextView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            textView.setLayoutParams(layoutParams);
            // 0x100: night mode flag
            if((PayConfig.uiFlags & 0x100)!=0) {
                textView.setTextColor(getContext().getResources().getColor(PayResourceIds.ColorRes.yw_pay_color_main_btn_night));
            }else{
                textView.setTextColor(getContext().getResources().getColor(PayResourceIds.ColorRes.yw_pay_color_ffffff));
            }
            // getDimension already returns pixels, so the size is applied in PX units to avoid
            // scaling it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(PayResourceIds.DimenRes.textsize_16));
            textView.setSingleLine();
            addView(textView);
            progressBar=new ProgressBar(getContext());
            int progressWidth = getResources().getDimensionPixelSize(
                    PayResourceIds.DimenRes.length_24);
            // The spinner is a square whose side is the length_24 dimension in pixels, centered in
            // the frame like the label.
            android.widget.FrameLayout.LayoutParams progressLp = new android.widget.FrameLayout.LayoutParams(
                    progressWidth, progressWidth, Gravity.CENTER);
            progressBar.setLayoutParams(progressLp);
            progressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(
                    PayResourceIds.DrawableRes.ywpay_progress_small));
            progressBar.setVisibility(View.INVISIBLE);
            addView(progressBar);
        }catch(Exception e){
            PayLogger.log(e);
        }
    }

    public void setText(CharSequence text){
        textView.setText(text);
    }

    public void setLoading(boolean loading){
        this.loading=loading;
        // INVISIBLE rather than GONE keeps the hidden child's measured space, so the button keeps
        // its size when switching between label and spinner.
        progressBar.setVisibility(loading? VISIBLE:INVISIBLE);
        textView.setVisibility(loading? INVISIBLE:VISIBLE);
    }
}
