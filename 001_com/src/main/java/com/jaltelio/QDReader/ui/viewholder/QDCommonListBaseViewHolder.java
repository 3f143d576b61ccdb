/*
 * Base for list view holders: the constructor stores the view and calls the subclass's findView,
 * and subclasses fill rows in bindData. Because findView runs inside the superclass constructor,
 * subclass fields with initializers are not yet assigned when it runs.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.audiobook.AudioBookApplication;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.recyclerview.SimpleViewHolder;

public abstract class QDCommonListBaseViewHolder<T> extends SimpleViewHolder implements View.OnClickListener {

    public QDCommonListBaseViewHolder(View view) {
        super(view);
        mView = view;
        findView();
    }

    protected abstract void findView();

    public abstract void bindData(int position, T t);

    /**
     * Falls back to the application context when mView is null; the helpers below return "", 0 or
     * null if no context is found.
     */
    protected Context getContext() {
        return (mView == null) ? AudioBookApplication.getApplication() : mView.getContext();
    }

    protected String getString(int res) {
        Context context = getContext();
        return (context == null) ? "" : context.getString(res);
    }

    protected int getColor(int res) {
        Context context = getContext();
        return (context == null) ? 0 : ContextCompat.getColor(context, res);
    }

    protected Drawable getDrawable(int res) {
        Context context = getContext();
        return (context == null) ? null : ContextCompat.getDrawable(context, res);
    }

    /**
     * Only records the click; a subclass override keeps tracking only if it calls super.
     */
    @Override
    public void onClick(View v) {
        AppClickTracker.trackClick(v);
    }
}
