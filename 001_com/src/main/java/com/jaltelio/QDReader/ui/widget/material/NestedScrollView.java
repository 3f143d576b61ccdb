package com.jaltelio.QDReader.ui.widget.material;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * NestedScrollView that reports scroll changes to several listeners: the ones added with
 * addOnScrollChangeListener and the one set with setOnScrollChangeListener.
 */
public class NestedScrollView extends androidx.core.widget.NestedScrollView {

    private final List<OnScrollChangeListener> mScrollChangeListeners = new ArrayList<>();
    @Nullable
    private OnScrollChangeListener mOnScrollChangeListener;

    public NestedScrollView(Context context) {
        this(context, null);
    }

    public NestedScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnScrollChangeListener(this::dispatchScrollChange);
    }

    @Override
    public void setOnScrollChangeListener(@Nullable OnScrollChangeListener listener) {
        this.mOnScrollChangeListener = listener;
    }

    public void addOnScrollChangeListener(OnScrollChangeListener listener) {
        if (listener != null && !this.mScrollChangeListeners.contains(listener)) {
            this.mScrollChangeListeners.add(listener);
        }
    }

    public void removeOnScrollChangeListener(OnScrollChangeListener listener) {
        this.mScrollChangeListeners.remove(listener);
    }

    private void dispatchScrollChange(androidx.core.widget.NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (this.mOnScrollChangeListener != null) {
            this.mOnScrollChangeListener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
        }
        for (OnScrollChangeListener listener : new ArrayList<>(this.mScrollChangeListeners)) {
            listener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }
}
