/*
 * A ScrollView that feeds the events it intercepts to a GestureDetector. The detector's listener
 * sets flingDetected on a long or fast downward gesture through the static setter, which lets the
 * inner class reach the outer field. When autoScrollDown is set, every draw pins the content to
 * the bottom.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView
{
  private static final String TAG = VerticalScrollView.class.getSimpleName();
  private boolean autoScrollDown = false;
  private boolean flingDetected = false;
  private GestureDetector gestureDetector;

  static void setFlingDetected(VerticalScrollView view)
  {
    view.flingDetected = true;
  }

  public VerticalScrollView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.gestureDetector = new GestureDetector(context, new VerticalGestureListener());
  }

  @Override
  public void draw(Canvas canvas)
  {
    super.draw(canvas);
    // 130 is View.FOCUS_DOWN, so each draw scrolls to the bottom.
    if (this.autoScrollDown)
      fullScroll(130);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    // Because && short-circuits, the detector sees only events the ScrollView itself would
    // intercept, and interception also needs the detector's consent.
    return (super.onInterceptTouchEvent(event)) && (this.gestureDetector.onTouchEvent(event));
  }

  private class VerticalGestureListener extends GestureDetector.SimpleOnGestureListener
  {
    VerticalGestureListener()
    {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
      // A long downward drag or a fast downward fling counts as a fling
      if ((e2.getRawY() - e1.getRawY() > 100.0F) || ((Math.abs(velocityY) >= 3500.0F) && (velocityY > 0.0F)))
        VerticalScrollView.setFlingDetected(VerticalScrollView.this);
      // Returning false leaves the fling to ScrollView; this callback only records the flag.
      return false;
    }
  }
}
