/*
 * Scroll view that measures how far each touch gesture scrolled, reports that distance when the
 * finger lifts, and then routes touch events either to its own scrolling or to the gesture
 * detector of the slider given through setSlider.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 嵌套外层的ScrollView
 */
public class InteractionScrollView extends ScrollView {
	private QDVeticalSlider slider;
	private int downScrollY;
	private int scrollDistance;
	private ScrollListener scrollListener;
	private boolean sliderActive = false;
	private Handler scrollHandler = new ScrollHandler(this);

	static int getDownScrollY(InteractionScrollView view) {
		return view.downScrollY;
	}

	static void setDownScrollY(InteractionScrollView view, int downScrollY) {
		view.downScrollY = downScrollY;
	}

	static Handler getScrollHandler(InteractionScrollView view) {
		return view.scrollHandler;
	}

	public InteractionScrollView(Context context) {
		this(context, null);
	}
	
	public InteractionScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InteractionScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.downScrollY = this.getScrollY();
				break;
			case MotionEvent.ACTION_UP:			
				// scrollDistance changes only here, so the routing below uses the distance of the
				// last finished gesture, not the one in progress.
				this.scrollDistance = this.getScrollY() - downScrollY;
				if(this.scrollListener != null){
					this.scrollListener.onScrollChanged(this.getScrollY() - downScrollY);
				}
				break;
		}
		boolean result = false;
		// sliderActive is cleared on the following event. While scrollDistance stays above 20,
		// events therefore alternate: one goes to the slider's detector, the next to ScrollView.
		if(this.sliderActive){
			this.sliderActive = false;
			result = super.onTouchEvent(ev);
		}else{
			// setSlider must have been called before any gesture scrolls more than 20 pixels, or
			// this line throws a NullPointerException.
			if (this.scrollDistance > 20) {
				this.sliderActive = true;
				result = slider.gestureDetector.onTouchEvent(ev);
			} else if (this.scrollDistance <= 0) {
				result = super.onTouchEvent(ev);
			} else {
				result = super.onTouchEvent(ev);
			}
		}
		return result;
	}

	public final void setScrollListener(ScrollListener scrollListener){
		this.scrollListener = scrollListener;
	}
	
	public final void setSlider(QDVeticalSlider slider){
		this.slider = slider;
	}
}
