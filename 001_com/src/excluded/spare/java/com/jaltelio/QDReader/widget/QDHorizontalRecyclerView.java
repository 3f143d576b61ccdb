/*
 * Horizontal list that tells its hosting BaseActivity each time a touch passes through its
 * intercept check, then leaves touch handling to RecyclerView. Every constructor casts the context
 * to BaseActivity, so the view has to be created with that activity as its context, or the cast
 * throws ClassCastException.
 */
package com.jaltelio.QDReader.widget;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jaltelio.QDReader.BaseActivity;

public class QDHorizontalRecyclerView extends RecyclerView {

	BaseActivity activity;

	public QDHorizontalRecyclerView(Context context) {
		super(context);
		this.activity = (BaseActivity) context;
	}

	public QDHorizontalRecyclerView(Context context,  AttributeSet attrs) {
		super(context, attrs);
		this.activity = (BaseActivity) context;
	}

	public QDHorizontalRecyclerView(Context context,  AttributeSet attrs,int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.activity = (BaseActivity) context;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		activity.onHorizontalListTouched();
		return super.onInterceptTouchEvent(e);
	}
}
