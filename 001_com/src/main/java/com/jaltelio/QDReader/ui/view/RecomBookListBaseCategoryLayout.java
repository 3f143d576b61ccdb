/*
 * Abstract vertical LinearLayout base for category blocks: every constructor ends in init, which
 * sets full-width, wrap-height params, vertical orientation and vertical centering, creates the
 * inflater, then calls the subclass getView; subclasses also supply a text and a condition string.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public abstract class RecomBookListBaseCategoryLayout extends LinearLayout {
    protected LayoutInflater inflater;
    protected Context context;
    protected View contentView;

    protected abstract View getView();
    public abstract String getText();
    public abstract String getCondition();

    public RecomBookListBaseCategoryLayout(Context context) {
        this(context, null);
    }

    public RecomBookListBaseCategoryLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecomBookListBaseCategoryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        inflater = LayoutInflater.from(this.context);
        // Runs inside the superclass constructor, before subclass field initializers and
        // constructor bodies, so the override may rely only on context and inflater; its return
        // value is discarded.
        getView();
    }
}
