/*
 * A loading overlay whose content is centred in this layout. Every constructor stores the context
 * and runs applyAttributes, which reads an optional background from styled attributes, inflates
 * the loading layout, starts the loading animation and adds the layout. The public setters switch
 * visibility and the animation together, and set an optional caption.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.ViewStyleables;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

public class OperatingWaitingView extends RelativeLayout
{
    private Drawable backgroundDrawable;

    private QDUIBaseLoadingView loadingView;
    private TextView loadingTextView;
    private Context context;

    public OperatingWaitingView(Context context) {
        super(context);
        this.context = context;
        applyAttributes(null);
    }

    public OperatingWaitingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyAttributes(attrs);
    }

    public OperatingWaitingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        applyAttributes(attrs);
    }

    /**
     * Index 0 of the styleable is the background. Without attrs, backgroundDrawable stays null and
     * the inflated layout keeps its own background.
     */
    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null && context != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ViewStyleables.OperationWaitingView);
            backgroundDrawable = a.getDrawable(0);
            a.getColor(1, SkinManager2.getColorWithContext(context,R.color.a24));
            a.recycle();
        } else {
            ContextCompat.getColor(ApplicationContext.getInstance(), R.color.a24);
        }


        View v = LayoutInflater.from(context).inflate(R.layout.operation_loading_view, null);

        if(backgroundDrawable != null) {
            // If applying the attribute drawable throws, the exception is logged and R.drawable.rj
            // is used instead.
            try {
                v.setBackgroundDrawable(backgroundDrawable);
            } catch (Exception e) {
                Logger.exception(e);
                v.setBackgroundResource(R.drawable.rj);
            }
        }
        loadingView = v.findViewById(R.id.loading_animation_view);
        // Style 1 starts playing at construction, whether or not the view is visible yet.
        loadingView.playAnimationStyle(1);
        loadingTextView = v.findViewById(R.id.loading_text);

        // Wrap-content size plus CENTER_IN_PARENT keeps the inflated block centred within this
        // view.
        LayoutParams lParams= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParams.addRule(CENTER_IN_PARENT);
        this.addView(v, lParams);
    }

    /**
     * Always restarts style 1 when shown; hiding also stops the animation.
     */
    public void setLoadingVisible(boolean visible){
        if (visible) {
            setVisibility(View.VISIBLE);
            loadingView.playAnimationStyle(1);
        } else {
            setVisibility(View.GONE);
            loadingView.stopAnimation();
        }
    }

    /**
     * Same as setLoadingVisible, but with a caller-chosen style, and the animation changes before
     * the visibility does.
     */
    public void setLoadingVisibleStyled(boolean visible,int style){
        if (visible) {
            loadingView.playAnimationStyle(style);
            setVisibility(View.VISIBLE);
        } else {
            loadingView.stopAnimation();
            setVisibility(View.GONE);
        }
    }

    /**
     * Blank text is ignored, and the caption is never hidden here, so the previous text stays on
     * screen.
     */
    public void setLoadingText(String loadingText){
        if (loadingTextView != null && !StringUtils2.isBlank(loadingText)){
            loadingTextView.setVisibility(View.VISIBLE);
            loadingTextView.setText(loadingText);
        }
    }
}
