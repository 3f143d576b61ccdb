/*
 * RelativeLayout that passes each new width and height to an optional listener before the normal
 * size-change handling.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听尺寸改变Layout
 */
public class MesureSizeLayout extends RelativeLayout {
	SizeChangeListener sizeListener;

	public MesureSizeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MesureSizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MesureSizeLayout(Context context) {
		super(context);
	}
	
	public final void setSizeListener(SizeChangeListener sizeListener) {
		this.sizeListener = sizeListener;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The listener runs before super.onSizeChanged. With no listener set, the change passes
		// through without being reported.
		if(sizeListener != null){
			SizeChangeListener listener = sizeListener;
			sizeListener.onSizeChanged(w,h);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

}
